/*
 * Lists five social entries, each a name with an icon, and opens the matching web page in
 * whichever app handles ACTION_VIEW when one is tapped. Names and icons come from items, while the
 * URLs come from the position switch in the click handler, so both must keep the same order.
 */
package com.dortavik.telecaster

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class SocialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social)

        val listView = findViewById<ListView>(R.id.listSocial)

        // Список соц-сетей: Название + drawable
        val items = listOf(
            "YouTube" to R.drawable.p_youtube,
            "Instagram" to R.drawable.p_instagram,
            "Facebook" to R.drawable.p_facebook,
            "VKontakte" to R.drawable.p_vk,
            "Spotify" to R.drawable.p_spotify
        )

        // Resource id 0 is passed because getView inflates item_social itself and never uses the
        // adapter's default layout.
        listView.adapter = object : ArrayAdapter<Pair<String, Int>>(this, 0, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses a recycled row when the ListView offers one, so only a few rows are
                // inflated while scrolling.
                val view = convertView ?: layoutInflater.inflate(R.layout.item_social, parent, false)
                val item = getItem(position)
                val icon = view.findViewById<ImageView>(R.id.iconSocial)
                val text = view.findViewById<TextView>(R.id.textSocial)

                if (item != null) {
                    icon.setImageResource(item.second)
                    text.text = item.first
                }
                return view
            }
        }

        // The position indexes items: 0 is the first pair and 4 the last; any other position falls
        // back to a default page.
        listView.setOnItemClickListener { _, _, position, _ ->
            val url = when (position) {
                0 -> "https://www.youtube.com/@radiochannel"
                1 -> "https://www.instagram.com/radio.page"
                2 -> "https://www.facebook.com/radio.page"
                3 -> "https://www.vk.com/radio.club"
                4 -> "https://open.spotify.com/user/radiouser"
                else -> "https://example.com"
            }
            // startActivity throws ActivityNotFoundException if no installed app can handle the
            // link.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}

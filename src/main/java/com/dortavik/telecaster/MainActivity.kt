/*
 * Shows the player screen with a navigation drawer and a play/stop button, and drives
 * PlayerService through start and stop intents. The service answers only with broadcasts:
 * ACTION_META carries the current title and ACTION_STATE the playing flag, and the two receivers
 * turn these into the station, track and button texts. The receivers are live between onStart and
 * onStop, and each onResume sends ACTION_QUERY so the service resends its state into them.
 * isPlaying mirrors what the button shows and decides whether a tap stops or starts playback.
 */
package com.dortavik.telecaster

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navView: NavigationView
    private lateinit var btnPlay: Button
    private lateinit var tvStation: TextView
    private lateinit var tvTrack: TextView
    /**
     * Set only through updateUiPlayingState, either right after a tap or when a state broadcast
     * arrives.
     */
    private var isPlaying = false

    // метаданные (станция + трек)
    private val metaReceiver = object : BroadcastReceiver() {
        // Splits only at the first " - ": "A - B - C" gives station "A" and track "B - C". A title
        // without the separator shows "Radio" as station and the whole title as track. A broadcast
        // without the title extra is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            val title = intent?.getStringExtra(PlayerService.EXTRA_META_TITLE) ?: return
            val parts = title.split(" - ", limit = 2)
            if (parts.size == 2) {
                tvStation.text = parts[0]
                tvTrack.text = parts[1]
            } else {
                tvStation.text = "Radio"
                tvTrack.text = title
            }
        }
    }

    // состояние (играет/не играет)
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra counts as not playing, which resets the button and the
            // track text.
            val playing = intent?.getBooleanExtra(PlayerService.EXTRA_IS_PLAYING, false) ?: false
            updateUiPlayingState(playing)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        drawerLayout = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)

        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // Every item, including the settings entry that does nothing, closes the drawer
        // afterwards; returning true marks the item as selected.
        navView.setNavigationItemSelectedListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.nav_main -> { drawerLayout.closeDrawers() }
                R.id.nav_about -> { showAboutDialog() }
                R.id.nav_settings -> { }
                R.id.nav_social -> openSocialScreen()
            }
            drawerLayout.closeDrawers()
            true
        }

        btnPlay = findViewById(R.id.btnPlay)
        tvStation = findViewById(R.id.tvStation)
        tvTrack = findViewById(R.id.tvTrack)

        btnPlay.setOnClickListener { togglePlay() }
    }

    /**
     * The UI switches at once instead of waiting for the service's state broadcast; the later
     * broadcast sets the same value again.
     */
    private fun togglePlay() {
        if (isPlaying) {
            // остановка → сервис уничтожается
            stopService(Intent(this, PlayerService::class.java))
            updateUiPlayingState(false)
        } else {
            // запуск → стартуем сервис
            val svcIntent = Intent(this, PlayerService::class.java).apply {
                putExtra(PlayerService.EXTRA_STREAM_URL, "https://radio.stream.example/stream")
            }
            startService(svcIntent)
            updateUiPlayingState(true)
        }
    }

    /**
     * Stopping resets only the track text; the station line keeps its last value.
     */
    private fun updateUiPlayingState(playing: Boolean) {
        isPlaying = playing
        btnPlay.text = if (playing) "Stop" else "Play"
        if (!playing) {
            tvTrack.text = "Track"
        }
    }

    private fun showAboutDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("About")
            .setMessage("Radio Telecaster\nAuthor: Sam Rivers\nLicense: MIT")
            .setPositiveButton("OK", null)
            .show()
    }

    private fun openSocialScreen() {
        drawerLayout.closeDrawers()

        val intent = Intent(this, SocialActivity::class.java)
        startActivity(intent)
    }

    /**
     * Each register here has a matching unregister in onStop. Broadcasts sent while the activity
     * is stopped are lost, and the query in onResume makes up for them.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver(metaReceiver, IntentFilter(PlayerService.ACTION_META))
        registerReceiver(stateReceiver, IntentFilter(PlayerService.ACTION_STATE))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(metaReceiver)
        unregisterReceiver(stateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // при возвращении в UI — запросить у сервиса текущее состояние
        val svcIntent = Intent(this, PlayerService::class.java).apply {
            action = PlayerService.ACTION_QUERY
        }
        // If the service is not running, this starts it just to answer; a fresh service has
        // nothing playing and stops itself.
        startService(svcIntent)
    }
}

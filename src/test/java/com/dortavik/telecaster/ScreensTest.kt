/*
 * Checks MainActivity's and SocialActivity's screens under Robolectric: the launch labels and
 * query intent, the drawer's menu actions, the social rows and the intents they start, and a
 * helper's platform calls. Started services and activities are only recorded, so each test reads
 * them back from the shadow queues instead of running them.
 */
package com.dortavik.telecaster

import android.content.Intent
import android.graphics.Rect
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint
import android.os.Looper
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.tracing.`Trace$$ExternalSyntheticApiModelOutline0` as Outline
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Lazy, so MainActivity is built and set up only when a test first reads main; the social test
     * never does.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @Test
    fun launchShowsToolbarLabelsAndPlayAndQueriesTheService() {
        assertNotNull(main.supportActionBar)
        assertEquals("Radio", main.findViewById<TextView>(R.id.tvStation).text)
        assertEquals("Track", main.findViewById<TextView>(R.id.tvTrack).text)
        assertEquals("Play", main.findViewById<TextView>(R.id.btnPlay).text)
        // The launch sends ACTION_QUERY with no stream URL, and the playback tests show that this
        // query starts no playback.
        val query = shadowOf(main).nextStartedService
        assertEquals(PlayerService::class.java.name, query.component!!.className)
        assertEquals(PlayerService.ACTION_QUERY, query.action)
        assertFalse(query.hasExtra(PlayerService.EXTRA_STREAM_URL))
    }

    @Test
    fun drawerItemsShowAboutOpenSocialAndCloseTheDrawer() {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.nav_about, 0)
        // The cast fails if the latest dialog is not an appcompat AlertDialog.
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(about.isShowing)
        assertEquals("Radio Telecaster\nAuthor: Sam Rivers\nLicense: MIT", about.findViewById<TextView>(android.R.id.message)!!.text)

        menu.performIdentifierAction(R.id.nav_social, 0)
        assertEquals(SocialActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Opened without animation, so the drawer is fully open at once; closing it is animated,
        // hence the frame steps below.
        drawer.openDrawer(GravityCompat.START, false)
        menu.performIdentifierAction(R.id.nav_main, 0)
        // Robolectric draws no frames: run the one that settles the drawer, then its idle callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun socialRowsShowEachNetworkAndOpenItsPage() {
        val social = Robolectric.buildActivity(SocialActivity::class.java).setup().get()
        val list = social.findViewById<ListView>(R.id.listSocial)
        // Order matters: row i must show the i-th name and icon and open the i-th URL.
        val networks = listOf(
            Triple("YouTube", R.drawable.p_youtube, "https://www.youtube.com/@radiochannel"),
            Triple("Instagram", R.drawable.p_instagram, "https://www.instagram.com/radio.page"),
            Triple("Facebook", R.drawable.p_facebook, "https://www.facebook.com/radio.page"),
            Triple("VKontakte", R.drawable.p_vk, "https://www.vk.com/radio.club"),
            Triple("Spotify", R.drawable.p_spotify, "https://open.spotify.com/user/radiouser"))
        assertEquals(networks.size, list.adapter.count)
        networks.forEachIndexed { i, (name, icon, url) ->
            val row = list.adapter.getView(i, null, list)
            assertEquals(name, row.findViewById<TextView>(R.id.textSocial).text)
            // Drawables are compared by constant state, since separate loads of one resource give
            // separate instances.
            assertEquals(social.getDrawable(icon)!!.constantState,
                row.findViewById<ImageView>(R.id.iconSocial).drawable.constantState)
            // Fires the list's item listener at position i; the view intent it starts is recorded,
            // not launched.
            shadowOf(list).performItemClick(i)
            val page = shadowOf(social).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(url, page.dataString)
        }
    }

    @Test
    fun tracingHelperForwardsItsPlatformCalls() {
        val bar = AppBarLayout(main)
        // Each call is checked by reading the platform state back from the view, or by comparing
        // with a directly built PerformancePoint.
        Outline.m(bar, true)
        assertTrue(bar.isKeyboardNavigationCluster)
        assertEquals(PerformancePoint(1920, 1080, 30), Outline.m(1920, 1080, 30))
        val timeBar = DefaultTimeBar(main)
        val rects = listOf(Rect(0, 0, 10, 10))
        Outline.m(timeBar, rects)
        assertEquals(rects, timeBar.systemGestureExclusionRects)
    }
}

/*
 * Runs playback end to end under Robolectric. Each test launches MainActivity through Host, which
 * hands the service intents to PlayerService with the stream URL pointed at a local IcyServer that
 * sends two titles. The tests then check the screen, the notification and the newest state
 * broadcast. Setup delivers the launch's query before any test body runs, and teardown destroys
 * any service still alive and closes the server socket. Titles arrive asynchronously, so checks
 * that depend on them poll through waitFor instead of asserting once.
 */
package com.dortavik.telecaster

import android.app.Notification
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.IcyServer

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * Each test instance gets its own server. The first title contains " - " and the second does
     * not, and the tests expect them to show as station "Jazz FM" with track "Miles - So What",
     * then station "Radio" with track "News at noon".
     */
    private val station = IcyServer(listOf("Jazz FM - Miles - So What", "News at noon"))
    private lateinit var host: Host

    @Before
    fun launch() {
        host = Host(station.url)
        host.deliver()
    }

    @After
    fun close() {
        host.service?.destroy()
        station.close()
    }

    /**
     * Reads the newest ACTION_STATE broadcast sent so far. last throws NoSuchElementException if
     * none was sent, and a missing extra counts as not playing.
     */
    private fun lastState() = shadowOf(host.app).broadcastIntents
        .last { it.action == PlayerService.ACTION_STATE }.getBooleanExtra(PlayerService.EXTRA_IS_PLAYING, false)

    private fun shows(station: String, track: String) = host.text(R.id.tvStation) == station &&
        host.text(R.id.tvTrack) == track

    private fun tapPlay() {
        host.activity.get().findViewById<View>(R.id.btnPlay).performClick()
        // Peeks instead of taking, so the intent stays queued for deliver, which replaces its
        // stream URL with the local server's before PlayerService receives it.
        val start = shadowOf(host.app).peekNextStartedService()
        assertEquals(PlayerService::class.java.name, start.component!!.className)
        assertEquals("https://radio.stream.example/stream", start.getStringExtra(PlayerService.EXTRA_STREAM_URL))
        host.deliver()
    }

    @Test
    fun playStartsTheServiceWhichPlaysAndShowsItsNotification() {
        tapPlay()
        assertTrue(lastState())
        assertEquals("Internet Radio", host.notification!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Stop", host.text(R.id.btnPlay))
        // The player itself reports playing once the stream is read: asked as onResume asks.
        assertTrue(host.waitFor { host.activity.pause().resume(); host.deliver(); lastState() })
    }

    @Test
    fun titlesReachScreenAndNotification() {
        tapPlay()
        assertTrue(host.waitFor { shows("Jazz FM", "Miles - So What") })
        assertEquals("Jazz FM - Miles - So What", host.notificationText)
        assertTrue(host.waitFor { shows("Radio", "News at noon") })
        assertEquals("News at noon", host.notificationText)
    }

    @Test
    fun stopEndsTheServiceAndResetsTheTrackOnly() {
        tapPlay()
        assertTrue(host.waitFor { shows("Jazz FM", "Miles - So What") })
        host.click(R.id.btnPlay)
        assertFalse(lastState())
        assertEquals("Play", host.text(R.id.btnPlay))
        // Only the track label returns to its default; the station name from the last title stays.
        assertTrue(shows("Jazz FM", "Track"))
    }

    @Test
    fun resumeQueryAnswersLiveStateAndLastTitleWithoutStartingPlayback() {
        // The launch's query found no playback and started none.
        assertFalse(lastState())
        assertNull(host.notification)
        assertEquals("Play", host.text(R.id.btnPlay))

        tapPlay()
        host.activity.pause().stop()
        // The first title may reach the screen before onStop; what comes after it is lost.
        val hidden = host.text(R.id.tvTrack)
        assertTrue(host.waitFor { host.notificationText == "News at noon" })
        assertEquals(hidden, host.text(R.id.tvTrack))
        host.activity.start().resume()
        // After the restart, both the title and the playing state must come from the service's
        // answer to the resume query, because the updates sent while stopped never reached the
        // screen.
        assertTrue(host.waitFor { shows("Radio", "News at noon") && lastState() })
    }

    @Test
    fun notificationOpensMainActivity() {
        tapPlay()
        host.notification!!.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component!!.className)
    }
}

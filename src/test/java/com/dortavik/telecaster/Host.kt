package com.dortavik.telecaster

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * Android's part that Robolectric leaves out, for the tests and the start: launches MainActivity,
 * hands each intent that the app starts or stops to PlayerService as Android would (create,
 * startCommand, destroy, also on stopSelf), with the stream URL set to [stationUrl], since the
 * station's host can't be reached here, and idles the main looper while ExoPlayer works on its own
 * threads.
 */
class Host(private val stationUrl: String) {
    val app = RuntimeEnvironment.getApplication()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    var service: ServiceController<PlayerService>? = null
    private var startId = 0

    fun text(id: Int) = activity.get().findViewById<TextView>(id).text.toString()

    val notification: Notification?
        get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()

    val notificationText: String
        get() = notification?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()

    val screen: String
        get() = "station: ${text(R.id.tvStation)} | track: ${text(R.id.tvTrack)} | button: ${text(R.id.btnPlay)}" +
            " | notification: $notificationText"

    fun click(id: Int) {
        activity.get().findViewById<View>(id).performClick()
        deliver()
    }

    fun deliver() {
        while (shadowOf(app).nextStoppedService != null) {
            service?.destroy()
            service = null
        }
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.hasExtra(PlayerService.EXTRA_STREAM_URL)) intent.putExtra(PlayerService.EXTRA_STREAM_URL, stationUrl)
            val controller = service ?: Robolectric.buildService(PlayerService::class.java, intent).create()
            service = controller.withIntent(intent).startCommand(0, ++startId)
            if (shadowOf(controller.get()).stopSelfId == startId) { controller.destroy(); service = null }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the app until [done] holds, for 10 s of real time at most; returns whether it held. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            deliver()
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return false
    }
}

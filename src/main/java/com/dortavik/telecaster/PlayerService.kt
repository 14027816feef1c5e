/*
 * Runs an ExoPlayer that plays one stream URL inside a started foreground service, and reports to
 * the UI only through broadcasts. A start intent with EXTRA_STREAM_URL prepares and plays the
 * stream, raises the ongoing notification and sends state and title; an ACTION_QUERY intent only
 * resends them. Stream metadata arriving through the player listener updates currentTrack, the
 * notification text and the title broadcast. onDestroy, reached through stopService or stopSelf,
 * sends a not-playing state and releases the player.
 */
package com.dortavik.telecaster

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.metadata.icy.IcyInfo

class PlayerService : Service() {

    /**
     * Built in onCreate and released in onDestroy; every onStartCommand reuses this one instance.
     */
    private lateinit var player: ExoPlayer
    private val CHANNEL_ID = "radio_channel"
    private val NOTIFICATION_ID = 1

    // актуальное состояние, без хранения в префах
    private var isPlaying = false
    /**
     * The last stream title seen, resent on each start and query so a newly shown UI can display
     * it; it stays "Track" until the stream supplies a title.
     */
    private var currentTrack = "Track"

    companion object {
        const val ACTION_META = "radio.META"
        const val EXTRA_STREAM_URL = "extra.stream.url"
        const val EXTRA_META_TITLE = "extra.meta.title"

        const val ACTION_STATE = "radio.STATE"
        const val EXTRA_IS_PLAYING = "extra.is.playing"

        const val ACTION_QUERY = "radio.QUERY"   // activity спросить текущее состояние
        const val ACTION_STOP  = "radio.STOP"
        const val ACTION_PLAY  = "radio.PLAY"
    }

    /**
     * The channel must exist before startForeground posts the first notification on API 26 and
     * later.
     */
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()

        player = ExoPlayer.Builder(this).build()
        val attrs = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        // Passing true lets the player take and give up audio focus for media playback itself.
        player.setAudioAttributes(attrs, true)

        player.addListener(object : Player.Listener {
            override fun onMetadata(metadata: Metadata) {
                // One metadata block may hold several entries; each IcyInfo with a title triggers
                // its own update, so the last one is left in currentTrack.
                for (i in 0 until metadata.length()) {
                    val entry = metadata.get(i)
                    if (entry is IcyInfo) {
                        val title = entry.title ?: continue
                        currentTrack = title
                        updateNotification(title)
                        sendMetaBroadcast(title)
                    }
                }
            }
        })
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // если это запрос состояния — просто шлём обратно актуальное
        if (intent?.action == ACTION_QUERY) {
            // Reports the player's own isPlaying, which is false while buffering, whereas the
            // stopSelf check below uses the isPlaying field that is set when playback is started.
            sendStateBroadcast(player.isPlaying)
            sendMetaBroadcast(currentTrack)
            // A query that finds no started playback ends the service it created.
            if (!isPlaying) stopSelf(startId)
            return START_NOT_STICKY
        }

        // иначе — это запуск воспроизведения
        val url = intent?.getStringExtra(EXTRA_STREAM_URL) ?: return START_NOT_STICKY

        // Reached only with a stream URL; an intent without one, including the null intent of a
        // sticky restart, has already returned above without playing.
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("MyRadioPlayer")
        // DefaultDataSource passes http(s) URIs to the HTTP factory with its user agent and
        // handles other schemes, such as local files, itself.
        val dataSourceFactory = DefaultDataSource.Factory(this, httpFactory)

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        // Setting a new media source on each start switches the same player to the new URL.
        player.setMediaSource(mediaSource)
        player.prepare()
        player.play()
        isPlaying = true

        // сообщить UI
        sendStateBroadcast(true)
        sendMetaBroadcast(currentTrack)

        // перевести в foreground
        startForeground(NOTIFICATION_ID, buildNotification(currentTrack))
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // call arrives without an intent.
        return START_STICKY
    }

    override fun onDestroy() {
        isPlaying = false
        // Sent before release so a visible activity resets its button, whichever side stopped the
        // service.
        sendStateBroadcast(false)
        player.release()
        super.onDestroy()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the persistent notification silent.
            val chan = NotificationChannel(CHANNEL_ID, "Radio Player", NotificationManager.IMPORTANCE_LOW)
            val nm = getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(chan)
        }
    }

    private fun buildNotification(track: String): Notification {
        // Tapping the notification opens MainActivity; a mutability flag is required for
        // PendingIntents on API 31 and later.
        val contentIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("Internet Radio")
            .setContentText(track)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.radio_logo))
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .build()
    }

    private fun updateNotification(track: String) {
        val notification = buildNotification(track)
        // Reposting under NOTIFICATION_ID replaces the foreground notification instead of adding a
        // second one.
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NOTIFICATION_ID, notification)
    }

    private fun sendMetaBroadcast(title: String) {
        val i = Intent(ACTION_META).apply { putExtra(EXTRA_META_TITLE, title) }
        sendBroadcast(i)
    }

    private fun sendStateBroadcast(playing: Boolean) {
        val i = Intent(ACTION_STATE).apply { putExtra(EXTRA_IS_PLAYING, playing) }
        sendBroadcast(i)
    }
}

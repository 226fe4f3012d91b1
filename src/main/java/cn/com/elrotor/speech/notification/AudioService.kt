/*
 * Keeps audio in the foreground with a media session and a notification that mirror
 * AudioPlayerManager. onCreate builds the session, whose play, pause, skip and stop callbacks
 * drive the manager, and on API 26 and later creates the notification channel. Each start command
 * passes any media-button intent to the session, publishes the playing or paused state with the
 * current position, and posts the notification. When the manager has no current item, the service
 * removes the notification and stops itself. The notification's buttons are media-button pending
 * intents, one per playback action.
 */
package cn.com.elrotor.speech.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity
import cn.com.elrotor.speech.audiofloat.AudioPlayerManager

/** Keeps audio playing in the foreground with a media notification of the player's state; ends when nothing is loaded. */
class AudioService : Service() {
    /**
     * Set in onCreate, which runs before the first onStartCommand.
     */
    private lateinit var session: MediaSessionCompat
    private val manager get() = AudioPlayerManager.getInstance()

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "AudioService").apply {
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() = manager.resume()
                override fun onPause() = manager.pause()
                override fun onSkipToNext() = manager.playNext()
                override fun onSkipToPrevious() = manager.playPrevious()
                override fun onStop() = manager.stop()
            })
            // A session has to be active to receive media-button events.
            isActive = true
        }
        // Notification channels exist only from API 26; creating one again with the same id leaves
        // it in place.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(NotificationChannel(CHANNEL, "音频播放", NotificationManager.IMPORTANCE_LOW))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // handleIntent ignores intents that are not media-button intents, so a plain start passes
        // through.
        MediaButtonReceiver.handleIntent(session, intent)
        // Read once so that the session state and the notification show the same thing.
        val playing = manager.isPlaying()
        session.setPlaybackState(
            PlaybackStateCompat.Builder().setActions(ACTIONS)
                .setState(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED, manager.getCurrentPosition(), 1f)
                .build()
        )
        // startForeground comes before the empty check, so each start command enters the
        // foreground even when it then stops.
        startForeground(ID, notification(playing))
        if (manager.currentModel.value == null) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    private fun notification(playing: Boolean): Notification {
        fun action(icon: Int, title: String, action: Long) =
            NotificationCompat.Action(icon, title, MediaButtonReceiver.buildMediaButtonPendingIntent(this, action))
        val open = PendingIntent.getActivity(this, 0, Intent(this, AudioDetailActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.ic_audio_play)
            .setContentTitle(manager.currentModel.value?.title ?: "")
            .setContentIntent(open)
            .setOngoing(playing)
            .addAction(action(R.mipmap.ic_audio_pre, "上一个", PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(
                if (playing) action(R.mipmap.ic_audio_pause, "暂停", PlaybackStateCompat.ACTION_PAUSE)
                else action(R.mipmap.ic_audio_play, "播放", PlaybackStateCompat.ACTION_PLAY)
            )
            .addAction(action(R.mipmap.ic_audio_next, "下一个", PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
    }

    override fun onDestroy() {
        session.release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val ID = 1001
        private const val CHANNEL = "audio_player"
        /**
         * These are the actions the session advertises; stop is among them, though the
         * notification has no stop button.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_STOP
    }
}

/*
 * Plays MP3 urls one at a time through one shared instance wrapping a single MediaPlayer. play
 * throws away any earlier player and prepares a new one asynchronously; volume, start, speed and
 * the listener calls are applied only once it is prepared. The prepared flag gates the MediaPlayer
 * calls that need preparation, so before then position and duration read 0 and pause, resume and
 * seek do nothing. The active flag lets each play reach the listener's stop() just once, whether
 * through stopPlay, release or an error.
 */
package cn.com.elrotor.speech.mp3player

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import androidx.compose.runtime.mutableFloatStateOf
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.speech.audiofloat.AudioPlayerManager

/** Plays one MP3 url at a time over MediaPlayer and reports each change to playStateListener. */
class Mp3Player private constructor() {
    private var player: MediaPlayer? = null
    private var prepared = false
    // From play() until stopped, failed or done: only an active player reports stop().
    private var active = false
    var playStateListener: MediaPlayStateListener? = null
    val speed = mutableFloatStateOf(1.0f)

    val currentPosition: Long get() = if (prepared) player?.currentPosition?.toLong() ?: 0L else 0L
    val duration: Long get() = if (prepared) player?.duration?.toLong() ?: 0L else 0L

    fun play(model: AiBroadcastViewModel) {
        // The previous player is released without stopped(), so replacing a track sends the
        // listener no stop.
        player?.release()
        prepared = false
        active = true
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            setOnPreparedListener {
                prepared = true
                updateVolume()
                start()
                // Speed comes after start because applySpeed acts only while playing.
                applySpeed()
                playStateListener?.start()
                playStateListener?.onStatusChanged()
            }
            setOnCompletionListener { playStateListener?.onCompletion() }
            setOnErrorListener { _, _, _ ->
                release()
                player = null
                prepared = false
                stopped()
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                true
            }
            setDataSource(model.url)
            prepareAsync()
        }
    }

    fun pausePlay() {
        if (prepared && player?.isPlaying == true) {
            player?.pause()
            playStateListener?.pause()
        }
    }

    fun resumePlay() {
        if (prepared && player?.isPlaying == false) {
            player?.start()
            applySpeed()
            playStateListener?.start()
        }
    }

    fun stopPlay() {
        if (prepared) player?.stop()
        prepared = false
        stopped()
    }

    fun release() {
        stopPlay()
        player?.release()
        player = null
    }

    fun seekTo(ms: Long) {
        if (prepared) player?.seekTo(ms.toInt())
    }

    /** Applies the player manager's volume. */
    fun updateVolume() {
        val volume = AudioPlayerManager.getInstance().getVolumeState().floatValue
        if (prepared) player?.setVolume(volume, volume)
    }

    fun setSpeed(value: Float) {
        speed.floatValue = value
        applySpeed()
        playStateListener?.onStatusChanged()
    }

    // A paused player would start on new playback params, so speed is applied only while playing.
    private fun applySpeed() {
        val p = player ?: return
        if (prepared && p.isPlaying) p.playbackParams = PlaybackParams().setSpeed(speed.floatValue)
    }

    private fun stopped() {
        // stop() fires only while active, so a second stopPlay, or release after stopPlay, reports
        // nothing more.
        if (active) {
            active = false
            playStateListener?.stop()
        }
    }

    companion object {
        private val player by lazy { Mp3Player() }
        fun getInstance() = player
    }
}

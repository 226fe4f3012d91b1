/*
 * Serves the audio player UI through IAudioPlayerService. Most calls pass straight to
 * AudioPlayerManager or Mp3Player, while position and duration are Compose states kept here and
 * refreshed by a tick on the main thread. notifyPlayStateChanged runs the tick at once, and the
 * tick posts itself again a second later only while the manager is playing. After a pause or stop,
 * the states therefore hold their last values until the next notify.
 */
package cn.com.elrotor.speech.audiofloat

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.IAudioPlayerService
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.speech.floatingx.FloatingX
import cn.com.elrotor.speech.mp3player.Mp3Player

/** The audio player service over AudioPlayerManager; position and duration are polled every second while playing. */
class AudioPlayerServiceImpl : IAudioPlayerService {
    /**
     * A getter, so every use calls getInstance rather than keeping one reference.
     */
    private val manager get() = AudioPlayerManager.getInstance()
    private val position = mutableLongStateOf(0L)
    private val duration = mutableLongStateOf(0L)
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            position.longValue = manager.getCurrentPosition()
            duration.longValue = manager.getDuration()
            if (manager.isPlaying()) handler.postDelayed(this, 1000)
        }
    }

    override fun currentBroadcast(): MutableState<AiBroadcastViewModel?> = manager.currentModel
    override fun playList(): List<AiBroadcastViewModel> = manager.playlist
    override fun speed(): State<Float> = Mp3Player.getInstance().speed
    override fun position(): State<Long> = position
    override fun duration(): State<Long> = duration
    override fun playState(): State<AudioPlayState> = manager.playState
    override fun isFirst() = manager.isFirst()
    override fun isLast() = manager.isLast()
    override fun isPlaying() = manager.isPlaying()
    override fun play() = manager.playOrToggle()
    override fun pause() = manager.pause()
    override fun resume() = manager.resume()
    override fun previous() = manager.playPrevious()
    override fun next() = manager.playNext()

    override fun seekTo(ratio: Float) {
        // The ratio is a fraction of the manager's duration: 0.25 of 240000 seeks to 60000, and
        // the notify then refreshes position at once.
        Mp3Player.getInstance().seekTo((ratio * manager.getDuration()).toLong())
        notifyPlayStateChanged()
    }

    /** Leaving the player page brings back the floating entry while there is something to play. */
    override fun onPageStop() {
        if (manager.currentModel.value != null) FloatingX.install().show()
    }

    override fun notifyPlayStateChanged() {
        // Removing the queued tick first keeps repeated notifies from queuing a second tick.
        handler.removeCallbacks(tick)
        tick.run()
    }
}

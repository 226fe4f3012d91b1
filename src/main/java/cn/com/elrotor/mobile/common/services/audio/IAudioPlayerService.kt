/*
 * Declares the audio player that screens use through SPIInstance.audioPlayerService: Compose State
 * getters for speed, position, duration and play state, plus transport controls.
 */
package cn.com.elrotor.mobile.common.services.audio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/** The app's audio player as screens see it (SPIInstance.audioPlayerService); positions are in ms. */
interface IAudioPlayerService {
    /**
     * This returns a MutableState, so callers can replace the current broadcast. The other getters
     * return read-only State.
     */
    fun currentBroadcast(): MutableState<AiBroadcastViewModel?>
    fun playList(): List<AiBroadcastViewModel>
    fun speed(): State<Float>
    fun position(): State<Long>
    fun duration(): State<Long>
    fun playState(): State<AudioPlayState>
    fun isFirst(): Boolean
    fun isLast(): Boolean
    fun isPlaying(): Boolean
    fun play()
    fun pause()
    fun resume()
    fun previous()
    fun next()
    fun seekTo(ratio: Float)
    fun onPageStop()
    fun notifyPlayStateChanged()
}

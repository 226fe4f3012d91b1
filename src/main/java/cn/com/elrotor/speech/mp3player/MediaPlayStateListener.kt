/*
 * Callbacks through which Mp3Player reports start, pause, stop, completion and status changes.
 */
package cn.com.elrotor.speech.mp3player

interface MediaPlayStateListener {
    fun onCompletion()
    fun start()
    fun pause()
    fun stop()
    fun onStatusChanged()
}

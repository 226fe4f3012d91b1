/*
 * Receives each stage of playing spoken text: start, pause, resume, stop and completion.
 */
package cn.com.elrotor.mobile.common.services.speech

interface TtsPlayListener {
    fun onStart()
    fun onPause()
    fun onResume()
    fun onStop()
    fun onCompleted()
}

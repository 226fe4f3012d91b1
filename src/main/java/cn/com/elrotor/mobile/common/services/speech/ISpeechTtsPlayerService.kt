package cn.com.elrotor.mobile.common.services.speech

import com.iflytek.cloud.SynthesizerListener

/** Reads a text aloud; progress goes to the SynthesizerListener of setText and the TtsPlayListener. */
interface ISpeechTtsPlayerService {
    fun setText(text: String, listener: SynthesizerListener)
    fun setPlayListener(listener: TtsPlayListener)
    fun setVoice(voiceName: String, volume: Float)
    fun play()
    fun pause()
    fun resume()
    fun stop()
}

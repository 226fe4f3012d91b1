package cn.com.elrotor.speech.audiofloat

import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

/** A SynthesizerListener that ignores every callback; subclasses override the ones they need. */
open class SimpleSynthesizerListener : SynthesizerListener {
    override fun onCompleted(e: SpeechError?) {}
    override fun onSpeakPaused() {}
}

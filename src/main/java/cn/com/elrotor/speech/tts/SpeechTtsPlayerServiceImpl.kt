/*
 * Speaks text through Android's TextToSpeech and reports progress to a TtsPlayListener and a
 * SynthesizerListener. The engine is created on the first speak and binds asynchronously, so speak
 * marks the request pending and onEngineInit replays it once the engine is ready. Each speak gets
 * a new utterance id. Progress callbacks are posted to the main thread and dropped unless their id
 * is still current, so a paused, stopped or replaced utterance reports nothing.
 */
package cn.com.elrotor.speech.tts

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.services.speech.TtsPlayListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

/** TTS over Android's TextToSpeech; pause stops the engine and resume speaks the rest from the word last reached. */
class SpeechTtsPlayerServiceImpl : ISpeechTtsPlayerService {
    private val main = Handler(Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    private var ready = false
    private var pending = false
    private var text = ""
    /**
     * Index in text where the current utterance begins; range offsets are relative to it.
     */
    private var offset = 0
    private var reached = 0
    private var utterance: String? = null
    private var count = 0
    private var resumed = false
    private var paused = false
    private var voiceName = ""
    private var volume = 1f
    private var synthesizer: SynthesizerListener? = null
    private var playListener: TtsPlayListener? = null

    private val progress = object : UtteranceProgressListener() {
        override fun onStart(id: String) = onMain(id) {
            if (resumed) playListener?.onResume() else playListener?.onStart()
        }

        override fun onDone(id: String) = onMain(id) {
            utterance = null
            playListener?.onCompleted()
            synthesizer?.onCompleted(null)
        }

        @Deprecated("Deprecated in Java")
        override fun onError(id: String) = onError(id, TextToSpeech.ERROR)

        override fun onError(id: String, errorCode: Int) = onMain(id) {
            utterance = null
            playListener?.onStop()
            synthesizer?.onCompleted(SpeechError(errorCode))
        }

        // Ranges are relative to the spoken substring: resumed at offset 120, a range starting at
        // 15 sets reached to 135, where the next resume begins.
        override fun onRangeStart(id: String, start: Int, end: Int, frame: Int) = onMain(id) {
            reached = offset + start
        }
    }

    private fun onMain(id: String, block: () -> Unit) {
        // The id is compared only after posting, so callbacks for an utterance that was cleared or
        // replaced in the meantime are dropped.
        main.post { if (id == utterance) block() }
    }

    override fun setText(text: String, listener: SynthesizerListener) {
        this.text = text
        synthesizer = listener
    }

    override fun setPlayListener(listener: TtsPlayListener) {
        playListener = listener
    }

    override fun setVoice(voiceName: String, volume: Float) {
        this.voiceName = voiceName
        this.volume = volume
        if (ready) applyVoice()
    }

    private fun applyVoice() {
        tts?.voices?.firstOrNull { it.name == voiceName }?.let { tts?.voice = it }
    }

    override fun play() {
        paused = false
        offset = 0
        reached = 0
        speak(false)
    }

    override fun pause() {
        // Also does nothing while waiting for the engine, since utterance is set only once
        // speaking begins.
        if (utterance == null) return
        // Cleared before stopping the engine, so any callbacks the stop causes are dropped.
        utterance = null
        paused = true
        tts?.stop()
        playListener?.onPause()
        synthesizer?.onSpeakPaused()
    }

    override fun resume() {
        if (!paused) return
        paused = false
        offset = reached
        speak(true)
    }

    override fun stop() {
        // onStop is reported only when something was speaking, paused or waiting, so a second stop
        // stays quiet.
        val active = utterance != null || paused || pending
        utterance = null
        paused = false
        pending = false
        tts?.stop()
        if (active) playListener?.onStop()
    }

    private fun speak(resumed: Boolean) {
        this.resumed = resumed
        val engine = tts
        if (engine == null || !ready) {
            // The engine binds asynchronously; speaking starts once it is ready.
            pending = true
            if (engine == null) {
                tts = TextToSpeech(ComposeBaseApplication.instance) { onEngineInit(it) }
                    .apply { setOnUtteranceProgressListener(progress) }
            }
            return
        }
        pending = false
        // Ids run tts-1, tts-2 and so on.
        val id = "tts-" + ++count
        utterance = id
        val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume) }
        // QUEUE_FLUSH drops whatever the engine still had queued.
        engine.speak(text.substring(offset), TextToSpeech.QUEUE_FLUSH, params, id)
    }

    private fun onEngineInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        if (ready) {
            applyVoice()
            // Uses the resumed flag saved by the call that found the engine not ready.
            if (pending) speak(resumed)
        } else {
            // A failed engine is dropped, so the next play binds afresh.
            tts?.shutdown()
            tts = null
            // stop counts pending as active, so the caller that was waiting gets onStop.
            if (pending) stop()
        }
    }
}

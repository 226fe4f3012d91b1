/*
 * Creates a TextToSpeech engine only to read its default voice. On a successful init, the voice's
 * language tag and name are stored for getVoiceInfo. The callback then gets the status and the
 * voice name, and the engine shuts down.
 */
package cn.com.elrotor.speech.tts

import android.speech.tts.TextToSpeech
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService

/** Loads the device's TTS engine to learn its voice, which every player then uses. */
class SpeechTtsToolsServiceImpl : ISpeechTtsToolsService {
    override fun getVoiceInfo(): List<String>? = voiceInfo

    override fun setCallback(callback: (Int, String) -> Unit) {
        var engine: TextToSpeech? = null
        engine = TextToSpeech(ComposeBaseApplication.instance) { status ->
            val voice = if (status == TextToSpeech.SUCCESS) engine?.voice else null
            // A failed or voiceless init keeps any pair stored earlier.
            if (voice != null) voiceInfo = listOf(voice.locale.toLanguageTag(), voice.name)
            callback(status, voice?.name ?: "")
            engine?.shutdown()
        }
    }

    companion object {
        private var voiceInfo: List<String>? = null
    }
}

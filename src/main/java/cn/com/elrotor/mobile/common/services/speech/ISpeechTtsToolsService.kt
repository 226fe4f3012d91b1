package cn.com.elrotor.mobile.common.services.speech

interface ISpeechTtsToolsService {
    /** The chosen voice as [language tag, voice name], or null before the engine was loaded. */
    fun getVoiceInfo(): List<String>?

    /** Loads the TTS engine and reports (status, voice name) once it is ready. */
    fun setCallback(callback: (Int, String) -> Unit)
}

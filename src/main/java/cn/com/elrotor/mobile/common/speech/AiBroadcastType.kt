package cn.com.elrotor.mobile.common.speech

/** How an audio item is played: TTS reads its text aloud, MP3 streams its url. */
enum class AiBroadcastType { TTS, MP3 }

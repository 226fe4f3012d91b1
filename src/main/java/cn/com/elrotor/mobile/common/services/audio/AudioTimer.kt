package cn.com.elrotor.mobile.common.services.audio

/** Sleep timer: off, stop after the current item, or stop after 15/30/60 minutes. */
enum class AudioTimer { DISABLED, CURRENT, MIN15, MIN30, MIN60 }

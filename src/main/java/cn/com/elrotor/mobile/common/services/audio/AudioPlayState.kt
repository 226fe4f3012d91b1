/*
 * Lists the three states IAudioPlayerService.playState reports.
 */
package cn.com.elrotor.mobile.common.services.audio

enum class AudioPlayState { PLAYING, PAUSED, STOPPED }

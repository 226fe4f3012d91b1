package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import cn.com.elrotor.mobile.videoplayer.VideoPlayer

/** The home list's videos play in the shared player. */
object VideoHomePlayer {
    @JvmStatic
    fun getInstance(): VideoPlayer = VideoPlayer.getInstance()
}

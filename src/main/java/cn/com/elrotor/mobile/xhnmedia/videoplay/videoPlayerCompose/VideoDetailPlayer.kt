/*
 * Keeps one detail-page player, made eagerly when the companion loads.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import cn.com.elrotor.mobile.videoplayer.VideoPlayer

/** The video detail page's own player. */
class VideoDetailPlayer : VideoPlayer() {
    companion object {
        private val instance = VideoDetailPlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}

package com.evnedor.wxhn.newslist.home.views.video.compose_video

import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.videoplayer.VideoPlayer

// Pauses the player while the comment panel is shown
class VideoCommentShowCallBack : CommentShowCallBack {
    /**
     * Pausing keeps playback from running behind the comment panel.
     */
    override fun show() {
        VideoPlayer.getInstance().pause()
    }

    /**
     * Playback is not resumed here.
     */
    override fun dismiss() {
    }
}

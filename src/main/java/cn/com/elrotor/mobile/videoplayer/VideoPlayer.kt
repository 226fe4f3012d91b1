package cn.com.elrotor.mobile.videoplayer

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.com.elrotor.mobile.common.beans.VideoPackage
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.VideoView

/** A player over one DKVideoPlayer view, placed in the container that plays next; getInstance() is the app's shared one. */
open class VideoPlayer {
    var videoView: VideoView? = null
        private set
    private var title = ""

    fun play(context: Context, videoPackage: VideoPackage, container: FrameLayout, controller: BaseVideoController?, isLive: Boolean, mute: Boolean) {
        destroy()
        title = videoPackage.title
        videoView = VideoView(context).apply {
            setUrl(if (isLive && videoPackage.liveUrl.isNotEmpty()) videoPackage.liveUrl else videoPackage.video.url)
            setVideoController(controller)
            setMute(mute)
            addOnStateChangeListener(videoPackage)
            container.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            start()
        }
    }

    fun pause() {
        videoView?.pause()
    }

    fun resume() {
        videoView?.resume()
    }

    fun release() {
        videoView?.release()
    }

    /** Releases the playback and takes the view out of its container. */
    fun destroy() {
        release()
        videoView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        videoView = null
    }

    fun getTitle(): String = title

    /** Duration in ms, or null when nothing is loaded. */
    fun getDuration(): Long? = videoView?.duration

    /** Played part in thousandths of the duration. */
    fun getPlaybackRatio(): Float {
        val duration = videoView?.duration ?: 0L
        return if (duration > 0) videoView!!.currentPosition * 1000f / duration else 0f
    }

    /** Seeks to [ratio] thousandths of the duration. */
    fun updatePosition(ratio: Float) {
        videoView?.let { it.seekTo((it.duration * ratio / 1000f).toLong()) }
    }

    companion object {
        private val instance = VideoPlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}

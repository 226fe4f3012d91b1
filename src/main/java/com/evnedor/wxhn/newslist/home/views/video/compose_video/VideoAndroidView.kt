/*
 * Wraps a FrameLayout around an inflated layout so a Compose screen can host the shared
 * VideoPlayer. The constructor keeps a reference to player_container. playVideo reads the current
 * viewModel, records a history entry and then passes that container to the player singleton.
 * Because viewModel is mutable, playVideo uses whatever value it holds when called.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.IHistoryService
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@SuppressLint("ViewConstructor")
class VideoAndroidView(
    context: Context,
    var viewModel: VideoViewModel?,
) : FrameLayout(context) {
    private var playerContainer: FrameLayout

    /**
     * May be null, in which case playVideo skips the history entry but still plays.
     */
    private val historyService = VocServiceLoader.load(IHistoryService::class.java)

    init {
        val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the parent with attachToRoot false makes the XML root's layout params
        // resolve against this FrameLayout; the next lines then attach it explicitly.
        val inflateLayout = inflate.inflate(R.layout.video_android_view, this, false)!!
        playerContainer = inflateLayout.findViewById<View>(R.id.player_container) as FrameLayout
        addView(inflateLayout)
    }

    fun playVideo() {
        viewModel?.let {
            // Without a videoPackage there is neither a history entry nor playback.
            if (it.videoPackage == null) return
            // Record the news item in the viewing history before playback
            if (!TextUtils.isEmpty(it.newsListString)) {
                historyService?.addHistory(it.router.newsId, it.newsListString)
            }
            VideoPlayer.getInstance().play(
                context,
                it.videoPackage,
                playerContainer,
                null,
                it.isLiveVideo(),
                false
            )
        }
    }
}

package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/** A video item of the news list. */
class VideoViewModel(val videoPackage: VideoPackage?) : BaseViewModel() {
    /** Live when the package carries a live stream url. */
    fun isLiveVideo() = !videoPackage?.liveUrl.isNullOrEmpty()
}

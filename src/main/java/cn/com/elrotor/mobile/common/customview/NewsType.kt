package cn.com.elrotor.mobile.common.customview

/** The kinds of news item a router can point at; IntentUtil.route picks the screen by it. */
enum class NewsType {
    NORMAL_NEWS, TUJI, ZHUANTI, ZHUANTI_QUICK, LIST_VIDEO, SHORT_VIDEO, DETAIL_VIDEO, VIDEO_COLLECTION, VOTE
}

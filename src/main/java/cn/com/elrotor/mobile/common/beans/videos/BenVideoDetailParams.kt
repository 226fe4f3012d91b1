package cn.com.elrotor.mobile.common.beans.videos

/** What the video detail / collection screens are opened with (sent as JSON). */
class BenVideoDetailParams {
    var classId: String? = null
    var videoId: String? = null
    var collectionId: String? = null
    var collectionTitle: String? = null
    var collectionUrl: String? = null
    var isSingle: Boolean = false
    var isFromNewsList: Boolean = false
}

/*
 * A plain holder of routing fields filled from list JSON; all are mutable and null or zero by
 * default. isFavorite is a LiveData starting false and marked transient, so Gson leaves it out of
 * both writing and reading JSON.
 */
package cn.com.elrotor.mobile.common.customview

import androidx.lifecycle.MutableLiveData

/** Where a list item leads: read by IntentUtil.route (newsType first, else routerType). */
class BaseRouter {
    var newsType: NewsType? = null
    var routerType: Int? = null
    var ID: String? = null
    var newsId: String? = null
    var classid: String? = null
    var classId: String? = null
    var title: String? = null
    var url: String? = null
    var pic: String? = null
    var absContent: String? = null
    var publishTime: String? = null
    var topicExtra: String? = null
    var zt: Int = 0
    var IsBigPic: Int = 0
    var BigPic: String? = null
    var serverFrom: Int = 0
    var code: String? = null
    var excludeTitle: String? = null
    var extraFlag: Int = 0
    var collection_id: String? = null
    var collection_title: String? = null
    var collection_url: String? = null
    var witnessJson: String? = null

    @Transient
    val isFavorite: MutableLiveData<Boolean> = MutableLiveData(false)
}

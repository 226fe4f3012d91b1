/*
 * Lets callers open the news screens and work with favorites and reading history. Each screen
 * starter takes everything its target needs as arguments and returns nothing. The favorite and
 * history calls also return nothing: they hand their outcome to an observer or a callback instead.
 */
package cn.com.elrotor.mobile.common.services.xhnnews

import android.content.Intent
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.customview.NewsType

/** The news module: its screens, online favorites (stateCode 1 = done / favorited) and reading history. */
interface INewsService {
    fun startNewsActivity(intent: Intent)
    fun startNewsDetail(
        id: String?, classId: String?, code: String, title: String?, zt: Int, routerType: Int?, newsType: NewsType?,
        isBigPic: Int?, bigPic: String?, serverFrom: String?, isFromPush: Boolean, extraFlag: Int
    )
    /**
     * Only the last three parameters have defaults, so a plain topic can be opened with five
     * arguments.
     */
    fun startTopicDetail(
        id: String?, title: String?, pic: String?, publishTime: String?, topicExtra: String?,
        serverFrom: String? = null, isBigPic: Int = 0, bigPic: String? = null
    )
    fun startInteractiveList(showTitle: Boolean, title: String?, classId: String, excludeTitle: String?)
    fun startOnlineInterview(title: String?, code: String)
    fun startThinkTank(classId: String?, title: String?, code: String?)
    fun startRecommendVideo(title: String, classId: String?, id: String?, serverFrom: String)
    /**
     * The three favorite calls share one signature: the item is named by id, url and title, all
     * nullable, and the answer reaches the observer as a VocBaseResponse.
     */
    fun checkFavorite(newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>)
    fun addFavorite(newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>)
    fun removeFavorite(newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>)
    /**
     * Unlike the favorite calls, the url here must be non-null, and onDone carries no result.
     */
    fun addHistory(newsId: String?, url: String, title: String?, onDone: () -> Unit)
}

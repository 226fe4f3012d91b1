package cn.com.elrotor.mobile.common.services

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.common.beans.Witness

/** Shown when the AR app can't be started. */
interface IArService {
    fun handleArUnavailable(activity: Activity)
}

/** Opens links: other apps' schemes (tel:, …) first, web urls as a web page. */
interface ILinkService {
    fun openUrl(context: Context?, url: String?)
}

interface IMediaService {
    fun startVideoCollection(json: String)
    fun startVideoDetail(json: String)
    fun startWitnessList(witnessId: String?, classId: String?, list: List<Witness?>, isSingle: Boolean)
}

/** The shared video player, as pages that embed players see it. */
interface IPlayerService {
    fun pause()
    fun destroy()
}

interface IRouterService {
    fun startWebActivity(context: Context?, url: String?, title: String?)
    fun openUrl(context: Context?, url: String?)
}

interface IScanResultService {
    /** Shows what a scan found (a web url opens as a page), then runs [onDone]. */
    fun handleScanResult(activity: Activity, text: String?, onDone: () -> Unit)
}

/** The share panel. */
interface IShareService {
    fun share(
        context: Context,
        url: String?,
        title: String?,
        content: String? = null,
        image: String? = null,
        showFavoriteForShare: Boolean? = null,
        showCopyLink: Boolean? = null,
        showPoster: Boolean? = null,
        poster: String? = null,
        copyText: String? = null,
        shareText: String? = null,
        positionId: Int = 0,
        newsId: String? = null,
        classId: String? = null,
        onShoucangClick: () -> Unit = {},
        favoriteStateLiveData: () -> MutableLiveData<Boolean>? = { null },
    )

    fun sharePoster(
        title: String?,
        content: String?,
        cover: String?,
        link: String?,
        poster: String?,
        positionId: Int,
        onFavoriteRetry: () -> Unit,
        favoriteStateOf: () -> MutableLiveData<Boolean>?,
    )
}

interface IUmengService {
    fun openWeb(context: Context?, url: String?, title: String?, absContent: String?, pic: String?, isBigPic: Int = 0, bigPic: String? = null)
    fun openUrl(context: Context?, url: String?)
}

interface IWebViewService {
    fun startWebViewActivity(context: Context?, url: String?, title: String?)
}

interface IZhengWuService {
    fun startCityService(code: String, title: String?)
}

/** Reading history of list items. */
interface IHistoryService {
    fun addHistory(newsId: String?, newsListString: String?)
}

/*
 * Implements the news interfaces in two ways. Each start* method puts its arguments as extras on
 * an implicit Intent whose action is the method name, through startScreen. Favorites and history
 * touch data instead. Adding and removing a favorite always posts a form to the backend with
 * OkHttp, and checking does so only when isOnlineFavorite is set; otherwise it counts matching
 * rows in the local table. Server answers are parsed with Gson and reach the observer on the main
 * looper, and history rows go to the local database through ShoucangUtil.
 */
package cn.com.elrotor.mobile.common.services.impl

import android.content.Intent
import android.os.Handler
import android.os.Looper
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IHistoryService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** The news module's screens (outside this fragment), online favorites on the backend, and the local reading history. */
class NewsServiceImpl : INewsService, IHistoryService {
    /**
     * Replaces any action already on the caller's intent, then starts it with no context, so
     * startIntent uses the application context and adds FLAG_ACTIVITY_NEW_TASK.
     */
    override fun startNewsActivity(intent: Intent) = startIntent(null, intent.setAction("startNewsActivity"))

    /**
     * newsType is sent as its enum name string, or null when absent.
     */
    override fun startNewsDetail(
        id: String?, classId: String?, code: String, title: String?, zt: Int, routerType: Int?, newsType: NewsType?,
        isBigPic: Int?, bigPic: String?, serverFrom: String?, isFromPush: Boolean, extraFlag: Int
    ) = startScreen(
        "startNewsDetail", "id" to id, "classId" to classId, "code" to code, "title" to title, "zt" to zt, "routerType" to routerType,
        "newsType" to newsType?.name, "isBigPic" to isBigPic, "bigPic" to bigPic, "serverFrom" to serverFrom, "isFromPush" to isFromPush, "extraFlag" to extraFlag
    )

    override fun startTopicDetail(
        id: String?, title: String?, pic: String?, publishTime: String?, topicExtra: String?, serverFrom: String?, isBigPic: Int, bigPic: String?
    ) = startScreen(
        "startTopicDetail", "id" to id, "title" to title, "pic" to pic, "publishTime" to publishTime, "topicExtra" to topicExtra,
        "serverFrom" to serverFrom, "isBigPic" to isBigPic, "bigPic" to bigPic
    )

    override fun startInteractiveList(showTitle: Boolean, title: String?, classId: String, excludeTitle: String?) =
        startScreen("startInteractiveList", "showTitle" to showTitle, "title" to title, "classId" to classId, "excludeTitle" to excludeTitle)

    override fun startOnlineInterview(title: String?, code: String) = startScreen("startOnlineInterview", "title" to title, "code" to code)

    override fun startThinkTank(classId: String?, title: String?, code: String?) =
        startScreen("startThinkTank", "classId" to classId, "title" to title, "code" to code)

    override fun startRecommendVideo(title: String, classId: String?, id: String?, serverFrom: String) =
        startScreen("startRecommendVideo", "title" to title, "classId" to classId, "id" to id, "serverFrom" to serverFrom)

    /** Online favorites are checked on the server; local ones in the favorites table, answering stateCode 1 when saved. */
    override fun checkFavorite(newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) =
        if (ComposeBaseApplication.isOnlineFavorite) favorite("check", newsId, url, title, observer)
        else observer.onSuccess(VocBaseResponse(if (ShoucangUtil.queryShoucang(ComposeBaseApplication.context, newsId, "", "0", url) > 0) 1 else 0), false)

    /**
     * Unlike checkFavorite, add and remove ignore isOnlineFavorite and always call the server.
     */
    override fun addFavorite(newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) =
        favorite("add", newsId, url, title, observer)

    override fun removeFavorite(newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) =
        favorite("remove", newsId, url, title, observer)

    /** Posts the signed-in user's token and the item to favorite/<action>; the answer reaches [observer] on the main thread. */
    private fun favorite(action: String, newsId: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) {
        // A missing token is sent as an empty string, because getUserInfo turns an absent key into
        // "". Null item fields are also sent as empty strings, since FormBody.add takes non-null
        // values.
        val form = FormBody.Builder().add("token", SharedPreferencesTools.getUserInfo("oauth_token"))
            .add("newsId", newsId ?: "").add("url", url ?: "").add("title", title ?: "").build()
        // The action picks the endpoint: for example, "remove" posts to baseUrl +
        // "favorite/remove".
        val request = Request.Builder().url(KotlinCoroutineBaseNetworkApi.baseUrl + "favorite/" + action).post(form).build()
        // enqueue runs the call on OkHttp's own threads, so both callbacks run off the main
        // thread; that is why each one posts through main.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { observer.onFailure(ResponseThrowable("网络连接失败", e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response even when parsing throws. Any status code is parsed the
                // same way, and only a null result counts as a failure.
                val answer = response.use { GsonUtils.fromJson(it.body?.string(), VocBaseResponse::class.java) }
                main.post { if (answer == null) observer.onFailure(ResponseThrowable("服务器返回错误")) else observer.onSuccess(answer, false) }
            }
        })
    }

    override fun addHistory(newsId: String?, url: String, title: String?, onDone: () -> Unit) {
        // The row carries only the id, url and title; the other columns keep their defaults (null
        // strings, zero ints). onDone runs right after, on the caller's thread.
        ShoucangUtil.addHistory(News_list().apply { newsID = newsId; Url = url; this.title = title })
        onDone()
    }

    override fun addHistory(newsId: String?, newsListString: String?) {
        // Returns silently when GsonUtils gives no item for the JSON.
        val item = GsonUtils.fromJson(newsListString, News_list::class.java) ?: return
        // A non-empty newsId argument overrides the id inside the JSON, while a null or empty one
        // keeps the JSON's own id.
        if (!newsId.isNullOrEmpty()) item.newsID = newsId
        ShoucangUtil.addHistory(item)
    }

    private companion object {
        /**
         * One OkHttpClient is shared by every instance, so calls reuse its connection pool and
         * threads.
         */
        val client = OkHttpClient()
        /**
         * This is a getter, so each access creates a new Handler. All of them post to the same
         * main thread.
         */
        val main get() = Handler(Looper.getMainLooper())
    }
}

/*
 * Routes media, news-list, topic, city-service and login requests. Most methods send an implicit
 * Intent whose action is the method name and whose extras are its arguments, through startScreen.
 * startWitnessList alone builds an explicit Intent for WitnessDetailActivity. PlayerServiceImpl
 * forwards to the object VideoPlayer.getInstance returns, and UmengAutoServiceImpl forwards
 * analytics calls to Monitor.
 */
package cn.com.elrotor.mobile.common.services.impl

import android.content.Context
import android.content.Intent
import android.util.Pair
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.services.IMediaService
import cn.com.elrotor.mobile.common.services.IPlayerService
import cn.com.elrotor.mobile.common.services.IZhengWuService
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.topic.ITopicService
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity

/** Screens of other modules; only the witness list is in this fragment. */
class ScreenServiceImpl : IMediaService, INewsListFragmentService, ITopicService, IZhengWuService, ILoginService {
    override fun startVideoCollection(json: String) = startScreen("startVideoCollection", "json" to json)

    override fun startVideoDetail(json: String) = startScreen("startVideoDetail", "json" to json)

    override fun startWitnessList(witnessId: String?, classId: String?, list: List<Witness?>, isSingle: Boolean) {
        // Null entries are dropped and the rest are copied into an ArrayList for the extra; for
        // example, [a, null, b] is sent as [a, b].
        val intent = Intent(ComposeBaseApplication.context, WitnessDetailActivity::class.java)
            .putExtra("videoList", ArrayList(list.filterNotNull()))
            .putExtra("witnessId", witnessId)
            .putExtra("isFromNewsList", true)
            .putExtra("isSingle", isSingle)
        // When classId is null the key is left out entirely, so the receiver finds no classId
        // extra rather than a null one.
        if (classId != null) intent.putExtra("classId", classId)
        // No context is passed, so the application context starts the screen in a new task.
        startIntent(null, intent)
    }

    override fun startQuickZhuanti(id: String?, title: String?, url: String?) =
        startScreen("startQuickZhuanti", "id" to id, "title" to title, "url" to url)

    override fun startTopic(id: String) = startScreen("startTopic", "id" to id)

    override fun startCityService(code: String, title: String?) = startScreen("startCityService", "code" to code, "title" to title)

    /** Sign-in stand-in: asks for the login screen and nothing more. */
    override fun login(context: Context?) = startIntent(context, Intent("login"))
}

/** The shared video player. */
class PlayerServiceImpl : IPlayerService {
    /**
     * Both methods call VideoPlayer.getInstance() afresh instead of holding a player.
     */
    override fun pause() = VideoPlayer.getInstance().pause()

    override fun destroy() = VideoPlayer.getInstance().destroy()
}

/** Analytics through the in-memory Monitor stand-in. */
class UmengAutoServiceImpl : IUmengAutoService {
    override fun onEvent(name: String, params: Map<String, Any?>) = Monitor.getService().onEvent(name, params)

    /**
     * The pairs are spread back into Monitor.buildParams, and the resulting map is what onEvent
     * takes.
     */
    override fun buildParams(vararg pairs: Pair<String, *>): Map<String, Any?> = Monitor.buildParams(*pairs)
}

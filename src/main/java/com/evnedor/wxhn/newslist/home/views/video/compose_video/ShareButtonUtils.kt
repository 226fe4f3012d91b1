/*
 * Checks and flips the favorite flag of a news item held in a BaseViewModel's router. Checking
 * calls the INewsService loaded through VocServiceLoader. Toggling first requires a login. It then
 * either calls the news service's add or remove, or writes and deletes a Shoucang entry through
 * ShoucangUtil built from the JSON in newsListString. ComposeBaseApplication.isOnlineFavorite
 * picks the path. In both paths the current router.isFavorite value chooses add or remove, and
 * each call gets a callback built from the same view model.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

object ShareButtonUtils {
    /**
     * Does nothing when the router is null or when no INewsService can be loaded.
     */
    fun checkFavoriteState(viewModel: BaseViewModel) {
        viewModel.router?.let {
            VocServiceLoader.load(INewsService::class.java)?.checkFavorite("" + it.newsId,
                it.url ?: "",
                it.title ?: "",
                CheckFavoriteCallBack(viewModel))
        }
    }

    /**
     * When the user is not logged in, it shows a toast, starts the login flow and returns without
     * toggling, so the user has to tap again after logging in.
     */
    fun toggleFavorite(model: BaseViewModel?) {
        if (!SharedPreferencesTools.isLogin()) {
            MyToast.show("您还未登录,请先登录")
            VocServiceLoader.load(ILoginService::class.java).login(ComposeBaseApplication.context)
            return
        }
        // A null model or router makes the whole call a no-op.
        model?.router?.let { router ->
            // Favorites are kept on the server or in the local database
            if (ComposeBaseApplication.isOnlineFavorite) {
                val newsService = VocServiceLoader.load(INewsService::class.java)
                // A missing LiveData or a null value counts as "not favorite". For example, true
                // leads to removeFavorite, while false or null leads to addFavorite.
                val value = router.isFavorite?.value ?: false
                if (value) {
                    // If the service failed to load, the safe call skips the request with no
                    // feedback.
                    newsService?.removeFavorite(router.newsId,
                        router.url,
                        router.title.toString(),
                        DelFavoriteCallBack(model))
                } else {
                    newsService?.addFavorite(router.newsId,
                        router.url,
                        router.title.toString(),
                        AddFavoriteCallBack(model))
                }
            } else {
                // The local path needs the full record parsed from newsListString. If parsing
                // yields null, nothing happens: no database write, no toast and no event.
                val newsList = GsonUtils.fromJson(model.newsListString, News_list::class.java)
                if (null != newsList) {
                    val value = router.isFavorite?.value ?: false
                    if (value) {
                        ShoucangUtil.delete(newsList.newsID,
                            newsList.ClassID,
                            newsList.zt.toString(),
                            DelFavoriteCallBack(model))
                    } else {
                        // Fields of the parsed record are copied one by one into a new Shoucang,
                        // so a field added to News_list is not stored unless it is copied here
                        // too.
                        val shoucang = Shoucang()
                        shoucang.newsID = newsList.newsID
                        shoucang.ClassID = newsList.ClassID
                        shoucang.zt = newsList.zt
                        shoucang.ClassCn = newsList.ClassCn
                        shoucang.flag = newsList.flag
                        shoucang.IsAtlas = newsList.IsAtlas
                        shoucang.IsPic = newsList.IsPic
                        shoucang.pic = newsList.pic
                        shoucang.PublishTime = newsList.PublishTime
                        shoucang.title = newsList.title
                        shoucang.Url = newsList.Url
                        shoucang.IsBigPic = newsList.IsBigPic
                        shoucang.BigPic = newsList.BigPic
                        shoucang.from = newsList.from
                        // The stored item type is derived from the atlas, big-picture and picture
                        // flags through News_list.getFavItemType.
                        shoucang.itemType =
                            News_list.getFavItemType(newsList.IsAtlas, newsList.IsBigPic, newsList.IsPic)
                        // The video is copied only when it is non-empty; otherwise the Shoucang
                        // keeps its default.
                        if (!TextUtils.isEmpty(newsList.video)) {
                            shoucang.video = newsList.video
                        }
                        ShoucangUtil.add(shoucang, AddFavoriteCallBack(model))
                    }
                    // This check runs after the add or delete call has already been made, so an
                    // empty newsID still reaches ShoucangUtil. It only decides between the
                    // analytics event and the toast. The event fires for removals as well as
                    // additions.
                    if (!TextUtils.isEmpty(newsList.newsID)) {
                        Monitor
                            .getService()
                            .onEvent(
                                "video_list_fav",
                                Monitor.buildParams(
                                    android.util.Pair("class_id", newsList.ClassID),
                                    android.util.Pair("news_id", newsList.newsID)
                                )
                            )
                    } else {
                        MyToast.show("无内容收藏")
                    }
                }
            }
        }
    }
}

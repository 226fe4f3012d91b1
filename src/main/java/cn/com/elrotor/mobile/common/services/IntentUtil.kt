/*
 * Opens the screen that matches a BaseRouter. route drops a null context or router and hands the
 * rest to dispatchRouter. dispatchRouter branches on newsType first: each recognised type starts a
 * topic, gallery, video, collection, detail or quick topic screen and returns. Any other type may
 * report an analytics event and then opens url as a web page. When newsType is null, the numeric
 * routerType chooses the target instead, and unknown values also fall back to opening url. Targets
 * are reached through SPIInstance services, services from VocServiceLoader, or an RxBus event, and
 * many branches also report through IUmengAutoService when it loads.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.rxbusevent.JumpXiangWenEvent
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.topic.ITopicService
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.webview.SchemeUtil

object IntentUtil {
    /**
     * 路由跳转
     */
    @JvmStatic
    fun route(context: Context?, router: BaseRouter?) {
        if (context == null || router == null) {
            return
        }
        dispatchRouter(context, router)
    }

    private fun dispatchRouter(context: Context?, router: BaseRouter?) {
        //埋点
        val likeService = VocServiceLoader.load(IUmengAutoService::class.java)
        // The analytics service is looked up before this check, but nothing uses it when the
        // context or router is null.
        if (context == null || router == null) return
        // newsType takes precedence, and routerType is consulted only when newsType is null.
        if (router.newsType != null) {
            if (router.newsType === NewsType.ZHUANTI) {
                // 跳转专题
                // 埋点
                likeService?.let {
                    likeService.onEvent(
                        "zhuanti_detail",
                        likeService.buildParams(
                            Pair("title", router.title),
                            Pair("topic_id", router.classid)
                        )
                    )
                }
                // Only five values are passed here, whereas routerType 2 also passes serverFrom,
                // IsBigPic and BigPic.
                SPIInstance.newsService.startTopicDetail(
                    router.ID,
                    router.title,
                    router.pic,
                    router.publishTime,
                    router.topicExtra
                )
                return
            }

            if (router.newsType === NewsType.TUJI) {
                // 跳转图集
                // 埋点
                likeService?.let {
                    likeService.onEvent(
                        "news_detail",
                        likeService.buildParams(
                            Pair("title", router.title),
                            Pair("news_id", router.ID),
                            Pair("class_id", router.classid)
                        )
                    )
                }
                // The intent has no target set and only carries extras for startNewsActivity.
                // Compared with routerType 1, it lacks IsBigPic, BigPic and serverFrom.
                val intent = Intent()
                intent.putExtra("title", router.title)
                intent.putExtra("ID", router.ID)
                intent.putExtra("classid", router.classid)
                intent.putExtra("absContent", router.absContent)
                intent.putExtra("url", router.url)
                intent.putExtra("pic", router.pic)
                intent.putExtra("zt", router.zt)
                //跳转到图集
                SPIInstance.newsService.startNewsActivity(intent)
                return
            }

            //视频集合，长视频，短视频
            if (router.newsType === NewsType.LIST_VIDEO || router.newsType === NewsType.SHORT_VIDEO) {
                val params = BenVideoDetailParams()
                params.classId = router.classid
                params.videoId = router.ID

                // A non-empty collection_id opens the collection screen; otherwise the video
                // detail screen opens.
                if (!TextUtils.isEmpty(router.collection_id)) {
                    //专辑视频
                    params.videoId = router.ID
                    params.collectionId = router.collection_id
                    params.collectionTitle = router.collection_title
                    params.collectionUrl = router.collection_url

                    // Serialized after the collection ID, title and URL are set, so they are in the
                    // payload.
                    val json1 = GsonUtils.gson.toJson(params)
                    SPIInstance.mediaService.startVideoCollection(json1)
                    return
                }
                //长视频，短视频
                params.isSingle = false
                params.isFromNewsList = true
                val json = GsonUtils.toJson(params)
                SPIInstance.mediaService.startVideoDetail(json)
                return
            }

            // 是否是稿件详情页
            if (router.newsType === NewsType.NORMAL_NEWS || router.newsType === NewsType.DETAIL_VIDEO || router.newsType === NewsType.VOTE) {
                // 埋点
                likeService?.let {
                    likeService.onEvent(
                        "news_detail",
                        likeService.buildParams(
                            Pair("title", router.title),
                            Pair("news_id", router.ID),
                            Pair("class_id", router.classid)
                        )
                    )
                }
                //有合集则跳转视频合集详情
                if (!TextUtils.isEmpty(router.collection_id)) {
                    val params = BenVideoDetailParams()
                    params.classId = router.classid
                    params.videoId = router.ID
                    // This runs only after collection_id was found non-empty, so collectionId
                    // always takes the router's value. The title and URL below become "" when null
                    // or empty, so a null collection_title is sent as "".
                    params.collectionId = if (!router.collection_id.isNullOrEmpty()) {
                        router.collection_id
                    } else {
                        ""
                    }
                    params.collectionTitle = if (!router.collection_title.isNullOrEmpty()) {
                        router.collection_title
                    } else {
                        ""
                    }
                    params.collectionUrl = if (!router.collection_url.isNullOrEmpty()) {
                        router.collection_url
                    } else {
                        ""
                    }
                    val json = GsonUtils.toJson(params)
                    SPIInstance.mediaService.startVideoCollection(json)
                    return
                }

                // Null is passed in place of routerType, IsBigPic, BigPic and serverFrom, which
                // the routerType 14 and 0 path fills in. A null code becomes "".
                SPIInstance.newsService.startNewsDetail(router.ID, router.classid, router.code?.toString() ?: "", router.title, router.zt, null, router.newsType, null, null, null,  false, router.extraFlag)

                return
            }

            // A VIDEO_COLLECTION router without a collection_id returns without opening anything.
            if (router.newsType === NewsType.VIDEO_COLLECTION) {
                // 视频合集
                if (!TextUtils.isEmpty(router.collection_id)) {
                    val params = BenVideoDetailParams()
                    // Each null field becomes "" before serialisation, so the JSON never carries
                    // nulls for these five values.
                    params.classId = router.classid ?: ""
                    params.videoId = router.ID ?: ""
                    params.collectionId = router.collection_id ?: ""
                    params.collectionTitle = router.collection_title ?: ""
                    params.collectionUrl = router.collection_url ?: ""
                    val json = GsonUtils.toJson(params)
                    SPIInstance.mediaService.startVideoCollection(json)
                }
                return
            }

            if (router.newsType === NewsType.ZHUANTI_QUICK) {
                // 跳转快速专题
                VocServiceLoader.load(INewsListFragmentService::class.java).startQuickZhuanti(
                    router.ID,
                    router.title,
                    router.url
                )

                return
            }

            // Only newsType values not handled above reach this point. The event is sent only when
            // ID is exactly "-1"; any other ID, or an empty one, sends nothing.
            if (!TextUtils.isEmpty(router.ID)) {
                if ("-1".equals(router.ID)) {
                    // 埋点：id为-1时上报
                    likeService?.let {
                        likeService.onEvent(
                            "news_detail",
                            likeService.buildParams(
                                Pair("title", router.title),
                                Pair("news_id", router.ID),
                                Pair("class_id", router.classid)
                            )
                        )
                    }
                }
            }

            //第三方连接地址
            if (!TextUtils.isEmpty(router.url)) {
                // This uses the application context rather than the caller's. Without a url, an
                // unhandled newsType opens nothing.
                SPIInstance.umengService.openWeb(
                    ComposeBaseApplication.context, router.url, router.title,
                    router.absContent, router.pic
                )
            }
        } else {
            // 无类型时按 routerType 跳转
            when (router.routerType) {
                // This type uses a fixed title and takes classid as text, with excludeTitle passed
                // as given.
                33 -> {//党报头版
                    SPIInstance.newsService.startInteractiveList(
                        true,
                        "党报头版",
                        router.classid.toString(),
                        router.excludeTitle
                    )

                }
                1 -> {//文章
                    // The article intent has the same seven extras as the gallery branch, plus
                    // IsBigPic and BigPic. The event is reported after the screen is started.
                    val intent = Intent()
                    intent.putExtra("title", router.title)
                    intent.putExtra("ID", router.ID)
                    intent.putExtra("classid", router.classid)
                    intent.putExtra("absContent", router.absContent)
                    intent.putExtra("url", router.url)
                    intent.putExtra("pic", router.pic)
                    intent.putExtra("zt", router.zt)
                    intent.putExtra("IsBigPic", router.IsBigPic)
                    intent.putExtra("BigPic", router.BigPic)
                    //稿件源  给稿件使用
                    intent.putExtra("serverFrom",router.serverFrom.toString())

                    //跳转新闻
                    SPIInstance.newsService.startNewsActivity(intent)

                    // 埋點
                    likeService?.let {
                        likeService.onEvent(
                            "news_detail",
                            likeService.buildParams(
                                Pair("title", router.title),
                                Pair("news_id", router.ID),
                                Pair("class_id", router.classid)
                            )
                        )
                    }
                }


                2 -> {//专题
                    // The topic screen is started before the event is reported, and the event uses
                    // classid as topic_id.
                    SPIInstance.newsService.startTopicDetail(
                        router.ID,
                        router.title,
                        router.pic,
                        router.publishTime,
                        router.topicExtra,
                        router.serverFrom.toString(),
                        router.IsBigPic,
                        router.BigPic
                    )

                    // 埋点
                    likeService?.let {
                        likeService.onEvent(
                            "zhuanti_detail",
                            likeService.buildParams(
                                Pair("title", router.title),
                                Pair("topic_id", router.classid)
                            )
                        )
                    }
                }


                // For these types a non-empty url is first offered to SchemeUtil.handleScheme.
                // Only when that returns false does the web page open, with the big-picture
                // arguments as well. Without a url, nothing opens and no event is sent.
                10, 7, 6 -> {//率先打开三方,原生内部要打开

                    if (!TextUtils.isEmpty(router.url)) {
                        if (!SchemeUtil.handleScheme(router.url)) {
                            SPIInstance.umengService.openWeb(
                                ComposeBaseApplication.context, router.url, router.title,
                                router.absContent, router.pic,router.IsBigPic,router.BigPic
                            )
                        }

                        if (!TextUtils.isEmpty(router.ID)) {
                            // The "-1" event is reported whether the url went to the scheme
                            // handler or to the web page.
                            if ("-1".equals(router.ID)) {
                                // 埋点：id为-1时上报
                                likeService?.let {
                                    likeService.onEvent(
                                        "news_detail",
                                        likeService!!.buildParams(
                                            Pair("title", router.title),
                                            Pair("news_id", router.ID),
                                            Pair("class_id", router.classid)
                                        )
                                    )
                                }
                            }
                        }
                    }

                }

                4 -> {//推荐内容
                    // The recommended video screen always gets this fixed title, with classid, ID
                    // and serverFrom as text.
                    VocServiceLoader.load(INewsService::class.java).startRecommendVideo("推荐视频",router.classid,router.ID,router.serverFrom.toString())
                }

                11 -> {//随手拍
                    // This posts JumpXiangWenEvent(0) on RxBus instead of starting a screen
                    // directly, so navigation depends on whatever subscribes to that event.
                    RxBus.getDefault().post(JumpXiangWenEvent(0))
                }
                15 -> { //互动列表，在线访谈
                    // code is compared with the literal while ignoring case. A match opens the
                    // online interview; any other code opens the interactive list with the
                    // router's own title.
                    if ("xhn_2736".equals(router.code, ignoreCase = true)) { //互动列表，在线访谈
                        SPIInstance.newsService.startOnlineInterview(router.title,router.code.toString())
                    } else { //投票
                        SPIInstance.newsService.startInteractiveList(
                            true,
                            router.title,
                            router.classid.toString(),
                            router.excludeTitle
                        )
                    }
                }
                16 -> { //办事服务
                    // The city service receives code as text and the title.
                    SPIInstance.zhengWuService!!.startCityService(router.code.toString(), router.title)
                }
                17 -> {//智库
                        // The think tank screen receives classid, title and code as they are.
                        SPIInstance.newsService.startThinkTank(router.classid,
                            router.title,
                            router.code,
                          );
                }
                20 -> {
                    // A null ID is passed as "".
                    VocServiceLoader.load(ITopicService::class.java)?.startTopic(router?.ID ?: "")
                }
                21 -> {
                    //小视频
                    if (!TextUtils.isEmpty(router.witnessJson)) {
                        // witnessJson is parsed into one Witness and wrapped in a one-item list.
                        // The witness list is started only when parsing gives a non-null value; an
                        // empty witnessJson shows an error toast instead.
                        val witness = GsonUtils.fromJson(router.witnessJson, Witness::class.java)
                        val beans: MutableList<Witness?> = ArrayList()
                        beans.add(witness)
                        if (witness != null) {
                            SPIInstance.mediaService.startWitnessList(witness.id, null, beans, true)
                        }
                    } else {
                        MyToast.show(ComposeBaseApplication.context, "视频数据出错");
                    }
                }
                14, 0 -> {//视频
                    // Unlike the newsType detail path, this call passes routerType, IsBigPic,
                    // BigPic and serverFrom. The event is reported after the screen starts.
                    SPIInstance.newsService.startNewsDetail(
                        router.ID,
                        router.classid,
                        router.code?.toString() ?: "",
                        router.title,
                        router.zt,
                        router.routerType,
                        router.newsType,
                        router.IsBigPic,
                        router.BigPic,
                        router.serverFrom.toString(),
                        false,
                        router.extraFlag
                    )

                    // 埋點
                    likeService?.let {
                        likeService.onEvent(
                            "news_detail",
                            likeService.buildParams(
                                Pair("title", router.title),
                                Pair("news_id", router.ID),
                                Pair("class_id", router.classid)
                            )
                        )
                    }
                }

                else -> {
                    //第三方连接地址
                    if (!TextUtils.isEmpty(router.url)) {
                        // Any routerType not listed above opens url in a web page when it is
                        // non-empty; otherwise nothing happens and no event is sent.
                        SPIInstance.umengService.openWeb(
                            ComposeBaseApplication.context,
                            router.url,
                            router.title,
                            router.absContent,
                            router.pic
                        )
                    }
                }
            }

        }
    }
}

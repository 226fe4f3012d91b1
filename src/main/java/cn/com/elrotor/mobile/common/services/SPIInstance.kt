/*
 * Holds one instance of each service interface, each loaded through VocServiceLoader by its class.
 * Kotlin sets all the fields together when the object is first accessed, so touching any one field
 * loads all thirteen services in field order. @JvmField exposes them to Java as static fields with
 * no getters.
 */
package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.audio.IAudioPlayerService
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService

/** One instance of each service the screens use, loaded from META-INF/services when first touched. */
object SPIInstance {
    @JvmField val arService: IArService = VocServiceLoader.load(IArService::class.java)
    @JvmField val audioPlayerService: IAudioPlayerService = VocServiceLoader.load(IAudioPlayerService::class.java)
    @JvmField val linkService: ILinkService = VocServiceLoader.load(ILinkService::class.java)
    @JvmField val mediaService: IMediaService = VocServiceLoader.load(IMediaService::class.java)
    /**
     * monitorService and umengService are different interfaces: IUmengAutoService logs analytics
     * events, and IUmengService opens web pages.
     */
    @JvmField val monitorService: IUmengAutoService = VocServiceLoader.load(IUmengAutoService::class.java)
    @JvmField val newsService: INewsService = VocServiceLoader.load(INewsService::class.java)
    @JvmField val playerService: IPlayerService = VocServiceLoader.load(IPlayerService::class.java)
    @JvmField val routerService: IRouterService = VocServiceLoader.load(IRouterService::class.java)
    @JvmField val scanResultService: IScanResultService = VocServiceLoader.load(IScanResultService::class.java)
    @JvmField val shareService: IShareService = VocServiceLoader.load(IShareService::class.java)
    @JvmField val umengService: IUmengService = VocServiceLoader.load(IUmengService::class.java)
    @JvmField val webViewService: IWebViewService = VocServiceLoader.load(IWebViewService::class.java)
    @JvmField val zhengWuService: IZhengWuService = VocServiceLoader.load(IZhengWuService::class.java)
}

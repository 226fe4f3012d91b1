/*
 * Hosts a web page in a Compose screen with a custom action bar for back, close, refresh and
 * share, and keeps that bar, the share data and the favorite state in step with the page. Startup
 * reads the launch intent, derives the news id, logs the open and queries the local favorite
 * store. The page then reports titles, colors, share data and toolbar flags through the JavaScript
 * interface methods, which write Compose state that the bar reads on recomposition. Navigation
 * passes through shouldInterceptUrl and onPageLoadFinished, which track currentUrl and reset or
 * enable sharing. Favorites go either to a network service or to a local database whose result
 * comes back through a Messenger to the nested handlers; on success both paths update
 * favoriteLiveData and post a favorites event.
 */
package cn.com.elrotor.mobile.common.webview

import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.util.Pair
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.hexToColor
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.ObserveRxBusEvents
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.theme.VocTheme
import cn.com.elrotor.composebase.utils.MD5Tools
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.ScanEvent
import cn.com.elrotor.mobile.common.rxbusevent.SharePosterEvent
import cn.com.elrotor.mobile.common.rxbusevent.ShareResultEvent
import cn.com.elrotor.mobile.common.rxbusevent.ShortVideoCallbackEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.webview.utils.handleSpecialUrl
import java.lang.ref.WeakReference

/**
 * Implements WebActivityFunctionsInterface and is handed to the web view as waf, so the page's
 * script calls land in the override methods below.
 */
class WebPageActivity : BaseComposeActivity(), WebActivityFunctionsInterface {

    // Intent 数据
    private var title: String? = ""
    /**
     * Launch URL, an empty string when the intent lacks it; it stays fixed for the activity's
     * life, while currentUrl follows navigation.
     */
    private var url: String? = ""
    private var content: String? = ""
    /**
     * First read from the "dbID" extra, then replaced in initPage by the MD5 of url when url is
     * non-empty; it is the key for the local favorite query, add and delete.
     */
    var newsId: String? = ""
    /**
     * Passed unchanged to the history and online favorite calls.
     */
    var dbId: String? = ""
    private var showTitle: Boolean = false
    /**
     * Compose state so that a script call can hide or show the share icon at runtime; it starts
     * from the "isShowShare" extra.
     */
    var isShowShare by mutableStateOf(true)
    /**
     * When false, the share panel gets a no-op favorite click and a null favorite state.
     */
    private var showFavorite: Boolean = true
    private var pic: String? = ""
    /**
     * Only copied into the local favorite record built in toggleFavorite.
     */
    var bigPicFlag: Int = 0
    var bigPic: String? = ""

    // UI 状态 - 使用 Compose State
    var isToolbarVisible by mutableStateOf(true)
    var backgroundColor by mutableStateOf(Color.White)
    var titleColor by mutableStateOf(hexToColor("#333333"))
    /**
     * Chooses the white icon variants; setActionBarColor sets it together with titleColor.
     */
    var isDarkBackground by mutableStateOf(false)
    var titleText by mutableStateOf("")
    private val webViewState = VocWebViewState()
    /**
     * Last URL seen by shouldInterceptUrl or onPageLoadFinished; while it is empty, share and
     * favorite fall back to url.
     */
    private var currentUrl: String = ""

    // 收藏相关状态
    var isCollectVisible by mutableStateOf(true)
    /**
     * True until the web view reports progress 100; while true, the refresh slot shows a spinner
     * and ignores taps.
     */
    private var isLoading by mutableStateOf(true)
    /**
     * Stays false until the first onPageLoadFinished, so the share icon is dimmed and inert during
     * the first load.
     */
    var isShareEnabled by mutableStateOf(false)
    @JvmField var favoriteLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    // 自定义分享数据
    var customShare = false
    var shareTitle: String? = null
    var shareContent: String? = null
    var shareUrl: String? = null
    var shareImage: String? = null
    var shareCover: String? = null

    /**
     * Both services are resolved once, when the activity is constructed.
     */
    private val newsService: INewsService = VocServiceLoader.load(INewsService::class.java)
    private val loginService: ILoginService = VocServiceLoader.load(ILoginService::class.java)

    /**
     * 根据 URL 初始化页面
     */
    private fun initPage() {
        // A null url skips the whole block, but the favorite query below still runs.
        url?.let { urlValue ->
            when {
                // An empty URL leaves only the let block: MD5 and logging are skipped, but
                // checkFavoriteStatus still runs.
                urlValue.isEmpty() -> return@let
                // A URL that handleSpecialUrl takes over closes the activity and returns from
                // initPage itself, so the favorite query is skipped.
                handleSpecialUrl(urlValue) -> {
                    finish()
                    return
                }
            }
            // Replaces the "dbID" value, so the local favorite key depends only on the URL; the
            // same URL opened twice maps to the same record.
            newsId = MD5Tools.md5(urlValue)
            val monitor = SPIInstance.monitorService
            monitor.onEvent("web_open",
                monitor.buildParams(Pair("url", urlValue), Pair("title", title)))
        }
        // Reads newsId and url, so it must run after the MD5 step.
        checkFavoriteStatus()
    }

    override fun initData() {
        // Extras must be read first because initPage reads url and title.
        readIntentExtras()
        initPage()
    }

    @Composable
    override fun renderComposableContent() {
        VocTheme {
            NoRippleTheme {
                ImmerseComposable(immerseStatus = isToolbarVisible, withStatus = true) {
                    // safeDrawingPadding keeps the bar and page clear of system bars; the weighted
                    // Box gives the web view all height below the bar.
                    Column(modifier = Modifier.safeDrawingPadding()) {
                        renderActionBar()
                        Box(modifier = Modifier.weight(1.0f)) {
                            renderContent()
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun renderActionBar() {
        // With the toolbar hidden nothing is emitted here, so the web view fills the column.
        if (!isToolbarVisible) return

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .height(scaledDp(44))
                .padding(horizontal = scaledDp(12)),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                Image(
                    painter = painterResource(
                        if (isDarkBackground)
                            cn.com.elrotor.mobile.common.R.mipmap.icon_back_white
                        else
                            cn.com.elrotor.mobile.common.R.mipmap.icon_back
                    ),
                    contentDescription = "back",
                    modifier = Modifier
                        .size(scaledDp(23))
                        .clickable { onBackClick() }
                )

                // 关闭按钮（可后退时显示）
                if (webViewState.canGoBack() && isCollectVisible) {
                    // Shown only when the web view has history and isCollectVisible is true, so
                    // "liveapp" pages lose the close button even with history.
                    Image(
                        painter = painterResource(
                            if (isDarkBackground)
                                cn.com.elrotor.mobile.common.R.mipmap.icon_finish_white
                            else
                                cn.com.elrotor.mobile.common.R.mipmap.icon_finish
                        ),
                        contentDescription = "home",
                        modifier = Modifier
                            .padding(start = scaledDp(20))
                            .size(scaledDp(20))
                            .clickable { finish() }
                    )
                }

                // Pushes refresh and share to the right edge.
                Spacer(modifier = Modifier.weight(1f))

                // 刷新按钮，加载中显示进度
                Box(
                    modifier = Modifier
                        .size(scaledDp(20))
                        .clickable(enabled = !isLoading) {
                            // Reachable only while not loading, since the clickable is disabled
                            // during a load.
                            webViewState.reload()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    if (isLoading) {
                        // Drawn inside the same fixed 20dp box as the icon, so swapping the two
                        // does not move the share icon.
                        CircularProgressIndicator(
                            modifier = Modifier.size(scaledDp(16)),
                            color = Color.Gray,
                            strokeWidth = scaledDp(2)
                        )
                    } else {
                        Image(
                            painter = painterResource(
                                if (isDarkBackground)
                                    cn.com.elrotor.mobile.common.R.mipmap.icon_fresh_w
                                else
                                    cn.com.elrotor.mobile.common.R.mipmap.icon_fresh
                            ),
                            contentDescription = "refresh",
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }

                if (isShowShare) {
                    // Drawn at half alpha and not clickable until a page has finished loading.
                    Image(
                        painter = painterResource(
                            if (isDarkBackground)
                                cn.com.elrotor.mobile.common.R.mipmap.icon_share_white
                            else
                                cn.com.elrotor.mobile.common.R.mipmap.icon_more
                        ),
                        contentDescription = "share",
                        modifier = Modifier
                            .padding(start = scaledDp(20))
                            .size(scaledDp(20))
                            .clickable(enabled = isShareEnabled) {
                                shareContent()
                            },
                        alpha = if (isShareEnabled) 1.0f else 0.5f
                    )
                }
            }

            // 标题
            VocText(
                text = titleText,
                modifier = Modifier.padding(horizontal = scaledDp(60)),
                color = titleColor,
                fontSize = scaledSp(16),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    @Composable
    override fun renderContent() {
        // The URL passed in is always the launch url; the value given to onScrollChanged is
        // treated as load progress, so 100 or more clears isLoading.
        VocWebViewComposable(
            url = url ?: "",
            refreshType = VocWebViewRefreshType.NONE,
            title = title,
            progressShow = true,
            client = webViewState,
            onPageProcess = { pageUrl -> onPageLoadFinished(pageUrl) },
            onScrollChanged = { progress -> isLoading = progress < 100 },
            onOverrideUrlLoading = { _, loadUrl -> shouldInterceptUrl(loadUrl) },
            waf = this
        )
        ObserveRxBusEvents {
            on<ShareResultEvent> { event ->
                val status = if (event.status == 1) "1" else "0"
                // A status of 1 maps to "1"; any other value maps to "0".
                webViewState.loadUrl("javascript:setShareResult({\"status\":\"$status\"})")
            }
            on<SharePosterEvent> { event ->
                SPIInstance.shareService.sharePoster(
                    title = shareTitle,
                    content = shareContent,
                    cover = shareCover,
                    link = shareUrl,
                    poster = if (!shareCover.isNullOrEmpty()) shareCover else event.poster,
                    positionId = 2,
                    onFavoriteRetry = { toggleFavorite() },
                    favoriteStateOf = { favoriteLiveData }
                )
            }
            on<ScanEvent> { event ->
                webViewState.loadUrl("javascript:setScanCode(${toJsStringLiteral(event.result.toString())})")
            }
            on<ShortVideoCallbackEvent> { event ->
                webViewState.loadUrl("javascript:setShortVideo(${event.toJson()})")
            }
        }
    }

    private fun toJsStringLiteral(value: String): String {
        val sb = StringBuilder("'")
        value.forEach { c ->
            if (c.code < 128 && c.isLetterOrDigit()) {
                sb.append(c)
            } else {
                // Four lowercase hex digits fit any Char, since its code is at most 0xFFFF.
                sb.append("\\u").append("%04x".format(c.code))
            }
        }
        sb.append("'")
        return sb.toString()
    }

    /**
     * 当页面加载完成时，更新分享状态
     */
    fun onPageLoadFinished(url: String?) {
        // For a non-null url this makes currentUrl equal to url; a null url stores "".
        currentUrl = url ?: ""
        // Because of that assignment the inner comparison holds for any non-null url, so when a
        // launch URL exists and the finished URL does not start with "http", such as
        // "about:blank", the activity closes. A null finished URL fails the inner check and falls
        // through.
        if (!this.url.isNullOrEmpty() && (url == null || !url.startsWith("http"))) {
            if (url == currentUrl) {
                finish()
                return
            }
        }
        // From here on the share icon is enabled.
        isShareEnabled = true

        // The intent or script title wins over the web page's own title.
        val shareTitle = if (!title.isNullOrEmpty()) {
            title
        } else {
            webViewState.pageTitle()
        }

        // History records the launch url, not currentUrl; the completion callback is ignored.
        newsService.addHistory(dbId, this.url ?: "", shareTitle) {}
    }

    /**
     * URL 拦截
     */
    fun shouldInterceptUrl(urlValue: String): Boolean {
        // Only web schemes reset the custom share data and can hide the close button.
        if (urlValue.startsWith("http://") || urlValue.startsWith("https://")) {
            if (urlValue.contains("liveapp")) {
                isCollectVisible = false
            }
            customShare = false
        }
        // currentUrl is updated and the open is logged even for URLs that handleSpecialUrl then
        // takes over.
        currentUrl = urlValue
        val monitor = SPIInstance.monitorService
        monitor.onEvent("web_open",
            monitor.buildParams(Pair("url", urlValue), Pair("title", title)))
        // This result becomes the answer to onOverrideUrlLoading.
        return handleSpecialUrl(urlValue)
    }

    /**
     * 返回按钮点击
     */
    fun onBackClick() {
        // Steps back through web history before closing the activity.
        if (webViewState.canGoBack()) {
            webViewState.goBack()
        } else {
            finish()
        }
    }

    /**
     * 分享内容处理
     */
    fun shareContent() {
        // Script-supplied share data; the cover is preferred over the image when non-empty.
        if (customShare) {
            // JS 传入的分享内容
            SPIInstance.shareService.share(
                this, shareUrl, shareTitle, shareContent,
                if (!shareCover.isNullOrEmpty()) shareCover else shareImage,
                showFavoriteForShare = true,
                showCopyLink = true,
                showPoster = true,
                onShoucangClick = if (showFavorite) {
                    { toggleFavorite() }
                } else {
                    {}
                },
                favoriteStateLiveData = if (showFavorite) {
                    { favoriteLiveData }
                } else {
                    { null }
                }
            )
        } else {
            // 本地默认的分享内容
            val shareTitleValue = if (!webViewState.pageTitle().isNullOrEmpty()) {
                // The page's title wins here, the reverse of the order in onPageLoadFinished.
                webViewState.pageTitle()
            } else {
                title
            }
            // Shares the page currently shown, falling back to the launch url before any
            // navigation is seen.
            val shareUrlValue = currentUrl.ifEmpty { url }
            // The body text is always the intent's "content" extra in this branch.
            SPIInstance.shareService.share(
                this, shareUrlValue, shareTitleValue, content,
                if (!shareCover.isNullOrEmpty()) shareCover else shareImage,
                showFavoriteForShare = true,
                showCopyLink = true,
                showPoster = true,
                onShoucangClick = if (showFavorite) {
                    { toggleFavorite() }
                } else {
                    {}
                },
                favoriteStateLiveData = if (showFavorite) {
                    { favoriteLiveData }
                } else {
                    { null }
                }
            )
        }
    }

    /**
     * JavaScript 接口 - 设置分享按钮是否可见
     */
    override fun setShareVisibleFromJs(visible: String?) {
        // "1", or "true" in any case, shows the icon; null and any other value hide it, so "TRUE"
        // shows and "yes" hides.
        val isVisible = visible == "1" || visible.equals("true", ignoreCase = true)
        isShowShare = isVisible
    }

    /**
     * JavaScript 接口 - 设置工具栏是否可见
     */
    override fun setToolbarVisibleFromJs(visible: String?) {
        val isVisible = visible == "1" || visible.equals("true", ignoreCase = true)
        // Hiding the toolbar also turns off the immerse status passed to ImmerseComposable.
        isToolbarVisible = isVisible
    }

    override fun onTitleChanged(title: String?) {
        // Empty titles are ignored, keeping the previous one; updating this.title also changes the
        // title used for share, history and favorites.
        if (!title.isNullOrEmpty()) {
            titleText = title
            this.title = title
        }
    }

    /**
     * Accepts the report and ignores it.
     */
    override fun onShareStateChanged(hasTitle: Boolean, hasUrl: Boolean, hasImage: Boolean) {
    }

    /**
     * JavaScript 接口 - 设置标题栏背景色，并按亮度决定图标与标题颜色
     */
    override fun setActionBarColor(color: String?) {
        if (!color.isNullOrEmpty()) {
            // Parse errors, such as an unknown color name, are swallowed, leaving the previous
            // colors in place.
            runCatching {
                val parseColor = android.graphics.Color.parseColor(color)
                backgroundColor = Color(parseColor)
                // Weighted brightness 0.299R + 0.587G + 0.114B over 255: "#336699" gives 15.249 +
                // 59.874 + 17.442 = 92.565, about 0.363, below 0.5, so white icons and a white
                // title are used.
                val red = android.graphics.Color.red(parseColor) * 0.299
                val redGreen = android.graphics.Color.green(parseColor) * 0.587 + red
                if ((android.graphics.Color.blue(parseColor) * 0.114 + redGreen) / 255 < 0.5) {
                    isDarkBackground = true
                    titleColor = Color.White
                } else {
                    isDarkBackground = false
                    titleColor = hexToColor("#333333")
                }
            }
        }
    }

    override fun onRefreshRequested() {
        // Only raises a flag on webViewState; when a reload happens is decided there.
        webViewState.setNeedRefresh(true)
    }

    fun setShareInfo(
        title: String?,
        content: String?,
        url: String?,
        image: String?,
        cover: String?
    ) {
        // Makes shareContent, toggleFavorite and the poster share use these values until the next
        // http(s) navigation.
        customShare = true
        shareTitle = title
        shareContent = content
        shareUrl = url
        shareImage = image
        shareCover = cover
    }

    /**
     * 获取 Intent 数据
     */
    fun readIntentExtras() {
        // A null intent leaves every field at its declared default.
        intent?.let {
            title = it.getStringExtra("title") ?: ""
            url = it.getStringExtra("url") ?: ""
            content = it.getStringExtra("content") ?: ""
            // newsId and dbId read the same key; initPage may later replace newsId.
            newsId = it.getStringExtra("dbID") ?: ""
            dbId = it.getStringExtra("dbID") ?: ""
            showTitle = it.getBooleanExtra("isShowTitle", false)
            isShowShare = it.getBooleanExtra("isShowShare", true)
            showFavorite = it.getBooleanExtra("isShowShoucang", true)
            pic = it.getStringExtra("pic") ?: ""
            bigPicFlag = it.getIntExtra("IsBigPic", 0)
            bigPic = it.getStringExtra("BigPic") ?: ""
        }
        // The intent title shows in the bar only with isShowTitle, while onTitleChanged sets the
        // bar title regardless.
        if (showTitle && !title.isNullOrEmpty()) {
            titleText = title!!
        }
    }

    /**
     * 屏幕方向变化处理
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the screen on in landscape and clears the flag in portrait; any other orientation
        // value leaves the flag as it was.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window format is in place before the base class builds
        // its content.
        window.setFormat(PixelFormat.TRANSLUCENT)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Releases the player before the base teardown.
        SPIInstance.playerService.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback whenever the activity leaves the foreground.
        SPIInstance.playerService.pause()
    }

    /**
     * 查询收藏状态
     */
    fun checkFavoriteStatus() {
        // Runs synchronously; only a count of exactly 1 counts as favorited, while 0 or any other
        // count reads as not favorited.
        val count = ShoucangUtil.queryShoucang(this, newsId, "", "0", url)
        favoriteLiveData.value = count == 1
    }

    /**
     * 改变收藏状态
     */
    fun toggleFavorite() {
        // The title used is the custom share title, then the intent or script title, then the web
        // page's title.
        val currentShareUrl = currentUrl.ifEmpty { url }

        val currentShareTitle = if (customShare && !shareTitle.isNullOrEmpty()) {
            shareTitle
        } else if (!title.isNullOrEmpty()) {
            title
        } else {
            webViewState.pageTitle()
        }

        // The current state picks remove or add; a null value counts as not favorited.
        if (favoriteLiveData.value == true) {
            // 已收藏，执行删除
            if (ComposeBaseApplication.isOnlineFavorite) {
                // 在线收藏，需要登录
                if (!SharedPreferencesTools.isLogin()) {
                    // Without login nothing changes; the user must tap again after logging in.
                    MyToast.show("您还未登录,请先登录")
                    loginService.login(this)
                } else {
                    newsService.removeFavorite(
                        dbId,
                        currentShareUrl,
                        currentShareTitle,
                        object : MvvmNetworkObserver<VocBaseResponse>() {
                            override fun onSuccess(response: VocBaseResponse?, isFromCache: Boolean) {
                                // Only stateCode 1 flips the state; any other code leaves it
                                // unchanged with no toast.
                                if (response != null && response.stateCode == 1) {
                                    favoriteLiveData.value = false
                                    FavoritesEventPublisher.postFavoritesEvent(RxBus.getDefault())
                                    if (!response.message.isNullOrEmpty()) {
                                        MyToast.show(this@WebPageActivity, response.message)
                                    }
                                }
                            }

                            override fun onFailure(throwable: ResponseThrowable?) {
                                if (throwable != null && !throwable.message.isNullOrEmpty()) {
                                    MyToast.show(this@WebPageActivity, throwable.message)
                                }
                            }
                        }
                    )
                }
            } else {
                // 本地收藏，从本地数据库删除
                val oauthToken = SharedPreferencesTools.getString("oauth_token")
                // The Handler binds to the calling thread's Looper, and the Messenger lets
                // ShoucangUtil post the result back to it.
                val delShoucangHandler = DelShoucangHandler(this)
                val messenger = Messenger(delShoucangHandler)
                // Local delete matches by newsId and token, not by URL.
                ShoucangUtil.deleteShoucang(this, oauthToken, newsId, "", "0", messenger)
            }
        } else {
            // 未收藏，执行收藏
            if (ComposeBaseApplication.isOnlineFavorite) {
                // 在线收藏，需要登录
                if (!SharedPreferencesTools.isLogin()) {
                    MyToast.show("您还未登录,请先登录")
                    loginService.login(this)
                } else {
                    newsService.addFavorite(
                        dbId,
                        currentShareUrl,
                        currentShareTitle,
                        object : MvvmNetworkObserver<VocBaseResponse>() {
                            override fun onSuccess(response: VocBaseResponse?, isFromCache: Boolean) {
                                if (response != null && response.stateCode == 1) {
                                    favoriteLiveData.value = true
                                    FavoritesEventPublisher.postFavoritesEvent(RxBus.getDefault())
                                    if (!response.message.isNullOrEmpty()) {
                                        MyToast.show(this@WebPageActivity, response.message)
                                    }
                                }
                            }

                            override fun onFailure(throwable: ResponseThrowable?) {
                                if (throwable != null && !throwable.message.isNullOrEmpty()) {
                                    MyToast.show(this@WebPageActivity, throwable.message)
                                }
                            }
                        }
                    )
                }
            } else {
                // 本地收藏，添加到本地数据库
                val shoucang = Shoucang().apply {
                    // IsAtlas 6 matches the first argument passed to getFavItemType below;
                    // PublishTime is 0 when the intent has no "publishTime".
                    this.newsID = this@WebPageActivity.newsId
                    flag = 1
                    IsAtlas = 6
                    IsPic = 0
                    PublishTime = getIntent().getLongExtra("publishTime", 0L)
                    this.title = currentShareTitle
                    Url = currentShareUrl
                    this.pic = this@WebPageActivity.pic
                    IsBigPic = bigPicFlag
                    BigPic = this@WebPageActivity.bigPic
                    ClassCn = getIntent().getStringExtra("classCn")
                    this.itemType = News_list.getFavItemType(6, bigPicFlag, 0)
                }
                val oauthToken = SharedPreferencesTools.getString("oauth_token")
                val addShoucangHandler = AddShoucangHandler(this)
                val messenger = Messenger(addShoucangHandler)
                ShoucangUtil.addShoucang(this, oauthToken, shoucang, messenger)
            }
        }
    }

    /**
     * 收藏结果处理 - 静态 Handler 避免内存泄漏
     */
    class AddShoucangHandler(activity: WebPageActivity?) : Handler() {
        /**
         * Weak reference, so a destroyed activity is not kept alive by a pending result and is
         * simply skipped.
         */
        val activityRef = WeakReference<WebPageActivity>(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = this.activityRef.get()
            if (activity != null) {
                // arg1 1 means added: set favorited, show the message and post the event; -99 and
                // -1 only show the message, and any other code is ignored.
                when (msg.arg1) {
                    1 -> {
                        activity.favoriteLiveData.value = true
                        MyToast.show(activity, msg.obj as String)
                        FavoritesEventPublisher.postFavoritesEvent(RxBus.getDefault())
                    }
                    -99, -1 -> {
                        MyToast.show(activity, msg.obj as String)
                    }
                }
            }
        }
    }

    /**
     * Mirrors AddShoucangHandler for deletion: arg1 1 clears the favorite state, -99 and -1 only
     * show the message.
     */
    class DelShoucangHandler(activity: WebPageActivity?) : Handler() {
        val activityRef = WeakReference<WebPageActivity>(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = this.activityRef.get()
            if (activity != null) {
                // Any code other than 1, -99 and -1 is ignored.
                when (msg.arg1) {
                    1 -> {
                        activity.favoriteLiveData.value = false
                        MyToast.show(activity, msg.obj as String)
                        FavoritesEventPublisher.postFavoritesEvent(RxBus.getDefault())
                    }
                    -99, -1 -> {
                        MyToast.show(activity, msg.obj as String)
                    }
                }
            }
        }
    }

    companion object {
        // Bodies of the share panel's do-nothing callbacks (favorite off), reached from the Java helpers.
        @JvmStatic fun emptyLiveData() {}
        @JvmStatic fun nullLiveData(): MutableLiveData<Boolean>? = null
        @JvmStatic fun nullUnitTwo() {}
        @JvmStatic fun nullUnitThree() {}
    }
}

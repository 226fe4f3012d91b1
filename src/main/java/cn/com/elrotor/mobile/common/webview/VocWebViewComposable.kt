/*
 * Shows a web page or an HTML string in Compose through a VocWebView, optionally inside a
 * pull-to-refresh layout, with a thin progress bar and a tips overlay for loading and error
 * states. The AndroidView factory either reuses the view cached for the activity and cacheKey, or
 * creates a WebView and binds its status callbacks so that they write Compose state and call the
 * caller's lambdas. Once myWebView is set, an effect loads the url or html. Counters and fields on
 * VocWebViewState trigger back, reload and load actions. On ON_DESTROY the WebView is destroyed or
 * returned to WebViewPool, and its cache entry is removed.
 */
package cn.com.elrotor.mobile.common.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.elrotor.composebase.composables.VisibilityComposable
import cn.com.elrotor.composebase.composables.findActivity
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.rxbus.ObserveRxBusEvents
import cn.com.elrotor.composebase.rxbus.SubscriptionBuilder
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.common.rxbusevent.WordSizeEvent
import cn.com.elrotor.mobile.common.webview.javascriptinterface.DisableNativeRefreshEvent
import cn.com.elrotor.mobile.common.webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.webview.utils.VocWebViewStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.util.WeakHashMap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Maps an activity context to a map from cacheKey to the top-level view added to Compose, which is
 * the refresh layout when there is one. The context keys are held weakly, and every access in this
 * file is synchronized on the map itself.
 */
internal val viewCache = WeakHashMap<Context, MutableMap<String, View>>()
/**
 * Shared main-looper handler that runOnMainThread uses to post work from other threads.
 */
val mainHandler = Handler(Looper.getMainLooper())

@Composable
fun VocWebViewComposable(
    url: String? = null, // URL 地址
    html: String? = null, // 本地 HTML 内容
    refreshType: VocWebViewRefreshType = VocWebViewRefreshType.NONE, // 刷新类型
    title: String? = "", // 标题
    progressShow: Boolean = false, // 是否显示进度条
    client: VocWebViewState = rememberVocWebViewState(), // WebView 状态
    onPageStarted: ((WebView) -> Unit)? = null, // 页面开始回调
    onPageProcess: ((String?) -> Unit)? = null, // 页面加载完成回调
    onButtonClicked: ((String?) -> Unit)? = null, // 页面加载失败回调
    onScrollChanged: ((Int) -> Unit)? = null, // 加载进度回调
    onOverrideUrlLoading: ((WebView, String) -> Boolean)? = null, // 拦截 URL 加载
    goWebBack: Boolean = false, // 是否拦截返回键并优先返回上一页
    goBackMobEvent: Boolean = true,
    onPageFinished: ((Float) -> Unit)? = null,
    wordSize: ViewGroup? = null,
    onWebViewCreated: ((WebView) -> Unit)? = null, // WebView 创建回调
    waf: WebActivityFunctionsInterface? = null, // JS 交互 (web activity function)
    pagerState: PagerState? = null, // 页面状态
    secondNav: (@Composable () -> Unit)? = null// 二级导航
) {

    //  init states
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Falls back to the plain context when no activity can be found, so the cache and the WebView
    // always have a context.
    val activityContext = remember(context) { context.findActivity() ?: context }
    // A url takes priority. With no url the key comes from the html hash, for example
    // "local_html_12345". With neither url nor html it is "local_html_0".
    val cacheKey = url ?: "local_html_${html?.hashCode() ?: 0}"

    // The factory and bindWebViewStatus capture these State holders only once, so reading .value
    // always calls the lambdas from the latest recomposition.
    val onPageStartedState = rememberUpdatedState(onPageStarted)
    val onPageProcessState = rememberUpdatedState(onPageProcess)
    val onButtonClickedState = rememberUpdatedState(onButtonClicked)
    val onScrollChangedState = rememberUpdatedState(onScrollChanged)
    val onOverrideUrlLoadingState = rememberUpdatedState(onOverrideUrlLoading)
    val onPageFinishedState = rememberUpdatedState(onPageFinished)
    val onWebViewCreatedState = rememberUpdatedState(onWebViewCreated)

    // Stays null until the factory creates a WebView and becomes null again on ON_DESTROY; the
    // loading effect waits for it to become non-null.
    val myWebView = remember { mutableStateOf<VocWebView?>(null) }

    // Holds load progress as a fraction from 0 to 1, derived from the WebView's 0–100 progress.
    var loadingPercent = remember { mutableFloatStateOf(0f) }
    var isLoadingFailed = remember { mutableStateOf(false) }

    // 视图状态管理
    val viewStatusState = remember { mutableStateOf<ViewStatus>(ViewStatus.SHOW_CONTENT) }
    // 加载失败时的提示文本
    val currentUrlState = remember { mutableStateOf("") }
    // SwipeRefreshLayout 或者 SmartRefreshLayout 容器
    val refreshView = remember { mutableStateOf<View?>(null) }

    // Remembers the last url or html passed to the WebView so the same content is not loaded a
    // second time.
    val currentMethod = remember { mutableStateOf<String?>(null) }

    // 标题不为空时同步到 WebView 状态
    LaunchedEffect(title) {
        // A null or empty title leaves the client's title alone, so the title reported by the page
        // through onReceivedTitle can remain.
        if (!title.isNullOrEmpty()) {
            client.updateTitle(title)
        }
    }

    // 判断是否返回上一页
    if (goWebBack) {
        // Only registered when goWebBack is true; otherwise the system back press is not
        // intercepted here.
        BackHandler(enabled = true) {
            goBackOrFinish(context, myWebView)
        }
    }

    // Keyed on the lifecycle owner, so the observer is removed and added again if the owner
    // changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            handleLifecycleEvent(cacheKey, myWebView, waf, activityContext, event)
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        secondNav?.invoke()

        // weight(1f) gives the web content all height left below secondNav, and clipToBounds keeps
        // the progress bar and content inside that area.
        Box(
            Modifier
                .weight(1f)
                .clipToBounds()
        ) {
            // 加载进度条
            if (loadingPercent.floatValue < 1f && progressShow) {
                // Once progress reaches 100 the fraction is 1f and the bar disappears; zIndex
                // draws it above the WebView.
                LinearProgressIndicator(
                    progress = { loadingPercent.floatValue },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .zIndex(1f),
                    color = Color.Red
                )
            }

            // The retry action sets LOADING and reloads; the text provider returns the message
            // stored by onReceivedError through setErrorMessage.
            TipsComposable(
                viewStatusState,
                {
                    viewStatusState.value = ViewStatus.LOADING
                    myWebView.value?.reload()
                },
                {
                    currentUrlState.value
                }
            ) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = {
                        // Back in composition after a tip (loading/error), the page's cached view returns as is.
                        synchronized(viewCache) { viewCache[activityContext]?.get(cacheKey) }?.let { cached ->
                            (cached.parent as? ViewGroup)?.removeView(cached)
                            // The cached view is detached from its previous parent first, because
                            // a View can have only one parent.
                            return@AndroidView cached
                        }
                        val webView = waf?.let { VocWebView(activityContext, null, false, null, it) } ?: WebViewPool.acquire(activityContext)
                        bindWebViewStatus(
                            webView,
                            client,
                            onPageStartedState,
                            onPageProcessState,
                            onButtonClickedState,
                            onScrollChangedState,
                            onOverrideUrlLoadingState,
                            onPageFinishedState,
                            viewStatusState,
                            { loadingPercent.floatValue = it },
                            { currentUrlState.value = it },
                            { updateBooleanState(isLoadingFailed, it) },
                            { refreshView.value }
                        )
                        onWebViewCreatedState.value?.invoke(webView)
                        val (container, refreshContainer) =
                            wrapWithRefresh(activityContext, webView, refreshType) { webView.reload() }
                        refreshView.value = refreshContainer
                        synchronized(viewCache) {
                            // The container is cached rather than the bare WebView, so a reused
                            // entry comes back together with its refresh wrapper.
                            viewCache.getOrPut(activityContext) { mutableMapOf() }[cacheKey] = container
                        }
                        myWebView.value = webView
                        container
                    }
                )
            }
        }
    }

    // Reads the current value, so the pager effect takes effect only after a recomposition in
    // which the WebView exists.
    pagerState?.let { WebViewBindPagerEffect(myWebView.value, it) }

    // WebView 就绪后加载 URL 或者 Html
    LaunchedEffect(Unit) {
        // Emits each non-null WebView instance. The url wins over html, and currentMethod skips a
        // load when the content matches the previous one.
        snapshotFlow { myWebView.value }
            .filterNotNull()
            .collectLatest { webView ->
                if (!url.isNullOrEmpty()) {
                    if (currentMethod.value != url) {
                        currentMethod.value = url
                        webView.loadUrl(url)
                    }
                } else if (!html.isNullOrEmpty()) {
                    if (currentMethod.value != html) {
                        currentMethod.value = html
                        // The base URL is null, so the HTML is loaded without an origin of its
                        // own.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                    }
                }
            }
    }

    // Keyed on a counter: the initial 0 does nothing, and each increase (for example 0 to 1) runs
    // a single back step or finishes the activity.
    LaunchedEffect(client.goBackEvent.value) {
        if (client.goBackEvent.value > 0) {
            goBackOrFinish(context, myWebView)
        }
    }

    // Follows the same counter rule as goBackEvent; each positive new value reloads once.
    LaunchedEffect(client.reloadEvent.value) {
        if (client.reloadEvent.value > 0) {
            myWebView.value?.reload()
        }
    }

    LaunchedEffect(client.optionEnabled) {
        // The value is applied only if a WebView exists when optionEnabled changes.
        myWebView.value?.setOptionEnabled(client.optionEnabled)
    }

    LaunchedEffect(client.urlToLoad) {
        // An empty urlToLoad is ignored, so clearing the field does not trigger a load.
        if (client.urlToLoad.isNotEmpty()) {
            myWebView.value?.loadUrl(client.urlToLoad)
        }
    }

    ObserveRxBusEvents {
        // Subscriptions live as long as ObserveRxBusEvents stays in the composition.
        registerRxBusEvents(refreshView, myWebView, this)
    }

    VisibilityComposable {
        // Puts the content status back, clears the stored error message and resets the failed flag
        // whenever VisibilityComposable calls back.
        resetContentState(viewStatusState, currentUrlState, isLoadingFailed)
    }
}

/**
 * Steps back through the WebView history while there is any; otherwise finishes the activity found
 * from the context, and does nothing if none is found.
 */
private fun goBackOrFinish(
    context: Context,
    myWebView: MutableState<VocWebView?>
) {
    //返回上一页
    if (myWebView.value?.canGoBack() == true) {
        myWebView.value?.goBack()
    } else {
        context.findActivity()?.finish()
    }
}

/**
 * Pause and resume are forwarded to the WebView. On destroy, ownership decides cleanup: a view
 * built with an interface object is destroyed here, while a pooled view goes back to WebViewPool.
 * The state is then cleared and the cache entry removed, and the whole context map is dropped once
 * it is empty.
 */
private fun handleLifecycleEvent(
    cacheKey: String,
    myWebView: MutableState<VocWebView?>,
    wafi: WebActivityFunctionsInterface?,
    context: Context,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_PAUSE -> myWebView.value?.onPause()
        Lifecycle.Event.ON_RESUME -> myWebView.value?.onResume()
        Lifecycle.Event.ON_DESTROY -> {
            // 确保在主线程中执行销毁操作
            runOnMainThread {
                myWebView.value?.let { webView ->
                    if (wafi != null) {
                        destroyWebView(webView)
                    } else {
                        WebViewPool.release(webView)
                    }
                }
                myWebView.value = null

                // 清理缓存
                synchronized(viewCache) {
                    viewCache[context]?.let { contextMap ->
                        contextMap.remove(cacheKey)
                        if (contextMap.isEmpty()) {
                            viewCache.remove(context)
                        }
                    }
                }
            }
        }

        else -> {} // 处理其他生命周期事件
    }
}

/**
 * 绑定页面状态
 * @param myWebView VocWebView
 * @param pagerState PagerState
 */
@Composable
fun WebViewBindPagerEffect(
    myWebView: VocWebView?,
    pagerState: PagerState
) {
    // Each counter increase turns the pager only if the WebView's eventTimeSlot is less than 500
    // ms old and the pager can move that way. For example, with a slot at 1000 ms, now = 1400
    // gives 400 and the page turns, but 1600 gives 600 and nothing happens.
    if (myWebView != null) {
        LaunchedEffect(myWebView.goNextPage.value) {
            if (myWebView.goNextPage.value > 0) {
                if (pagerState.canScrollForward) {
                    if (System.currentTimeMillis() - myWebView.eventTimeSlot < 500) {
                        pagerState.animateScrollToPage(
                            pagerState.currentPage + 1,
                            animationSpec = tween(300)
                        )
                    }
                }
            }
        }
        LaunchedEffect(myWebView.goUpPage.value) {
            if (myWebView.goUpPage.value > 0) {
                if (pagerState.canScrollBackward) {
                    if (System.currentTimeMillis() - myWebView.eventTimeSlot < 500) {
                        pagerState.animateScrollToPage(
                            pagerState.currentPage - 1,
                            animationSpec = tween(300)
                        )
                    }
                }
            }
        }
    }
}

// 将 WebView 的加载回调同步到 Compose 状态和外部回调
internal fun bindWebViewStatus(
    webView: VocWebView,
    client: VocWebViewState,
    onPageStarted: State<((WebView) -> Unit)?>,
    onPageProcess: State<((String?) -> Unit)?>,
    onButtonClicked: State<((String?) -> Unit)?>,
    onScrollChanged: State<((Int) -> Unit)?>,
    onOverrideUrlLoading: State<((WebView, String) -> Boolean)?>,
    onPageFinished: State<((Float) -> Unit)?>,
    viewStatus: MutableState<ViewStatus>,
    setProgress: (Float) -> Unit,
    setErrorMessage: (String) -> Unit,
    setLoadingFailed: (Boolean) -> Unit,
    getRefreshView: () -> View?
) {
    // Routes each WebView status callback to Compose state and the caller's lambdas:
    // onPageFinished(url) calls onPageProcess, onReceivedError calls onButtonClicked,
    // onProgressChanged passes the raw 0–100 value to onScrollChanged, and onValueChanged calls
    // onPageFinished.
    webView.setVocWebViewStatus(object : VocWebViewStatus {
        override fun onPageStarted(view: WebView) {
            onPageStarted.value?.invoke(view)
            client.updateCanGoBack(view.canGoBack())
        }

        override fun onPageFinished(url: String?) {
            client.updateCanGoBack(webView.canGoBack())
            // A finished load clears any earlier failure, stops the refresh spinner and switches
            // the tips overlay back to content.
            setLoadingFailed(false)
            stopRefreshing(getRefreshView())
            viewStatus.value = ViewStatus.SHOW_CONTENT
            onPageProcess.value?.invoke(url)
        }

        override fun disableRefresh() {
            getRefreshView()?.isEnabled = false
        }

        override fun onReceivedError(message: String?) {
            setErrorMessage(message ?: "")
            // The error path stores the message (an empty string for null) and switches the
            // overlay to REFRESH_ERROR, which offers the retry action.
            setLoadingFailed(true)
            stopRefreshing(getRefreshView())
            viewStatus.value = ViewStatus.REFRESH_ERROR
            onButtonClicked.value?.invoke(message)
        }

        override fun onProgressChanged(progress: Int) {
            // Converts percent to a fraction, for example 45 to 0.45.
            setProgress(progress / 100f)
            onScrollChanged.value?.invoke(progress)
            client.updateCanGoBack(webView.canGoBack())
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returns false when no lambda is given, which lets the WebView load the URL itself.
            return onOverrideUrlLoading.value?.invoke(view, url) ?: false
        }

        override fun onValueChanged(value: Float) {
            onPageFinished.value?.invoke(value)
        }

        override fun onReceivedTitle(title: String?) {
            client.updateTitle(title ?: "")
        }
    })
}

/**
 * Returns the view to put into Compose paired with the refresh layout, or null. NONE returns the
 * WebView itself. Every other type wraps it in a SmartRefreshLayout, which receives a
 * ClassicsHeader only for NORMAL_REFRESH_LAYOUT and has load-more turned off.
 */
internal fun wrapWithRefresh(context: Context,webView: View,refreshType: VocWebViewRefreshType,onRefresh: () -> Unit,
): Pair<View, View?> {

    // Layout params are set only when missing, so params already on the view are kept.
    if (webView.layoutParams == null) {
        webView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    return when (refreshType) {
        VocWebViewRefreshType.NONE -> Pair(webView, null)
        else -> {
            val refreshLayout = SmartRefreshLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

                if (refreshType == VocWebViewRefreshType.NORMAL_REFRESH_LAYOUT) {
                    setRefreshHeader(ClassicsHeader(context))
                }

                setEnableLoadMore(false)
                setOnRefreshListener { onRefresh() }
                addView(webView)
            }

            Pair(refreshLayout, refreshLayout)
        }
    }
}

/**
 * Detaches the WebView, stops loading and clears it before destroy. Any Throwable is printed and
 * swallowed so that the rest of the ON_DESTROY cleanup still runs.
 */
private fun destroyWebView(webView: WebView) {
    try {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.stopLoading()
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

private fun stopRefreshing(view: View?) {
    // Handles both refresh layout types; a null view or any other view is ignored.
    when (view) {
        is SwipeRefreshLayout -> view.isRefreshing = false
        is SmartRefreshLayout -> view.finishRefresh()
    }
}

private inline fun runOnMainThread(crossinline action: () -> Unit) {
    // Runs the action at once when already on the main thread; otherwise it is posted and runs
    // later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mainHandler.post { action() }
    }
}

private fun registerRxBusEvents(
    refreshView: MutableState<View?>,
    myWebView: MutableState<VocWebView?>,
    builder: SubscriptionBuilder
) {
    builder.on<DisableNativeRefreshEvent> {
        // Turns off pull-to-refresh for the current container; does nothing when refreshType is
        // NONE, because refreshView is then null.
        refreshView.value?.isEnabled = false
    }
    builder.on<WordSizeEvent> {
        // A word-size change reloads the page.
        myWebView.value?.reload()
    }
}

fun updateBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun resetContentState(
    viewStatus: MutableState<ViewStatus>,
    currentUrl: MutableState<String>,
    isLoadingFailed: MutableState<Boolean>
) {
    viewStatus.value = ViewStatus.SHOW_CONTENT
    currentUrl.value = ""
    updateBooleanState(isLoadingFailed, false)
}

fun setProgressState(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

/*
 * Builds the view behind a Compose AndroidView for a web page, reusing a cached root view per
 * context and cache key when one exists. On a cache miss the factory gets a VocWebView, either
 * newly built around the given functions interface or taken from WebViewPool. It binds the
 * callbacks and state holders through bindVocWebViewStatus, loads the URL or HTML, wraps the view
 * via wrapWithRefresh and stores the root in viewCache. A cache hit detaches the stored root from
 * its old parent and rebinds the same callbacks without loading again. The update step mirrors
 * loadingState onto a SwipeRefreshLayout root.
 */
package cn.com.elrotor.mobile.common.webview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.mobile.common.webview.javascriptinterface.WebActivityFunctionsInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class WebViewContentLambda(
    private val context: Context,
    private val cacheKey: String,
    private val webViewCallback: State<((WebView) -> Unit)?>,
    private val webViewState: VocWebViewState,
    private val pageStartedCallback: State<((WebView) -> Unit)?>,
    private val urlCallback: State<((String) -> Unit)?>,
    private val pageFinishedCallback: State<((String) -> Unit)?>,
    private val errorCallback: State<((Int) -> Unit)?>,
    private val overrideUrlCallback: State<((WebView, String) -> Boolean)?>,
    private val progressCallback: State<((Float) -> Unit)?>,
    private val functionsInterface: WebActivityFunctionsInterface?,
    private val reuseWebView: Boolean,
    private val parentGroup: ViewGroup?,
    private val nestedScrollSupported: Boolean,
    private val url: String?,
    private val htmlData: String?,
    private val refreshType: VocWebViewRefreshType,
    private val viewStatus: MutableState<ViewStatus>,
    private val webViewHolder: MutableState<VocWebView?>,
    private val progressState: MutableFloatState,
    private val urlState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val refreshViewState: MutableState<View?>,
    private val lastLoadedUrlState: MutableState<String?>,
) {
    @Composable
    fun Content() {
        // The factory is rebuilt only when one of these inputs changes; the mutable state holders
        // are not keys, so a remembered factory keeps writing to the holders it was first built
        // with.
        val vocWebLoadFactory = remember(
            context, cacheKey, webViewCallback, webViewState,
            pageStartedCallback, urlCallback, pageFinishedCallback,
            errorCallback, overrideUrlCallback, progressCallback,
            functionsInterface, reuseWebView, parentGroup,
            nestedScrollSupported, url, htmlData, refreshType,
        ) {
            factory@{ ctx: Context ->
                synchronized(viewCache) {
                    // The lookup uses the constructor's context, not the ctx that AndroidView
                    // passes in. A miss at either map level gives null and falls through to
                    // creating a new view.
                    viewCache[context]?.get(cacheKey)
                }?.let {
                    // A View may have only one parent, so the cached root is detached before
                    // AndroidView attaches it again.
                    val oldParent = it.parent as? ViewGroup
                    oldParent?.removeView(it)
                    // With a SmartRefreshLayout root the web view is its first child. Any other
                    // root must itself be a VocWebView, or webView is null and only the root is
                    // returned.
                    val webView = if (it is SmartRefreshLayout) {
                        (it.getChildAt(0) as? VocWebView)
                    } else {
                        (it as? VocWebView)
                    }

                    webView?.let { w ->
                        webViewHolder.value = w
                        webViewCallback.value?.invoke(w)
                        // Callbacks and state holders are rebound because this composition may
                        // hold different ones than the composition that cached the view.
                        bindVocWebViewStatus(
                            w,
                            webViewState,
                            pageStartedCallback,
                            urlCallback,
                            pageFinishedCallback,
                            errorCallback,
                            overrideUrlCallback,
                            progressCallback,
                            viewStatus,
                            progressUpdater = { v -> progressState.value = v },
                            urlUpdater = { urlState.value = it },
                            isLoadingUpdater = { loadingState.value = it },
                            refreshViewProvider = { refreshViewState.value },
                        )
                        // No page is loaded on this path, so the status goes straight to content.
                        viewStatus.value = ViewStatus.SHOW_CONTENT
                    }
                    // Update cached refresh view
                    if (it is SmartRefreshLayout) {
                        // For other roots, refreshViewState keeps whatever value it had.
                        refreshViewState.value = it
                    }
                    return@factory it
                }

                // A functions interface forces a fresh VocWebView; only without one is the
                // instance taken from WebViewPool.
                val vocWebView = functionsInterface?.let {
                    VocWebView(ctx, null, reuseWebView, parentGroup, it)
                } ?: WebViewPool.acquire(ctx, reuseWebView, parentGroup)
                vocWebView.setIsSupportedNestedScroll(nestedScrollSupported)
                vocWebView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                webViewHolder.value = vocWebView
                webViewCallback.value?.invoke(vocWebView)
                bindVocWebViewStatus(
                    vocWebView,
                    webViewState,
                    pageStartedCallback,
                    urlCallback,
                    pageFinishedCallback,
                    errorCallback,
                    overrideUrlCallback,
                    progressCallback,
                    viewStatus,
                    progressUpdater = { v -> progressState.value = v },
                    urlUpdater = { urlState.value = it },
                    isLoadingUpdater = { loadingState.value = it },
                    refreshViewProvider = { refreshViewState.value },
                )

                // Load the URL if given, otherwise the HTML data
                if (!url.isNullOrEmpty()) {
                    // Only this branch records lastLoadedUrlState; with both url and htmlData null
                    // or empty, nothing is loaded.
                    vocWebView.loadUrl(url)
                    lastLoadedUrlState.value = url
                } else if (!htmlData.isNullOrEmpty()) {
                    // The HTML is loaded against the app's asset folder as base URL, so relative
                    // paths in htmlData resolve there.
                    vocWebView.loadDataWithBaseURL(
                        "file:///android_asset",
                        htmlData,
                        "text/html",
                        "utf-8",
                        null
                    )
                }

                // The trailing lambda is the refresh action: it flags loading before reloading,
                // and onUpdate then shows that flag on a SwipeRefreshLayout.
                val (rootView, refreshView) = wrapWithRefresh(ctx, vocWebView, refreshType) {
                    loadingState.value = true
                    vocWebView.reload()
                }
                refreshViewState.value = refreshView

                // The root is cached under context and then cacheKey, replacing any earlier view
                // stored with the same key.
                synchronized(viewCache) {
                    val map = viewCache.getOrPut(context) { HashMap() }
                    map[cacheKey] = rootView
                }
                rootView
            }
        }

        // Release does nothing, so a root leaving composition stays in viewCache for a later
        // factory call.
        val onRelease: (View) -> Unit = remember { { } }

        val onUpdate: (View) -> Unit = remember {
            { view ->
                val refreshLayout = view as? SwipeRefreshLayout
                // Reading loadingState here lets Compose rerun this block when loading changes.
                // Roots that are not a SwipeRefreshLayout are left unchanged.
                refreshLayout?.isRefreshing = loadingState.value
            }
        }

        AndroidView(
            factory = vocWebLoadFactory,
            modifier = Modifier.fillMaxWidth(),
            onRelease = onRelease,
            update = onUpdate,
        )
    }
}

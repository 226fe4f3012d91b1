/*
 * Bridges Compose state and flows to the web view. WebViewUrlCollector loads urls from a flow of
 * pairs, and stateOf wraps a getter as a State that is read on every access. bindVocWebViewStatus
 * adapts its callbacks to bindWebViewStatus: a page start also reports the view's current url when
 * there is one, and a null finished url becomes "". Every error becomes ERROR_UNKNOWN, and a
 * progress of 45 becomes 0.45.
 */
package cn.com.elrotor.mobile.common.webview

import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import kotlinx.coroutines.flow.FlowCollector

/** Loads each new url (the pair's first) that differs from the one loaded last. */
internal class WebViewUrlCollector(
    private val view: VocWebView,
    private val urlState: MutableState<String?>,
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        // Empty urls and repeats are skipped: ("a","x") followed by ("a","y") loads a only once,
        // and the pair's second part is never used.
        if (value.first.isNotEmpty() && value.first != urlState.value) {
            // The url is recorded before loading, so urlState names the last url sent to the view.
            urlState.value = value.first
            view.loadUrl(value.first)
        }
    }
}

private fun <T> stateOf(read: () -> T) = object : State<T> {
    // Nothing is cached: each read calls the getter again.
    override val value get() = read()
}

/** bindWebViewStatus for WebViewContentLambda's callbacks: url on start, url on finish, error code, progress 0..1. */
internal fun bindVocWebViewStatus(
    webView: VocWebView,
    state: VocWebViewState,
    pageStarted: State<((WebView) -> Unit)?>,
    urlChanged: State<((String) -> Unit)?>,
    pageFinished: State<((String) -> Unit)?>,
    error: State<((Int) -> Unit)?>,
    overrideUrl: State<((WebView, String) -> Boolean)?>,
    progress: State<((Float) -> Unit)?>,
    viewStatus: MutableState<ViewStatus>,
    progressUpdater: (Float) -> Unit,
    urlUpdater: (String) -> Unit,
    isLoadingUpdater: (Boolean) -> Unit,
    refreshViewProvider: () -> View?,
) = bindWebViewStatus(
    webView, state,
    stateOf { { view: WebView -> pageStarted.value?.invoke(view); view.url?.let { urlChanged.value?.invoke(it) } } },
    stateOf { { url: String? -> pageFinished.value?.invoke(url ?: "") } },
    stateOf { { _: String? -> error.value?.invoke(android.webkit.WebViewClient.ERROR_UNKNOWN) } },
    stateOf { { percent: Int -> progress.value?.invoke(percent / 100f) } },
    overrideUrl, stateOf { null }, viewStatus, progressUpdater, urlUpdater, isLoadingUpdater, refreshViewProvider,
)

/*
 * Receives the page's messages, each one a single JSON string, and posts them on rather than
 * handling them on the calling thread. handleJsCall then dispatches on the "method" field to the
 * screen's functions, the view's status or the view's page-turn counters.
 */
package cn.com.elrotor.mobile.common.webview.javascriptinterface

import android.webkit.JavascriptInterface
import cn.com.elrotor.mobile.common.webview.VocWebView
import cn.com.elrotor.mobile.common.webview.WebPageActivity
import cn.com.elrotor.mobile.common.webview.mainHandler
import org.json.JSONObject

/** The page's bridge (window.VocJS.postMessage('{"method":…,"data":…}')); calls run on the main thread. */
class VocWebViewJavascriptInterface(
    private val webView: VocWebView,
    private val functions: WebActivityFunctionsInterface,
) {
    @JavascriptInterface
    fun postMessage(message: String) {
        // Methods marked @JavascriptInterface run on a WebView background thread, so nothing is
        // handled here directly.
        mainHandler.post { VocJsInterfaceInvoker(this, message).invoke() }
    }

    fun handleJsCall(message: String) {
        runCatching {
            val call = JSONObject(message)
            // optString returns an empty string rather than throwing when data is absent.
            val data = call.optString("data")
            // A missing method or an unparsable message throws and ends up in the failure handler,
            // while unknown methods are ignored.
            when (call.getString("method")) {
                "setShareVisible" -> functions.setShareVisibleFromJs(data)
                "setToolbarVisible" -> functions.setToolbarVisibleFromJs(data)
                "setTitle" -> functions.onTitleChanged(data)
                "setActionBarColor" -> functions.setActionBarColor(data)
                "refresh" -> functions.onRefreshRequested()
                "disableRefresh" -> webView.status?.disableRefresh()
                "setShareInfo" -> with(call.getJSONObject("data")) {
                    (functions as? WebPageActivity)?.setShareInfo(
                        optString("title"), optString("content"), optString("url"), optString("image"), optString("cover")
                    )
                    // This runs whatever the screen's type, so even a screen that is not a
                    // WebPageActivity learns which share fields are non-empty.
                    functions.onShareStateChanged(optString("title").isNotEmpty(), optString("url").isNotEmpty(), optString("image").isNotEmpty())
                }
                "nextPage", "upPage" -> {
                    // The pager turns only for a request under 500 ms old (WebViewBindPagerEffect).
                    webView.eventTimeSlot = System.currentTimeMillis()
                    (if (call.getString("method") == "nextPage") webView.goNextPage else webView.goUpPage).value++
                }
            }
        }.onFailure { ThrowablePrinter().invoke(it) }
    }
}

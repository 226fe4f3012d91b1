/*
 * Configures a WebView that runs JavaScript with DOM storage and, when given a functions
 * interface, exposes a bridge to the page as VocJS. Each load, progress, title and scale callback
 * goes to whichever VocWebViewStatus is set at that moment; setVocWebViewStatus swaps it and reset
 * clears it. While the status is null every callback is dropped, so set a status before loading to
 * see the first page's events.
 */
package cn.com.elrotor.mobile.common.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.webview.javascriptinterface.VocWebViewJavascriptInterface
import cn.com.elrotor.mobile.common.webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.webview.utils.VocWebViewStatus

/** The app's WebView: JavaScript on, load callbacks to a [VocWebViewStatus], page turns asked by the page. */
@SuppressLint("SetJavaScriptEnabled")
class VocWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    var reuseWebView: Boolean = false,
    private var nestedScrollGroup: ViewGroup? = null,
    functionsInterface: WebActivityFunctionsInterface? = null,
) : WebView(context, attrs) {
    /**
     * Only the change matters: each bridge request increments one of these counters, and Compose
     * readers see the new value as one page-turn request.
     */
    val goNextPage = mutableStateOf(0)
    val goUpPage = mutableStateOf(0)
    /**
     * Wall-clock milliseconds of the latest page-turn request, written by the bridge just before
     * the counter changes.
     */
    var eventTimeSlot = 0L
    /**
     * Internal so the bridge can reach disableRefresh; when it is null, every callback below does
     * nothing.
     */
    internal var status: VocWebViewStatus? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Without a functions interface the page gets no VocJS object at all.
        functionsInterface?.let { addJavascriptInterface(VocWebViewJavascriptInterface(this, it), "VocJS") }
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                status?.onPageStarted(view)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                status?.onPageFinished(url)
            }

            // The newer form hands main-frame errors on to this one.
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                status?.onReceivedError(description)
            }

            // With no status set this returns false, so the WebView loads the url itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                status?.shouldOverrideUrlLoading(view, request.url.toString()) ?: false

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                status?.onValueChanged(newScale)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                status?.onProgressChanged(newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                status?.onReceivedTitle(title)
            }
        }
    }

    fun setVocWebViewStatus(status: VocWebViewStatus?) {
        this.status = status
    }

    /** Off: long presses are swallowed, so no selection/option menu opens. */
    fun setOptionEnabled(enabled: Boolean) {
        // Passing null restores normal long-press handling when enabled.
        setOnLongClickListener(if (enabled) null else OnLongClickListener { true })
    }

    fun setIsSupportedNestedScroll(supported: Boolean) {
        isNestedScrollingEnabled = supported
    }

    /** Readies a pooled view for a new page: new flags, no old callbacks or history. */
    fun reset(reuseWebView: Boolean, parentGroup: ViewGroup?) {
        this.reuseWebView = reuseWebView
        nestedScrollGroup = parentGroup
        status = null
        // Cleared so back navigation cannot return to pages from the view's previous use.
        clearHistory()
    }

    /** Asks the page's scrolling parent not to take the gesture, so the page scrolls first. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The request is sent again on each ACTION_DOWN, because a parent ViewGroup clears the
        // flag when a new gesture starts.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) nestedScrollGroup?.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}

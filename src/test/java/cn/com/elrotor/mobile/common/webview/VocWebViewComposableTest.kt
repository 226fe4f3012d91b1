/*
 * Tests VocWebView and its Compose wrapper. It covers loading html or a url, retrying after a load
 * error, following a changing url state, WebViewPool's warm views, page-turn messages from the
 * VocJS bridge, and SchemeUtil's handing of other apps' schemes to the system.
 */
package cn.com.elrotor.mobile.common.webview

import android.content.Intent
import android.content.MutableContextWrapper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.com.elrotor.mobile.common.webview.javascriptinterface.VocWebViewJavascriptInterface
import cn.com.elrotor.mobile.common.webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.webview.utils.handleSpecialUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VocWebViewComposableTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Searches the view tree depth first from the decor view and returns the first VocWebView, or
     * null.
     */
    private fun webView(view: View = compose.activity.window.decorView): VocWebView? =
        view as? VocWebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun htmlLoads() {
        compose.setContent { VocWebViewComposable(html = "<p>hi</p>") }
        compose.waitForIdle()
        assertEquals("<p>hi</p>", shadowOf(webView()).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun retryAfterAnErrorShowsTheSamePageAgain() {
        compose.setContent { VocWebViewComposable(url = "https://example.org/p") }
        compose.waitForIdle()
        val page = webView()!!
        assertEquals("https://example.org/p", shadowOf(page).lastLoadedUrl)
        @Suppress("DEPRECATION")
        shadowOf(page).webViewClient.onReceivedError(page, -2, "net down", "https://example.org/p")
        // Tapping the error text reloads the page once.
        compose.onNodeWithText("net down", substring = true).performClick()
        assertEquals(1, shadowOf(page).reloadInvocations)
        shadowOf(page).webViewClient.onPageFinished(page, "https://example.org/p")
        compose.waitForIdle()
        // Once the page finishes, the composable keeps the same WebView rather than building a new
        // one.
        assertSame(page, webView())
    }

    @Test
    fun urlSyncLoadsEachLaterUrl() {
        val view = VocWebView(compose.activity, null, false, null, NoFunctions)
        val url = mutableStateOf("https://example.org/a")
        // collectUrl watches url and loads each new value into view.
        compose.setContent { LaunchedEffect(Unit) { WebViewUrlSync(url, mutableStateOf(""), mutableStateOf(url.value)).collectUrl(view) } }
        compose.waitForIdle()
        url.value = "https://example.org/b"
        compose.waitForIdle()
        assertEquals("https://example.org/b", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun poolHandsOutWarmViewsAndReleaseDestroysThem() {
        WebViewPool.clear()
        WebViewPool.warmUp(compose.activity)
        // warmUp fills the pool with three views, and acquire takes one out.
        assertEquals(3, WebViewPool.getPoolSize())
        val view = WebViewPool.acquire(compose.activity)
        assertEquals(2, WebViewPool.getPoolSize())
        // Pooled views carry a MutableContextWrapper whose base context is switched to the
        // acquiring activity.
        assertSame(compose.activity, (view.context as MutableContextWrapper).baseContext)
        WebViewPool.release(view)
        assertTrue(shadowOf(view).wasDestroyCalled())
    }

    @Test
    fun pageTurnsComeFromTheJsBridgeAndBadMessagesAreIgnored() {
        val view = VocWebView(compose.activity, null, false, null, NoFunctions)
        val bridge = shadowOf(view).getJavascriptInterface("VocJS") as VocWebViewJavascriptInterface
        // nextPage increments goNextPage, and the unparsable message changes neither counter.
        bridge.postMessage("""{"method":"nextPage"}""")
        bridge.postMessage("not json")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, view.goNextPage.value)
        assertEquals(0, view.goUpPage.value)
        // eventTimeSlot is stamped with the time the message was handled.
        assertTrue(System.currentTimeMillis() - view.eventTimeSlot < 500)
    }

    @Test
    fun schemesOfOtherAppsAreHandedOnOnceUntilTheDelayEnds() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        SchemeUtil.runDelayed() // a url handed on in an earlier test of this run is long done
        // http(s) urls and null are not claimed as other apps' schemes.
        assertFalse(SchemeUtil.handleScheme("https://example.org"))
        assertFalse(SchemeUtil.handleScheme(null))
        // tel: is handed to the system as an ACTION_VIEW intent.
        assertTrue(handleSpecialUrl("tel:12345"))
        assertEquals(Intent.ACTION_VIEW, app.nextStartedActivity.action)
        assertTrue(SchemeUtil.handleScheme("weixin://open"))
        assertNull(app.nextStartedActivity)
        // One second of main-looper time ends the delay, after which the same scheme starts an
        // activity with it as data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(SchemeUtil.handleScheme("weixin://open"))
        assertEquals("weixin://open", app.nextStartedActivity.dataString)
    }

    /**
     * A WebActivityFunctionsInterface whose callbacks do nothing, so the views can be built
     * without reacting to page callbacks.
     */
    private object NoFunctions : WebActivityFunctionsInterface {
        override fun setShareVisibleFromJs(visible: String?) {}
        override fun setToolbarVisibleFromJs(visible: String?) {}
        override fun onTitleChanged(title: String?) {}
        override fun onShareStateChanged(hasTitle: Boolean, hasUrl: Boolean, hasImage: Boolean) {}
        override fun setActionBarColor(color: String?) {}
        override fun onRefreshRequested() {}
    }
}

/*
 * Drives WebPageActivity under Robolectric. Each test launches it through open, which passes the
 * url, the title and any extras and waits for Compose to settle. open then finds the VocWebView by
 * walking the decor view tree. Tests read the URL the view loaded, send messages to the bridge
 * registered under "VocJS", or use the share panel through panelClick. panelClick first reports
 * the page as finished, then taps the share button. The online-favorite switch is a static on
 * ComposeBaseApplication, so the @After hook turns it off for whatever test runs next.
 */
package cn.com.elrotor.mobile.common.webview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.webview.javascriptinterface.VocWebViewJavascriptInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebPageActivityTest {
    /**
     * An empty compose rule launches no activity of its own: the activity comes from
     * ActivityScenario in open, and the rule only supplies waiting and node lookup across it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val url = "https://example.org/a"
    private lateinit var activity: WebPageActivity
    /**
     * Kept so a test can close the first launch before opening a second one.
     */
    private var scenario: ActivityScenario<WebPageActivity>? = null

    private fun open(vararg extras: Pair<String, Any>): VocWebView {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebPageActivity::class.java).putExtra("url", url).putExtra("title", "Page A")
        // Booleans go in as boolean extras; every other value is stored as its toString, so an Int
        // extra arrives in the activity as a String.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        // onActivity runs its block before launch returns here, so the lateinit field is set;
        // reading activity before any open would throw UninitializedPropertyAccessException.
        scenario = ActivityScenario.launch<WebPageActivity>(intent).onActivity { activity = it }
        compose.waitForIdle()
        // The !! makes a layout without any VocWebView fail the test at once rather than later
        // with a less clear error.
        return find(activity.window.decorView)!!
    }

    /**
     * Depth-first: a VocWebView is returned as itself; otherwise children are searched in index
     * order and the first match wins; a plain leaf view gives null.
     */
    private fun find(view: View): VocWebView? =
        view as? VocWebView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /** The page finishes loading, then the share button opens the panel and its [label] item is tapped. */
    private fun panelClick(web: VocWebView, label: String) {
        shadowOf(web).webViewClient.onPageFinished(web, url)
        compose.onNodeWithContentDescription("share").performClick()
        // The latest alert dialog is taken to be the share panel; if label is not among its items,
        // indexOf gives -1 and clickOnItem fails the test.
        val panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        panel.clickOnItem(panel.items.indexOf(label))
        // Runs what the item click posted to the main looper so the caller's assertions see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun onlineOff() {
        ComposeBaseApplication.isOnlineFavorite = false
    }

    @Test
    fun opensTheUrlAndShowsTheTitleOnlyWhenAsked() {
        // With isShowTitle true, the title text node must exist; the second launch without extras
        // must not show it.
        assertEquals(url, shadowOf(open("isShowTitle" to true)).lastLoadedUrl)
        compose.onNodeWithText("Page A").assertExists()
        // Closing the first scenario keeps its title out of the node lookup made after the second
        // launch.
        scenario!!.close()
        open()
        compose.onNodeWithText("Page A").assertDoesNotExist()
    }

    @Test
    fun barColourFromJsDecidesIconAndTitleContrast() {
        val bridge = shadowOf(open()).getJavascriptInterface("VocJS") as VocWebViewJavascriptInterface
        // Red is expected to count as a dark bar and so to give a white title.
        bridge.postMessage("""{"method":"setActionBarColor","data":"#FF0000"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isDarkBackground)
        assertEquals(Color.White, activity.titleColor)
        bridge.postMessage("""{"method":"setActionBarColor","data":"#FFFF00"}""")
        // The unparsable colour sent after yellow is expected to be ignored, leaving yellow
        // (0xFFFFFF00 is #FFFF00 made opaque) as the background and a light bar.
        bridge.postMessage("""{"method":"setActionBarColor","data":"not a colour"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isDarkBackground)
        assertEquals(Color(0xFFFFFF00), activity.backgroundColor)
    }

    @Test
    fun localFavoriteIsAddedThenRemovedThroughTheSharePanel() {
        val web = open()
        panelClick(web, "收藏")
        // After adding, the stored lookup for this newsId and url is expected to return 1, and 0
        // after removing, matching the live-data flag each time.
        assertEquals(1, ShoucangUtil.queryShoucang(activity, activity.newsId, "", "0", url))
        assertEquals(true, activity.favoriteLiveData.value)
        panelClick(web, "取消收藏")
        assertEquals(0, ShoucangUtil.queryShoucang(activity, activity.newsId, "", "0", url))
        assertEquals(false, activity.favoriteLiveData.value)
    }

    @Test
    fun onlineFavoriteWhenLoggedOutAsksForLogin() {
        ComposeBaseApplication.isOnlineFavorite = true
        panelClick(open(), "收藏")
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast())
        // Drains every started activity, because the login request need not be the first start;
        // generateSequence stops at the first null.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == "login" })
        // The favorite stays false, since nothing is saved while logged out.
        assertEquals(false, activity.favoriteLiveData.value)
    }
}

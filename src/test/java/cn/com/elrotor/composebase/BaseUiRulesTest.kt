/*
 * Checks UI helpers of the base layer: the Tips overlay that swaps with a content view,
 * ForegroundManager's tracking of the resumed activity, unwrapping contexts to an activity, colour
 * parsing and design-size scaling.
 */
package cn.com.elrotor.composebase

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.color
import cn.com.elrotor.composebase.composables.findActivity
import cn.com.elrotor.composebase.composables.parseColor
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.base.widget.Tips
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseUiRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun tipsCoverTheContentAndRetryOrActOnTap() {
        val parent = FrameLayout(app)
        val content = View(app).also { parent.addView(it) }
        var retries = 0
        var actions = 0
        val tips = Tips(content, { retries++ }, { actions++ })
        // Tips adds its tip view to the content's parent, so it sits at index 1 after the content.
        val tip = parent.getChildAt(1)

        // Loading hides the content, and a tap during loading triggers neither callback.
        tips.showLoading(true)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(content.visibility, tip.visibility))
        tip.performClick()
        assertEquals(0, retries)

        // With false, the error state does not cover the content.
        tips.showError(false)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(content.visibility, tip.visibility))

        tips.showError(true)
        tip.performClick()
        assertEquals(1, retries)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(content.visibility, tip.visibility))

        // In the empty state a tap runs the action callback, not the retry one.
        tips.showEmpty()
        tip.performClick()
        assertEquals(listOf(1, 1), listOf(retries, actions))

        tips.hideLoading()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(content.visibility, tip.visibility))
    }

    @Test
    fun foregroundManagerKnowsTheTopActivityAndSplashExitClosesIt() {
        ForegroundManager.init(app)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(second.get(), ForegroundManager.getTopActivity())

        second.pause()
        first.pause().resume()
        assertSame(first.get(), ForegroundManager.getTopActivity())

        // Destroying the top activity makes the remaining one the top again.
        first.pause().stop().destroy()
        assertSame(second.get(), ForegroundManager.getTopActivity())

        // exit finishes the activity ForegroundManager holds as top, here the second one.
        SplashViewModel().exit()
        assertTrue(second.get().isFinishing)
    }

    @Test
    fun findActivityUnwrapsContextWrappers() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertSame(activity, ContextWrapper(ContextWrapper(activity)).findActivity())
        // The Application context is not an activity, so the search ends in null.
        assertNull(app.findActivity())
    }

    @Test
    fun colorsKeepTheirAlphaAndDesignSizesFitTheScreen() {
        assertEquals(Color(0x00DDAF7C), parseColor("#00DDAF7C"))
        // Six hex digits get a full FF alpha, while an eight-digit string keeps its own 00 alpha.
        assertEquals(Color(0xFF1A2125), "#1A2125".color())
        val narrow = Resources.getSystem().configuration.run { minOf(screenWidthDp, screenHeightDp) }
        // 375 design units equal the screen's narrower side in dp, so on a 320dp-wide screen
        // dimenDp(375) is 320dp.
        assertEquals(narrow.toFloat(), dimenDp(375).value, 0.01f)
    }
}

/*
 * Renders AppSignatureVerificationComposableSection with a fresh SplashViewModel inside a bare
 * ComponentActivity. With nothing stored, the warning dialog shows, the section stays at 0, and
 * after three seconds of looper time the activity is finishing. When the check's preference is
 * saved as false first, the section moves to 1 and no warning appears.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppSignatureVerificationTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun anUnofficialSignatureWarnsAndExits() {
        val viewModel = SplashViewModel()
        rule.setContent { AppSignatureVerificationComposableSection(viewModel) }
        rule.onNodeWithText("警告").assertExists()
        // While the warning shows, the splash flow must not move to the next section.
        assertEquals(0, viewModel.section.intValue)
        // idleFor moves the looper clock forward, running posts delayed by up to three seconds,
        // such as the delayed exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun aPassedCheckGoesStraightOn() {
        // Saved before the model and content exist, so the section reads it on its first
        // composition.
        SharedPreferencesTools.saveBoolean(signatureVerificationPrefKey, false)
        val viewModel = SplashViewModel()
        // Like the splash screen, the section is composed only while section is 0, so it leaves
        // the tree once it moves the flow on.
        rule.setContent { if (viewModel.section.intValue == 0) AppSignatureVerificationComposableSection(viewModel) }
        rule.waitForIdle()
        assertEquals(1, viewModel.section.intValue)
        rule.onNodeWithText("警告").assertDoesNotExist()
    }
}

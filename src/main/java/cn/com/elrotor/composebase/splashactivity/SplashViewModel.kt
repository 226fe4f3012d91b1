package cn.com.elrotor.composebase.splashactivity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.foreground.ForegroundManager

/** Steps the splash screen through its sections, one after another. */
class SplashViewModel : ViewModel() {
    /** The index of the section now on screen. */
    val section = mutableIntStateOf(0)

    /** Called by a section that is done: the next one follows once, after this composition. */
    @Composable
    fun NextSection() {
        val from = section.intValue
        LaunchedEffect(from) { if (section.intValue == from) section.intValue = from + 1 }
    }

    /** Leaves the app: closes the top activity and all below it in its task. */
    fun exit() {
        ForegroundManager.getTopActivity()?.finishAffinity()
    }
}

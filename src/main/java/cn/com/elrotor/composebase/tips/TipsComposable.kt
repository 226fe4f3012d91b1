/*
 * Picks what a screen shows from a ViewStatus state: a centered spinner, an empty tip, an error
 * tip, or the caller's content for every other status. Reading viewStatus.value here makes the
 * composable recompose whenever that state changes.
 */
package cn.com.elrotor.composebase.tips

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.click
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus

/** [content] for SHOW_CONTENT, else the status's tip: spinner, "no data", or the error text that retries on tap. */
@Composable
fun TipsComposable(
    viewStatus: State<ViewStatus>,
    onRetry: () -> Unit,
    errorText: () -> String = { "" },
    content: @Composable () -> Unit
) {
    when (viewStatus.value) {
        ViewStatus.LOADING -> Tip { CircularProgressIndicator() }
        ViewStatus.EMPTY -> Tip { VocText("暂无数据", color = Color.Gray) }
        // Only the error tip is tappable; an empty errorText falls back to the default failure
        // text, and the retry hint is always added on a second line.
        ViewStatus.REFRESH_ERROR -> Tip(Modifier.click(onRetry)) {
            VocText(errorText().ifEmpty { "加载失败" } + "\n点击重试", color = Color.Gray)
        }
        else -> content()
    }
}

@Composable
private fun Tip(modifier: Modifier = Modifier, tip: @Composable () -> Unit) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { tip() }
}

/*
 * Watches two string states as a pair and hands each change, skipping the pair present at start,
 * to a WebViewUrlCollector for the given view. collectUrl suspends until its coroutine is
 * cancelled.
 */
package cn.com.elrotor.mobile.common.webview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.drop

    internal class WebViewUrlSync(
    private val first: State<String>,
    private val second: State<String>,
    private val urlState: MutableState<String?>,
) {
    suspend fun collectUrl(view: VocWebView) {
        snapshotFlow { first.value to second.value }
            .drop(1)
            .collect(WebViewUrlCollector(view, urlState))
    }
}

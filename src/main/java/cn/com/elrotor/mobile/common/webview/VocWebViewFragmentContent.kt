/*
 * Renders the fragment's web content in Compose, passing the fragment's URL and choosing the
 * custom refresh layout only when customRefresh is set.
 */
package cn.com.elrotor.mobile.common.webview

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

internal class VocWebViewFragmentContent(
    private val view: ComposeView,
    private val fragment: VocWebViewFragment,
) {
    @Composable
    fun Content() {
        // The composition is disposed when the view tree's lifecycle is destroyed, rather than
        // when the view detaches from its window.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        VocWebViewComposable(
            url = fragment.mUrl,
            refreshType = if (fragment.customRefresh) {
                VocWebViewRefreshType.CUSTOM_REFRESH_LAYOUT
            } else {
                VocWebViewRefreshType.NONE
            },
        )
    }
}

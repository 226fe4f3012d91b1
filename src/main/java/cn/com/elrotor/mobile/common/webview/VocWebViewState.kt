package cn.com.elrotor.mobile.common.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** What a screen asks of its web view and reads back from it; VocWebViewComposable acts on the counters and urlToLoad. */
class VocWebViewState {
    private val title = mutableStateOf("")
    private val canGoBack = mutableStateOf(false)
    val goBackEvent = mutableStateOf(0)
    val reloadEvent = mutableStateOf(0)
    var optionEnabled by mutableStateOf(true)
    var urlToLoad by mutableStateOf("")
        private set

    fun updateTitle(title: String) {
        this.title.value = title
    }

    fun pageTitle(): String = title.value

    fun updateCanGoBack(canGoBack: Boolean) {
        this.canGoBack.value = canGoBack
    }

    fun canGoBack(): Boolean = canGoBack.value

    fun goBack() {
        goBackEvent.value++
    }

    fun reload() {
        reloadEvent.value++
    }

    fun loadUrl(url: String) {
        urlToLoad = url
    }

    /** The reload runs when the composable next applies its effects, not on the caller's (JS) thread. */
    fun setNeedRefresh(needRefresh: Boolean) {
        if (needRefresh) reload()
    }
}

@Composable
fun rememberVocWebViewState(): VocWebViewState = remember { VocWebViewState() }

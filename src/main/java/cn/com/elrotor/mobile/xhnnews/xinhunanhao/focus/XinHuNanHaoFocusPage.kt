/*
 * Composes the focus page and tracks the sign-in flag it shows. XinHuNanHaoFocusPage registers a
 * row renderer for the focus entry, makes the model once and refreshes it straight away. While the
 * page is shown, an RxBus object bound to the model is registered. TipsComposable shows loading,
 * error or content from the model's viewStatus, and its retry refreshes again. Empty picks its
 * hint from the shared login state.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.views.VocAsyncImage

/**
 * Reads isLogin once, on first access. After that the value changes only when something writes
 * loginState().value.
 */
private val login by lazy { mutableStateOf(SharedPreferencesTools.isLogin()) }

/** Whether the user is signed in, as the focus page last heard. */
fun loginState(): MutableState<Boolean> = login

/** The focus list's empty view: a sign-in hint while signed out. */
@Composable
fun Empty() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Reading the state here recomposes Empty whenever the login flag changes.
        VocText(if (loginState().value) "还没有关注的号" else "登录后查看关注", color = Color.Gray)
    }
}

/** The focus page: loads the list, follows login and focus events while shown. */
@Composable
fun XinHuNanHaoFocusPage() {
    val scope = rememberCoroutineScope()
    // remember runs this block once per time the page enters composition. Registering the renderer
    // and the first refresh therefore happen once, not on every recomposition.
    val model = remember {
        NewsListComposableServiceManager.register(XinHuNanHaoFocusViewModel::class.java) { item ->
            (item as XinHuNanHaoFocusViewModel).focusList.forEach {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    VocAsyncImage(it.avatar, Modifier.size(36.dp).clip(CircleShape))
                    VocText(it.name ?: "", Modifier.padding(start = 12.dp))
                }
            }
        }
        XinHuNanHaoFocusComposableModel(scope).also { it.refresh() }
    }
    // Keyed on model, so the registration lasts as long as this model. Compose disposes the
    // returned result when the page leaves composition.
    DisposableEffect(model) {
        val rxBusObject = XinHuNanHaoFocusRxBusObject(model)
        RxBus.getDefault().register(rxBusObject)
        XinHuNanHaoFocusDisposableEffectResult(rxBusObject)
    }
    // Retry calls refresh again, which takes the signed-in or signed-out path anew.
    TipsComposable(model.viewStatus, onRetry = { model.refresh() }) {
        XinHuNanHaoFocusListOrEmptyContent(model).renderContent()
    }
}

/*
 * Listens for RxBus events for the focus screen and applies them to the shared model: it removes
 * list items and reloads after login changes or focus changes. It only receives events while
 * registered, and XinHuNanHaoFocusDisposableEffectResult unregisters it on dispose.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.RemoveRecyclerviewItemEvent
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.event.XinHuNanHaoFocusChangeEvent

/**
 * XinHuNanHaoFocusComposable用于接收RxBus事件的帮助类
 */
class XinHuNanHaoFocusRxBusObject(private val model: XinHuNanHaoFocusComposableModel?) {

    @Subscribe
    fun onRemoveItemEvent(event: RemoveRecyclerviewItemEvent) {
        // This handler uses !! and needs a non-null model; the other two skip a null model.
        model!!.removeBaseViewModel(event.baseViewModel)
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // The login state comes from stored preferences, not from the event's flag.
        loginState().value = SharedPreferencesTools.isLogin()
        // Both branches set LOADING and then refresh, so login and logout lead to the same reload.
        if (event.isLogin) {
            model?.apply {
                viewStatus.value = ViewStatus.LOADING
                refresh()
            }
        } else {
            model?.apply {
                viewStatus.value = ViewStatus.LOADING
                refresh()
            }
        }
    }

    @Subscribe
    fun onFocusChangeEvent(event: XinHuNanHaoFocusChangeEvent) {
        // Refreshes without setting LOADING, so the current view status stays as it is during the
        // reload.
        model?.apply {
            refresh()
        }
    }
}

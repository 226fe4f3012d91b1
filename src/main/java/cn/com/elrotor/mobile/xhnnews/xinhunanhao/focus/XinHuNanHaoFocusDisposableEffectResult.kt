/*
 * Unregisters the given RxBus subscriber when the Compose effect that returned this result is
 * disposed, so it stops receiving events.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.compose.runtime.DisposableEffectResult
import cn.com.elrotor.composebase.rxbus.RxBus

class XinHuNanHaoFocusDisposableEffectResult(private val rxBusObject: XinHuNanHaoFocusRxBusObject) : DisposableEffectResult {

    override fun dispose() {
        RxBus.getDefault().unregister(rxBusObject)
    }
}

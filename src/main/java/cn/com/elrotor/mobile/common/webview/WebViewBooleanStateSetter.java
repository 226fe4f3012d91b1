/*
 * Adapts a Compose MutableState into a one-argument Kotlin callback. Each invoke casts its
 * argument to Boolean, passes it with the held state to VocWebViewComposableKt.updateBooleanState
 * and returns Unit. A non-Boolean argument throws ClassCastException.
 */
package cn.com.elrotor.mobile.common.webview;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebViewBooleanStateSetter implements Function1 {
    public final MutableState showErrorState;

    public WebViewBooleanStateSetter(MutableState showErrorState) {
        this.showErrorState = showErrorState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        VocWebViewComposableKt.updateBooleanState(this.showErrorState, (Boolean) value);
        return Unit.INSTANCE;
    }
}

/*
 * Wraps a MutableFloatState as a one-argument Kotlin callback. Each invoke casts its argument to
 * Float, hands it with the held state to VocWebViewComposableKt.setProgressState and returns Unit.
 * A non-Float argument throws ClassCastException.
 */
package cn.com.elrotor.mobile.common.webview;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebViewFloatStateSetter implements Function1 {
    public final MutableFloatState progressState;

    public WebViewFloatStateSetter(MutableFloatState progressState) {
        this.progressState = progressState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        VocWebViewComposableKt.setProgressState(this.progressState, (Float) value);
        return Unit.INSTANCE;
    }
}

/*
 * Holds a MutableFloatState for a one-argument Kotlin callback. On each invoke it casts the
 * argument to Float, passes both to VocWebViewComposableKt.setProgressState and returns Unit. Any
 * non-Float argument fails the cast with ClassCastException.
 */
package cn.com.elrotor.mobile.common.webview;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebViewFloatStateUpdater implements Function1 {
    public final MutableFloatState progressState;

    public WebViewFloatStateUpdater(MutableFloatState progressState) {
        this.progressState = progressState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        VocWebViewComposableKt.setProgressState(this.progressState, (Float) value);
        return Unit.INSTANCE;
    }
}

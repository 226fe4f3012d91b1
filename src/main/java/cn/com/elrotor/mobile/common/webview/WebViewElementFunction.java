/*
 * One-argument Kotlin function that casts its argument to View and returns whatever
 * VocWebViewFinder.onViewReady gives for it. A non-View argument throws ClassCastException.
 */
package cn.com.elrotor.mobile.common.webview;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class WebViewElementFunction implements Function1 {
    public WebViewElementFunction() {}

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object view) {
        return VocWebViewFinder.onViewReady((View) view);
    }

    public WebViewElementFunction(int i) {}
}

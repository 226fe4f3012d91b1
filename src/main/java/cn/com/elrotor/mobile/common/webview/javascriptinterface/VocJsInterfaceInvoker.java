/*
 * Captures a VocWebViewJavascriptInterface and one string so that handleJsCall(argument) can be
 * deferred as a no-argument Kotlin function. Each invoke repeats that call with the same captured
 * argument and returns Unit.
 */
package cn.com.elrotor.mobile.common.webview.javascriptinterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VocJsInterfaceInvoker implements Function0 {
    public final VocWebViewJavascriptInterface jsInterface;
    public final String argument;

    public VocJsInterfaceInvoker(VocWebViewJavascriptInterface jsInterface, String argument) {
        this.jsInterface = jsInterface;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.jsInterface.handleJsCall(this.argument);
        return Unit.INSTANCE;
    }
}

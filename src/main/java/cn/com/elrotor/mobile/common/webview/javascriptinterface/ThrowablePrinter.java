/*
 * Kotlin error callback that casts its argument to Throwable, prints the stack trace to standard
 * error and returns Unit, so the error is logged and not rethrown.
 */
package cn.com.elrotor.mobile.common.webview.javascriptinterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThrowablePrinter implements Function1 {
    public ThrowablePrinter() {}

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object throwable) {
        ((Throwable) throwable).printStackTrace();
        return Unit.INSTANCE;
    }

    public ThrowablePrinter(int i) {}
}

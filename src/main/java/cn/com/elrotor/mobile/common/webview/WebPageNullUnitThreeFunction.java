/*
 * Kotlin Function0 that calls WebPageActivity.nullUnitThree() on every invoke and returns null
 * instead of a value; it holds no state.
 */
package cn.com.elrotor.mobile.common.webview;

import kotlin.jvm.functions.Function0;

public final class WebPageNullUnitThreeFunction implements Function0 {
    public WebPageNullUnitThreeFunction() {}

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WebPageActivity.nullUnitThree();
        return null;
    }

    public WebPageNullUnitThreeFunction(int i) {}
}

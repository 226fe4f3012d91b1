/*
 * Kotlin Function0 that calls WebPageActivity.nullUnitTwo() on every invoke and returns null
 * instead of a value; it holds no state.
 */
package cn.com.elrotor.mobile.common.webview;

import kotlin.jvm.functions.Function0;

public final class WebPageNullUnitTwoFunction implements Function0 {
    public WebPageNullUnitTwoFunction() {}

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WebPageActivity.nullUnitTwo();
        return null;
    }

    public WebPageNullUnitTwoFunction(int i) {}
}

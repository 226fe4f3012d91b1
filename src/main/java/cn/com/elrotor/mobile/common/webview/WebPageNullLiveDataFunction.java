/*
 * Kotlin Function0 that calls WebPageActivity.nullLiveData() on every invoke and returns null
 * instead of a value; it holds no state.
 */
package cn.com.elrotor.mobile.common.webview;

import kotlin.jvm.functions.Function0;

public final class WebPageNullLiveDataFunction implements Function0 {
    public WebPageNullLiveDataFunction() {}

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WebPageActivity.nullLiveData();
        return null;
    }

    public WebPageNullLiveDataFunction(int i) {}
}

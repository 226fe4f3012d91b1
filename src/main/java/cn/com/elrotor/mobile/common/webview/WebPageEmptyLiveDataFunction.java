/*
 * Kotlin Function0 that calls WebPageActivity.emptyLiveData() on every invoke and returns null
 * instead of a value; it holds no state.
 */
package cn.com.elrotor.mobile.common.webview;

import kotlin.jvm.functions.Function0;

public final class WebPageEmptyLiveDataFunction implements Function0 {
    public WebPageEmptyLiveDataFunction() {}

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WebPageActivity.emptyLiveData();
        return null;
    }

    public WebPageEmptyLiveDataFunction(int i) {}
}

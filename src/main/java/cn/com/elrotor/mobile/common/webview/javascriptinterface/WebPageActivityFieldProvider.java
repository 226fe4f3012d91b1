/*
 * Kotlin Function0 that yields favoriteLiveData from the held Activity each time it runs, so it
 * reflects the field's current value. If the Activity is not a WebPageActivity, the cast throws
 * ClassCastException.
 */
package cn.com.elrotor.mobile.common.webview.javascriptinterface;

import android.app.Activity;

import cn.com.elrotor.mobile.common.webview.WebPageActivity;

import kotlin.jvm.functions.Function0;

public final class WebPageActivityFieldProvider implements Function0 {
    public final Activity activity;

    public WebPageActivityFieldProvider(Activity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return ((WebPageActivity) this.activity).favoriteLiveData;
    }
}

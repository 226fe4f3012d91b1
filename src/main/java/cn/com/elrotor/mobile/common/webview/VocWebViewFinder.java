package cn.com.elrotor.mobile.common.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** The web view inside an AndroidView root: the root itself, or the first child of its refresh layout. */
public final class VocWebViewFinder {
    public static VocWebView onViewReady(View view) {
        if (!(view instanceof WebView) && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof VocWebView ? (VocWebView) view : null;
    }
}

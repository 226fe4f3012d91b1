/*
 * Callback contract for a web view host. It receives page start, progress, title, error and finish
 * notifications, can have refresh turned off, and answers shouldOverrideUrlLoading for a given
 * WebView and URL.
 */
package cn.com.elrotor.mobile.common.webview.utils;

import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VocWebViewStatus {
    void disableRefresh();

    void onPageFinished(@Nullable String url);

    void onPageStarted(@NotNull WebView webView);

    /**
     * Progress arrives here as an int, while onValueChanged below carries a float.
     */
    void onProgressChanged(int progress);

    void onReceivedTitle(@Nullable String title);

    void onReceivedError(@Nullable String message);

    void onValueChanged(float value);

    boolean shouldOverrideUrlLoading(@NotNull WebView webView, @NotNull String url);
}

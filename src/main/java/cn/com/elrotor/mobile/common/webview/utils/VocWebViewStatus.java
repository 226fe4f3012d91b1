package cn.com.elrotor.mobile.common.webview.utils;

import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Load-state callbacks from a web view. Per the annotations, the URL and title arguments may be
 * null, but the WebView and the override URL may not.
 */
public interface VocWebViewStatus {
    void onLoadError();

    void onPageFinished(@NotNull WebView webView);

    void onPageStarted(@Nullable String url);

    void onProgressChanged(float percent);

    void onTitleChanged(@Nullable String title);

    void onUrlChanged(@Nullable String url);

    void onVisibilityChanged(int visibility);

    boolean shouldOverrideUrlLoading(@NotNull WebView webView, @NotNull String url);
}

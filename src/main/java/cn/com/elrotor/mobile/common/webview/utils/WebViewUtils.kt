package cn.com.elrotor.mobile.common.webview.utils

import cn.com.elrotor.mobile.common.webview.SchemeUtil

/** A url the web view must not load itself (another app's scheme); true once it has been handed on. */
fun handleSpecialUrl(url: String): Boolean = SchemeUtil.handleScheme(url)

package cn.com.elrotor.mobile.common.webview.javascriptinterface

/** What a page may ask of the screen that shows it, through [VocWebViewJavascriptInterface]. */
interface WebActivityFunctionsInterface {
    fun setShareVisibleFromJs(visible: String?)

    fun setToolbarVisibleFromJs(visible: String?)

    fun onTitleChanged(title: String?)

    fun onShareStateChanged(hasTitle: Boolean, hasUrl: Boolean, hasImage: Boolean)

    fun setActionBarColor(color: String?)

    fun onRefreshRequested()
}

package cn.com.elrotor.composebase.network.base

import android.content.Context
import cn.com.elrotor.mobile.common.services.impl.startWebPage

object KotlinCoroutineBaseNetworkApi {
    /** The backend's base URL: the system property app.baseUrl, read each time. */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("app.baseUrl", "http://127.0.0.1:8080/")

    /** Opens a url in the app's web page screen. */
    @JvmField
    val webPageOpener = WebPageOpener()

    class WebPageOpener {
        fun open(context: Context, url: String, title: String) = startWebPage(context, url, title)
    }
}

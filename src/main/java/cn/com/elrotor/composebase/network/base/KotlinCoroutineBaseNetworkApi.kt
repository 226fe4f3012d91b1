package cn.com.elrotor.composebase.network.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.elrotor.mobile.common.webview.WebPageActivity

object KotlinCoroutineBaseNetworkApi {
    /** The backend's base URL: the system property app.baseUrl, read each time. */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("app.baseUrl", "http://127.0.0.1:8080/")

    /** Opens a url in the app's web page screen. */
    @JvmField
    val webPageOpener = WebPageOpener()

    class WebPageOpener {
        fun open(context: Context, url: String, title: String) {
            val intent = Intent(context, WebPageActivity::class.java).putExtra("url", url).putExtra("title", title)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

package cn.com.elrotor.mobile.common.services.impl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.bundleOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.webview.WebPageActivity

/** Starts [intent] from [context], or from the application (in a new task) when there is none. */
internal fun startIntent(context: Context?, intent: Intent) {
    val from = context ?: ComposeBaseApplication.context
    if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        from.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Log.w("Screens", "no screen for ${intent.action}")
    }
}

/** Asks for a screen this fragment does not hold: an Intent whose action names the asking method, its arguments as extras. */
internal fun startScreen(action: String, vararg extras: Pair<String, Any?>) =
    startIntent(null, Intent(action).putExtras(bundleOf(*extras)))

/** Opens [url] as a web page with the extras WebPageActivity reads. */
internal fun startWebPage(context: Context?, url: String?, title: String?, content: String? = null, pic: String? = null, isBigPic: Int = 0, bigPic: String? = null) {
    if (url.isNullOrEmpty()) return
    startIntent(
        context, Intent(context ?: ComposeBaseApplication.context, WebPageActivity::class.java)
            .putExtras(bundleOf("url" to url, "title" to title, "content" to content, "pic" to pic, "IsBigPic" to isBigPic, "BigPic" to bigPic))
    )
}

package cn.com.elrotor.mobile.common.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import cn.com.elrotor.composebase.ComposeBaseApplication

/** Opens urls of other apps' schemes (tel:, weixin:, …) with the app that handles them. */
object SchemeUtil {
    private val webSchemes = listOf("http", "https", "file", "about", "javascript", "data")
    private var opening = false

    /** True when the url was handed to another app (or one is being opened); false for web urls. */
    @JvmStatic
    fun handleScheme(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme?.lowercase() ?: return false
        if (scheme in webSchemes) return false
        // A second tap while the first app is still opening is swallowed, not opened twice.
        if (opening) return true
        return try {
            ComposeBaseApplication.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            opening = true
            mainHandler.postDelayed(SchemeUtilRunnable(), 1000)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun runDelayed() {
        opening = false
    }
}

package cn.com.elrotor.mobile.common.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

object Tools {
    private var lastClickTime = 0L

    fun isInteger(value: String?): Boolean = value?.trim()?.toLongOrNull() != null

    fun isDouble(value: String?): Boolean = value?.trim()?.toDoubleOrNull() != null

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** True when called again within 500 ms of the last call that was not itself too fast. */
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 500) return true
        lastClickTime = now
        return false
    }

    /** Popups stay off while an automated monkey drives the app. */
    fun isPopupDisabled(): Boolean = ActivityManager.isUserAMonkey()
}

package cn.com.elrotor.mobile.base.util

import android.util.Log

/** Debug logging under one tag. */
object Logcat {
    private const val TAG = "Logcat"

    @JvmStatic
    fun D(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }
}

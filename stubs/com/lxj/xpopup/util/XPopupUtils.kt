// Stand-in for XPopup's XPopupUtils (not served): window sizes.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    /** getAppWidth */
    @JvmStatic
    fun t(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** getAppHeight */
    @JvmStatic
    fun s(context: Context): Int = context.resources.displayMetrics.heightPixels
}

/*
 * Shared helpers for Glide image loading and play-time text.
 */
package cn.com.elrotor.mobile.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

object CommonTools {
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int, error: Int) {
        // The placeholder shows while the image loads, and the error image replaces it if the load
        // fails.
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder).error(error)).into(imageView)
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    @JvmStatic
    fun formatPlayTime(millis: Long): String {
        // Negative values clamp to 0, and integer division drops the milliseconds: 3,725,999 ms
        // gives 3725 s, so h=1, m=2, s=5 and "1:02:05", while 59,999 ms gives "00:59".
        val seconds = millis.coerceAtLeast(0) / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }
}

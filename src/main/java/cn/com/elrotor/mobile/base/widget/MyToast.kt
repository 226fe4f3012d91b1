package cn.com.elrotor.mobile.base.widget

import android.content.Context
import android.widget.Toast
import cn.com.elrotor.composebase.ComposeBaseApplication

/** Short toasts; with no context given, the application's. Empty texts show nothing. */
object MyToast {
    @JvmStatic
    fun show(text: CharSequence?) = show(null, text)

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        val ctx = context ?: ComposeBaseApplication.context
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
    }
}

package cn.com.elrotor.mobile.base.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Lays a screen out under its status bar and styles that bar. */
object ImmersedStatusbarUtils {
    private const val SCRIM = 0x33000000

    /** Content under a transparent status bar: [translucent] adds a scrim, [lightStatusBar] dark icons, [fullScreen] hides the bar. */
    @JvmStatic
    fun init(activity: Activity?, lightStatusBar: Boolean, translucent: Boolean, fullScreen: Boolean) {
        val window = activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = if (translucent) SCRIM else Color.TRANSPARENT
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = lightStatusBar
        if (fullScreen) controller.hide(WindowInsetsCompat.Type.statusBars())
        else controller.show(WindowInsetsCompat.Type.statusBars())
    }

    @JvmStatic
    fun initAfterSetContentView(activity: Activity?, lightStatusBar: Boolean) {
        init(activity, lightStatusBar, false, false)
    }

    /** As [init], and [titleBar] grows by the status bar's height so its own content stays below the bar. */
    @JvmStatic
    fun initAfterSetContentViewForActivity(activity: Activity?, lightStatusBar: Boolean, translucent: Boolean, titleBar: View?) {
        init(activity, lightStatusBar, translucent, false)
        titleBar ?: return
        val top = titleBar.paddingTop
        val height = titleBar.layoutParams?.height ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(titleBar) { v, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, top + bar, v.paddingRight, v.paddingBottom)
            if (height > 0) v.layoutParams = v.layoutParams.also { it.height = height + bar }
            insets
        }
        ViewCompat.requestApplyInsets(titleBar)
    }
}

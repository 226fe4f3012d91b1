package cn.com.elrotor.mobile.base.widget

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

/** The app's stock dialogs. */
object CommonDialog {
    /** A loading popup titled by [titleRes], not yet shown; a [cancelable] one closes on back or an outside tap. */
    @JvmStatic
    fun createLoading(context: Context, titleRes: Int, cancelable: Boolean): LoadingPopupView =
        XPopup.Builder(context)
            .dismissOnBackPressed(cancelable)
            .dismissOnTouchOutside(cancelable)
            .asLoading(context.getString(titleRes))
}

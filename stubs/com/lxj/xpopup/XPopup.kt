// Stand-in for XPopup's entry point (com.lxj:xpopup, not served): a builder that hands its settings to a popup view.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView

class XPopup {
    class Builder(private val context: Context) {
        private var backPressed = true
        private var touchOutside = true

        fun dismissOnBackPressed(value: Boolean) = apply { backPressed = value }

        fun dismissOnTouchOutside(value: Boolean) = apply { touchOutside = value }

        fun asCustom(view: BasePopupView): BasePopupView = view.also {
            it.dismissOnBackPressed = backPressed
            it.dismissOnTouchOutside = touchOutside
        }

        fun asLoading(title: CharSequence?): LoadingPopupView = asCustom(LoadingPopupView(context, title)) as LoadingPopupView
    }
}

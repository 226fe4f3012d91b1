// Stand-in for XPopup's LoadingPopupView (not served): a spinner with a title.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopupView(context: Context, private val title: CharSequence?) : CenterPopupView(context) {
    override fun onCreate() {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.isClickable = true
        box.addView(ProgressBar(context))
        // A null or empty title still adds a TextView here, while XPopup's LoadingPopupView hides
        // it.
        box.addView(TextView(context).also { it.text = title })
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

// Stand-in for XPopup's popup views (not served): a FrameLayout laid over the activity's content, holding getImplLayoutId().
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    private var backCallback: OnBackPressedCallback? = null
    protected open val contentGravity = Gravity.CENTER

    open fun getImplLayoutId(): Int = 0
    open fun getMaxWidth(): Int = 0
    open fun getMaxHeight(): Int = 0

    /** Runs once the content is inflated. */
    open fun onCreate() {}

    /** Runs after onCreate(). */
    open fun initPopupContent() {}

    /** Runs after initPopupContent(). */
    open fun onShow() {}

    open fun onDestroy() {}

    /** Adds this popup over the activity's content once, then runs the hooks. */
    fun show(): BasePopupView {
        var ctx = context
        while (ctx !is Activity && ctx is ContextWrapper) ctx = ctx.baseContext
        val activity = ctx as? Activity ?: return this
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return this
        if (parent != null) return this
        // The fixed half-transparent black backdrop is set and the popup appears at once, with
        // none of XPopup's show animation.
        setBackgroundColor(0x80000000.toInt())
        if (getImplLayoutId() != 0) {
            val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            content.isClickable = true
            (content.layoutParams as LayoutParams).gravity = contentGravity
            addView(content)
        }
        setOnClickListener { if (dismissOnTouchOutside) dismiss() }
        root.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (dismissOnBackPressed && activity is ComponentActivity) {
            backCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = dismiss()
            }.also { activity.onBackPressedDispatcher.addCallback(it) }
        }
        onCreate()
        initPopupContent()
        onShow()
        return this
    }

    /** Removes the popup and runs onDestroy(). */
    fun dismiss() {
        // Removal and onDestroy() happen at once here, while XPopup first plays its dismiss
        // animation.
        val parent = parent as? ViewGroup ?: return
        parent.removeView(this)
        backCallback?.remove()
        onDestroy()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
        for (i in 0 until childCount) {
            measureChild(getChildAt(i), cap(widthMeasureSpec, getMaxWidth()), cap(heightMeasureSpec, getMaxHeight()))
        }
    }

    private fun cap(spec: Int, max: Int) =
        if (max in 1 until MeasureSpec.getSize(spec)) MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST) else spec
}

abstract class CenterPopupView(context: Context) : BasePopupView(context)

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.BOTTOM
}

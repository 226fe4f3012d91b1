// Stand-in for DslTabLayout (com.angcyo.tablayout), not served by any reachable registry: a row of tab views.
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var currentIndex = -1

    /** Told of the index of a tab the user taps (the pager delegate listens here). */
    internal var onTabClick: ((Int) -> Unit)? = null

    /** Marks the tab at [index] selected and every other tab not. */
    fun setCurrentItem(index: Int) {
        currentIndex = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.isSelected = indexOfChild(child) == currentIndex
        child.setOnClickListener {
            setCurrentItem(indexOfChild(it))
            onTabClick?.invoke(currentIndex)
        }
    }

    override fun generateDefaultLayoutParams() = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)
    override fun generateLayoutParams(p: ViewGroup.LayoutParams?) = LayoutParams(p)
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    class LayoutParams : LinearLayout.LayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }
}

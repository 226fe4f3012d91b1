// Stand-in for DslTabLayout's ViewPager1Delegate (com.angcyo.tablayout), not served by any reachable registry.
package com.angcyo.tablayout.delegate

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout

/** Ties a tab row to a pager: a tapped tab selects its page, a selected page selects its tab. */
class ViewPager1Delegate(
    val viewPager: ViewPager,
    val dslTabLayout: DslTabLayout?,
    val forceSmoothScroll: Boolean? = null
) : ViewPager.SimpleOnPageChangeListener() {
    init {
        viewPager.addOnPageChangeListener(this)
        dslTabLayout?.onTabClick = { viewPager.setCurrentItem(it, forceSmoothScroll ?: true) }
        dslTabLayout?.setCurrentItem(viewPager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        dslTabLayout?.setCurrentItem(position)
    }

    companion object {
        fun install(viewPager: ViewPager, dslTabLayout: DslTabLayout?, forceSmoothScroll: Boolean? = null) =
            ViewPager1Delegate(viewPager, dslTabLayout, forceSmoothScroll)
    }
}

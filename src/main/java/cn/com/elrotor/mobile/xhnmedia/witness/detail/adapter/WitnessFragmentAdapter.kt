/*
 * Pages exactly the given fragments, in list order, resuming only the visible one.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** One pager page per given fragment. */
class WitnessFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = fragments.size
    /**
     * The same fragment instance comes back each time for a position.
     */
    override fun getItem(position: Int) = fragments[position]
}

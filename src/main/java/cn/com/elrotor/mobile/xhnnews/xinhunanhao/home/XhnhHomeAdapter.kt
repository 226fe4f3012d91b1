/*
 * Feeds a ViewPager one Compose-backed fragment per tab title. The adapter packs the title and a
 * focus flag into each new fragment's arguments, and the fragment reads them back when it builds
 * its view, showing either the focus page or its title centred.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusPage

/** One page per tab title; the last one ("关注") is the focus list. */
class XhnhHomeAdapter(fm: FragmentManager, private val titles: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = titles.size

    override fun getPageTitle(position: Int) = titles[position]

    /**
     * Called only for a position the manager holds no fragment for. With titles [A, B, C], only
     * position 2 equals lastIndex, so only C's page gets focus true; an empty list never gets here
     * because getCount is 0.
     */
    override fun getItem(position: Int) = XhnhHomePageFragment().apply {
        arguments = bundleOf("title" to titles[position], "focus" to (position == titles.lastIndex))
    }
}

/** A home page: the focus list, or the page's title. */
class XhnhHomePageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // requireArguments throws when no arguments are set, and getItem always sets them; a
            // missing title shows as empty text.
            val args = requireArguments()
            setContent {
                if (args.getBoolean("focus")) XinHuNanHaoFocusPage()
                else Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { VocText(args.getString("title") ?: "") }
            }
        }
}

/*
 * Tests VideoFragment's channel tabs against the in-process Backend, which is seeded with
 * video-channels.json before each test. show adds the fragment to a bare FragmentActivity and
 * polls for up to five seconds while the tip still reads the loading text. tip finds the state
 * message by position. Three channels must become three tabs and three pages kept in step with
 * each other; an empty array gives the empty message; a null list gives the error text and a
 * toast.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.Backend
import backend.VideoRoutes
import cn.com.elrotor.mobile.xhnmedia.R
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoFragmentTest {
    @Before
    fun setUp() {
        Backend.start()
        // Reseeded before each test so a test that sets channels to empty or null does not affect
        // the next one.
        VideoRoutes.channels = Backend.seed("video-channels.json", JsonArray::class.java)
    }

    /** Shows the fragment and waits until the channel answer has been rendered. */
    private fun show(): VideoFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VideoFragment()
        // commitNow builds the fragment view at once, which tip needs for requireView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val end = System.currentTimeMillis() + 5000
        // Stops as soon as the content shows (tip is null) or some other message replaces the
        // loading text, or at the deadline.
        while (tip(fragment) == "加载中…" && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return fragment
    }

    /** The tip shown in the content's place (its next sibling), or null while the content shows. */
    private fun tip(f: VideoFragment): String? {
        val content = f.requireView().findViewById<View>(R.id.ll_video_content)
        if (content.visibility == View.VISIBLE) return null
        val parent = content.parent as ViewGroup
        // Relies on the state view being the next sibling of the content and its message being
        // that view's third child; another layout makes the casts throw.
        return ((parent.getChildAt(parent.indexOfChild(content) + 1) as ViewGroup).getChildAt(2) as TextView).text.toString()
    }

    @Test
    fun channelsBecomeTabsAndPages() {
        val f = show()
        val tabs = (0 until f.tabLayout.childCount).map { (f.tabLayout.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("推荐", "本地", "纪实"), tabs)
        assertEquals(3, f.viewPager.adapter!!.count)
        assertEquals(null, tip(f))

        // Tapping the third tab moves the pager, and setting the pager selects the matching tab,
        // so the link works both ways.
        f.tabLayout.getChildAt(2).performClick()
        assertEquals(2, f.viewPager.currentItem)
        f.viewPager.currentItem = 1
        assertTrue(f.tabLayout.getChildAt(1).isSelected)
    }

    @Test
    fun emptyListShowsEmpty() {
        VideoRoutes.channels = JsonArray()
        val f = show()
        assertEquals("暂无数据", tip(f))
        assertEquals(0, f.tabLayout.childCount)
    }

    @Test
    fun failureShowsErrorAndToast() {
        // A null channel list makes the request fail, showing the retry text and the toast.
        VideoRoutes.channels = null
        val f = show()
        assertEquals("加载失败，点击重试", tip(f))
        assertEquals("视频频道暂未开通", ShadowToast.getTextOfLatestToast())
    }
}

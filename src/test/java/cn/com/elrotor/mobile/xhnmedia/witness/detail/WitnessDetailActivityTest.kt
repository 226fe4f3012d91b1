/*
 * Launches WitnessDetailActivity with one Witness in "videoList" and the isFromPersonal and uId
 * extras. When not opened from the personal page, the pager holds the detail page and a works
 * page. A JumpWitnessPersonal event on RxBus moves to the works page and hides btnBack, and the
 * back key returns to the detail page before it finishes the activity. When opened from the
 * personal page, only the detail page exists and back finishes the activity at once.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.rxbusevent.JumpWitnessPersonal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WitnessDetailActivityTest {
    private fun start(fromPersonal: Boolean): WitnessDetailActivity {
        val videos = arrayListOf(Witness().apply { id = "7"; title = "河边的早晨" })
        val intent = Intent(RuntimeEnvironment.getApplication(), WitnessDetailActivity::class.java)
            .putExtra("videoList", videos).putExtra("isFromPersonal", fromPersonal).putExtra("uId", "u1")
        // setup() takes the activity to resumed, so the pager's fragments and their views exist
        // when the test reads them.
        return Robolectric.buildActivity(WitnessDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Calls onKeyDown directly; the Boolean says whether the activity handled back itself.
     */
    private fun back(a: WitnessDetailActivity) = a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun detailAndWorksPagesBackGoesToDetailFirst() {
        val a = start(false)
        val pager = a.viewBinding.viewPager
        assertEquals(2, pager.adapter!!.count)
        assertEquals("河边的早晨", (a.detailFragment!!.view as TextView).text.toString())

        // Asserted right after posting with no looper idle, so the page switch must happen within
        // the post call.
        RxBus.getDefault().post(JumpWitnessPersonal())
        assertEquals(1, pager.currentItem)
        assertEquals(View.GONE, a.viewBinding.btnBack.visibility)
        // On the works page, back is handled: the pager goes to the detail page and the activity
        // stays open.
        assertTrue(back(a))
        assertEquals(0, pager.currentItem)
        assertFalse(a.isFinishing)

        pager.currentItem = 1
        // the works page's top-left button posts the event that goes back to the detail page
        ((a.fragments[1].view as ViewGroup).getChildAt(0)).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(View.VISIBLE, a.viewBinding.btnBack.visibility)
        // On the detail page, back finishes the activity.
        back(a)
        assertTrue(a.isFinishing)
    }

    @Test
    fun fromPersonalOnlyTheDetailPage() {
        val a = start(true)
        assertEquals(1, a.viewBinding.viewPager.adapter!!.count)
        back(a)
        assertTrue(a.isFinishing)
    }
}

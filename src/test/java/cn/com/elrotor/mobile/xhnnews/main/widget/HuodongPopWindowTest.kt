/*
 * Tests HuodongPopWindow.show, which reads activity JSON from the "huodong_json" entry of the
 * default shared preferences. store writes one entry of a given kind, "full" or "big", whose pic
 * points to a PNG in the module's resources and whose isAlert value is given. show calls
 * HuodongPopWindow.show and polls for a BasePopupView added as the last child of the content view.
 * A static showed flag, reset through setShowed(false), and the last shown date and pic stored
 * through SharedPreferencesTools decide whether the same picture shows again.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.preference.PreferenceManager
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HuodongPopWindowTest {
    /**
     * A relative path, resolved against the test's working directory, which must be the module
     * root for the file to exist.
     */
    private val pic = File("src/main/res/mipmap/ic_xs_share.png").absolutePath
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)
    /**
     * Today's date in the same yyyy-MM-dd form as the date the window stores.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    private fun store(kind: String, isAlert: String) = PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(
        "huodong_json",
        """{"$kind":{"ID":"h1","pic":"$pic","url":"https://example.org/h1","isAlert":"$isAlert","router":{"routerType":99,"url":"https://example.org/h1"}}}"""
    ).commit()

    /** Shows, then waits for the picture to load and its popup to appear (null if none does). */
    private fun show(wait: Boolean = true): BasePopupView? {
        HuodongPopWindow.show(activity)
        // With wait false there is a single idle round, to show that nothing appears at once;
        // otherwise up to 300 rounds of 10 ms, about three seconds.
        repeat(if (wait) 300 else 1) {
            shadowOf(Looper.getMainLooper()).idle()
            (content.getChildAt(content.childCount - 1) as? BasePopupView)?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    @Test
    fun fullPictureShowsCountsDownRecordsAndRoutes() {
        HuodongPopWindow.setShowed(false)
        store("full", "0")
        val popup = show() as FullActivityPopupView
        // The full-picture countdown starts at 8.
        assertEquals("8", popup.findViewById<TextView>(R.id.tvTime).text.toString())
        // Showing records today's date and the picture, which the once-a-day rule later compares
        // against.
        assertEquals(today, SharedPreferencesTools.getHuodongDate())
        assertEquals(pic, SharedPreferencesTools.getHuodongPic())

        // Tapping the picture removes the popup from the tree, opens the url and logs
        // "huodong_full_view".
        popup.findViewById<View>(R.id.ivBg).performClick()
        assertNull(popup.parent)
        assertEquals("https://example.org/h1", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("url"))
        assertEquals("huodong_full_view", Monitor.events.last().name)
    }

    @Test
    fun samePictureAtMostOnceADayUnlessMarkedToAlert() {
        HuodongPopWindow.setShowed(false)
        store("big", "0")
        val popup = show() as HotspotPopupView
        popup.findViewById<View>(R.id.ivClose).performClick()
        assertNull(popup.parent)
        // The same picture on the same day, with isAlert 0, does not show again.
        assertNull(show(wait = false))

        store("big", "1")
        // With isAlert 1, nothing shows while the flag is still set; after setShowed(false) the
        // same picture shows again on the same day.
        assertNull(show(wait = false))
        HuodongPopWindow.setShowed(false)
        show()!!.dismiss()

        // With the stored date moved to a past day and the same picture, the popup shows again
        // with isAlert 0, without resetting the flag.
        SharedPreferencesTools.setHuodongDateAndPic("2000-01-01", pic)
        store("big", "0")
        assertTrue(show() is HotspotPopupView)
    }
}

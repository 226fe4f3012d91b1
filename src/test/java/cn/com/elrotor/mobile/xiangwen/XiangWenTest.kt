/*
 * Robolectric tests for the comment screen and for the service that routes to this module's
 * screens. The comment tests build the activity with id, title and type extras, then use waitUntil
 * while paged answers from the backend arrive on other threads, and read the text of the first
 * row. The service tests load the XiangWenService implementation through VocServiceLoader. They
 * check the component, action and extras of each intent it starts, popped one at a time through
 * the started property.
 */
package cn.com.elrotor.mobile.xiangwen

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.xiangwen.comment.XiangWenCommentActivity
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.city.XiangWenCityTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.list.XiangWenComplaintListActivity
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity
import cn.com.elrotor.mobile.xiangwen.interact.XiangWenInteractActivity
import cn.com.elrotor.mobile.xiangwen.mycomplaint.MyComplaintActivity
import cn.com.elrotor.mobile.xiangwen.myfollowedcomplaint.MyFollowedComplaintActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until [done] holds (network answers arrive from other threads). */
fun waitUntil(done: () -> Boolean) {
    // The 10-second deadline uses wall-clock time rather than the looper's clock, because the
    // answers come from real threads.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Idling happens before each check, so already-queued tasks run first. A condition still
        // unmet at the deadline fails with the IllegalStateException thrown by check.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        // The short sleep gives background threads time to progress between idles.
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class XiangWenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * started is a getter, so each read pops the next recorded start request. Two reads see two
     * different intents, or null once none is left.
     */
    private val started get() = shadowOf(app).nextStartedActivity

    @Before
    fun setUp() {
        // Runs before every test, so each test starts with the backend up.
        backend.Backend.start()
    }

    /**
     * Builds the comment activity the way it would be launched, with id, title and type as
     * strings. setup() takes it to the resumed, visible state.
     */
    private fun open(id: String, type: String) = Robolectric.buildActivity(XiangWenCommentActivity::class.java,
        Intent(app, XiangWenCommentActivity::class.java).putExtra("id", id).putExtra("title", "评论").putExtra("type", type)
    ).setup().get()

    /**
     * Reads the row at adapter position 0, which only has a view holder after layout. Each row's
     * item view is expected to be a single TextView.
     */
    private fun XiangWenCommentActivity.first() =
        (viewDataBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString()

    @Test
    fun commentListShowsFirstPageAndLoadMoreAppends() {
        val a = open("101", "0")
        // Item 101 of type 0 is expected to fill a first page of 10 comments.
        waitUntil { a.commentAdapter.itemCount == 10 }
        assertEquals("评论", a.viewDataBinding.titleText.text)
        assertEquals("网友1：投诉评论1", a.first())
        // autoLoadMore triggers the refresh layout's load-more. Idling two seconds of looper time
        // lets its delayed callbacks run before the test waits for the appended rows.
        a.viewDataBinding.refreshLayout.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // 12 rows means the second page added 2 comments to the 10 already shown.
        waitUntil { a.commentAdapter.itemCount == 12 }
    }

    @Test
    fun loggedInUsersCommentIsStoredAndListed() {
        // The login flag and token are written before the activity opens, so the comment button
        // takes the logged-in path.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLogin", true).putString("oauth_token", "t1").commit()
        val a = open("201", "1")
        waitUntil { a.commentAdapter.itemCount == 1 }
        a.viewDataBinding.commentButton.performClick()
        // The comment dialog's custom view is expected to be the EditText itself.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("新的评论")
        // The positive button submits the text. The new comment is then expected at the top of the
        // list, and the count goes from 1 to 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { a.commentAdapter.itemCount == 2 }
        assertEquals("网友：新的评论", a.first())
        assertTrue(ShadowToast.showedToast("评论成功"))
    }

    @Test
    fun loggedOutUserIsAskedToLogIn() {
        // Without a stored login, tapping comment shows a toast, starts an intent with the login
        // action and opens no dialog.
        open("101", "0").viewDataBinding.commentButton.performClick()
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals("login", started.action)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun messageTagsOpenTheirScreens() {
        // VocServiceLoader supplies the registered XiangWenService implementation.
        val service = VocServiceLoader.load(XiangWenService::class.java)
        // Each triple pairs a message tag with the screen it must open and the type extra it must
        // carry. -1 is the getIntExtra default, so for tags 2 and 4 it means no type extra was
        // set.
        for ((tag, screen, type) in listOf(Triple("1", XiangWenInteractActivity::class, 0), Triple("2", MyComplaintActivity::class, -1),
                Triple("3", XiangWenInteractActivity::class, 1), Triple("4", MyFollowedComplaintActivity::class, -1))) {
            assertTrue(service.openMessagePage(tag, null))
            val intent = started
            assertEquals(screen.java.name, intent.component!!.className)
            assertEquals(tag, intent.getStringExtra("messageTagId"))
            assertEquals(type, intent.getIntExtra("type", -1))
        }
        // Unknown or null tags return false and start nothing, which the null read of started
        // confirms.
        assertFalse(service.openMessagePage("5", null))
        assertFalse(service.openMessagePage(null, null))
        assertNull(started)
    }

    @Test
    fun complaintListTypeOneOpensCityTypesOthersTheList() {
        val service = VocServiceLoader.load(XiangWenService::class.java)
        // Type "1" goes to the city-type screen with the complaint type but no title. Any other
        // numeric type goes to the list, with the type parsed as an int, for example "2" becomes
        // 2.
        service.startComplaintList("1", "投诉", "c")
        var intent = started
        assertEquals(XiangWenCityTypeActivity::class.java.name, intent.component!!.className)
        assertEquals("c", intent.getStringExtra("complaint_type"))
        assertFalse(intent.hasExtra("title"))
        service.startComplaintList("2", "投诉", "c")
        intent = started
        assertEquals(XiangWenComplaintListActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("type", 0))
        assertEquals("投诉", intent.getStringExtra("title"))
        // A non-numeric type leaves the type extra off entirely.
        service.startComplaintList("x", "", null)
        assertFalse(started.hasExtra("type"))
        // The kind "city" starts by action. Any other kind, here an empty one, opens the
        // complaint-type screen by class.
        service.startComplaintType("t", "city")
        assertEquals("startXiangWenCitySelectList", started.action)
        service.startComplaintType("t", "")
        intent = started
        assertEquals(XiangWenComplaintTypeActivity::class.java.name, intent.component!!.className)
        assertEquals("t", intent.getStringExtra("complaint_type"))
    }

    @Test
    fun startedScreenShowsItsTitle() {
        // Type "0" is expected to mark the detail intent as a complaint.
        VocServiceLoader.load(XiangWenService::class.java).startDetail("9", "0", "u", "详情")
        val intent = started
        assertTrue(intent.getBooleanExtra("is_complaint", false))
        // The recorded intent is replayed into a real activity build. The title is read from the
        // first child of the content frame, which is expected to be a TextView.
        val a = Robolectric.buildActivity(XiangWenDetailActivity::class.java, intent).setup().get()
        assertEquals("详情", (a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }
}

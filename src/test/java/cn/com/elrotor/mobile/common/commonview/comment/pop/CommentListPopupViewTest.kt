/*
 * Shows the comment popup for news n1 over XiangWenDetailActivity. It checks the popup's list,
 * sending, login and closing against Backend.
 */
package cn.com.elrotor.mobile.common.commonview.comment.pop

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.preference.PreferenceManager
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity
import cn.com.elrotor.mobile.xiangwen.waitUntil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentListPopupViewTest {
    private val activity = Robolectric.buildActivity(XiangWenDetailActivity::class.java).setup().get()
    private lateinit var popup: CommentListPopupView

    @Before
    fun setUp() {
        backend.Backend.start()
        popup = CommentListPopupView(activity, "n1")
        XPopup.Builder(activity).asCustom(popup).show()
    }

    /**
     * The adapter of the ListView placed as the first child of fl_comment_dialog, or null before
     * the list is built.
     */
    private fun list() = (popup.findViewById<ViewGroup>(R.id.fl_comment_dialog)!!.getChildAt(0) as? ListView)?.adapter

    /**
     * A LoadingPopupView attached to the content root counts as loading.
     */
    private fun loading() = activity.findViewById<ViewGroup>(android.R.id.content).let { c ->
        (0 until c.childCount).any { c.getChildAt(it) is LoadingPopupView }
    }

    /** Sends [text]; answers whether the loading view showed as the send went out, before any answer. */
    private fun send(text: String): Boolean {
        popup.findViewById<View>(R.id.btn_pinglun)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs main-thread tasks one at a time and stops as soon as the loading view appears, so
        // it is seen before the reply can remove it.
        while (!loading() && !looper.isIdle) looper.runOneTask()
        return loading().also { looper.idle() }
    }

    @Test
    fun popupListsTheNewsCommentsAndSendsOne() {
        // The backend holds three comments for n1.
        waitUntil { list()?.count == 3 }
        assertEquals("网友：新闻评论1", list()!!.getItem(0))
        // Storing an oauth_token is what makes the send count as signed in.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("oauth_token", "t1").commit()
        assertTrue(send("  好新闻 "))
        waitUntil { ShadowToast.showedToast("评论成功") && list()?.count == 4 }
        assertFalse(loading())
        // The new comment heads the list with its surrounding spaces trimmed.
        assertEquals("网友：好新闻", list()!!.getItem(0))
    }

    @Test
    fun emptyCommentIsRefused() {
        // Blank text is refused with a toast and no loading view, so the return value is not
        // needed.
        send("   ")
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(loading())
    }

    @Test
    fun signedOutCommentAsksForLogin() {
        send("你好")
        waitUntil { ShadowToast.showedToast("请先登录") }
        assertFalse(loading())
        // Without a token, the send toasts and starts an activity with action login.
        assertEquals("login", shadowOf(activity.application).nextStartedActivity.action)
    }

    @Test
    fun closeDismissesThePopup() {
        popup.findViewById<View>(R.id.btn_close)!!.performClick()
        // Close detaches the popup from its parent.
        assertEquals(null, popup.parent)
    }
}

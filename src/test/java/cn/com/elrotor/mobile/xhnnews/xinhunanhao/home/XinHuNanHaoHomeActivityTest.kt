/*
 * Robolectric tests for the home screen and its focus page. The first test drives the activity's
 * data-bound tab strip, pager, apply button and back button, and checks the intent that the apply
 * button starts. The second test renders the focus composable and switches the login state through
 * shared preferences and an RxBus LoginEvent. It then drives a separate focus model through its
 * RxBus listener. The top-level await helper polls a condition while idling the main looper, so
 * results posted back from other threads can arrive.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.home

import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.*
import androidx.preference.PreferenceManager
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.RemoveRecyclerviewItemEvent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.*
import kotlinx.coroutines.MainScope
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done]. */
fun await(done: () -> Boolean) = repeat(500) {
    // The condition is checked before idling, so one that is already true returns at once. After
    // 500 rounds of about 10 ms (roughly five seconds) await returns without failing, and the
    // caller's next assertion is what reports a timeout.
    if (done()) return
    // Idling runs the tasks queued on the main looper, such as callbacks posted by background
    // work.
    shadowOf(android.os.Looper.getMainLooper()).idle()
    Thread.sleep(10)
}

@RunWith(RobolectricTestRunner::class)
class XinHuNanHaoHomeActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun tabsOverPagerApplyOpensRegistrationBackFinishes() {
        // setup() takes the activity through create, start, resume and visible, so the data
        // binding and the tab views exist before they are read.
        val a = Robolectric.buildActivity(XinHuNanHaoHomeActivity::class.java).setup().get()
        val tabs = a.dataBinding.mTabLayout
        // Each tab is expected to be a direct TextView child of the tab layout, in page order.
        assertEquals(listOf("推荐", "关注"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertEquals(2, a.dataBinding.mViewPager.adapter!!.count)
        // Clicking the second tab must switch the pager to page 1 and mark that tab as selected.
        tabs.getChildAt(1).performClick()
        assertEquals(1, a.dataBinding.mViewPager.currentItem)
        assertTrue(tabs.getChildAt(1).isSelected)

        a.dataBinding.mApply.performClick()
        // nextStartedActivity pops the most recent start request recorded by the shadow
        // application, so each read consumes that request.
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("申请入驻", web.getStringExtra("title"))
        assertTrue(web.getStringExtra("url")!!.contains("reg?org_id=9"))
        // isFinishing turns true as soon as finish() is called, so no looper idling is needed
        // before the check.
        a.dataBinding.mBack.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun focusPageFollowsLoginAndRemovesItems() {
        // The backend is started before anything is composed, so the requests made after login
        // have something to answer them.
        backend.Backend.start()
        // The shared login state is reset to logged out, so the page first renders its login
        // prompt whatever earlier tests left behind.
        loginState().value = false
        compose.setContent { XinHuNanHaoFocusPage() }
        compose.onNodeWithText("登录后查看关注").assertExists()

        // commit() writes synchronously, so the login flag and the token are in place before the
        // LoginEvent makes the page reload.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("isLogin", true).putString("oauth_token", "t1").commit()
        RxBus.getDefault().post(LoginEvent(true))
        // Waits up to 5000 ms for the followed account's entry to appear, because the list arrives
        // asynchronously.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("城市生活号")).fetchSemanticsNodes().isNotEmpty() }

        // This second model is driven without composition. Its listener is registered by hand here
        // and unregistered at the end by disposing the effect result.
        val model = XinHuNanHaoFocusComposableModel(MainScope())
        val listener = XinHuNanHaoFocusRxBusObject(model)
        RxBus.getDefault().register(listener)
        RxBus.getDefault().post(LoginEvent(true))
        await { model.viewModelList.isNotEmpty() }
        assertEquals(2, (model.viewModelList[0] as XinHuNanHaoFocusViewModel).focusList.size)
        // Removal is asserted without idling, so the event handler is expected to drop the item
        // synchronously during the post.
        RxBus.getDefault().post(RemoveRecyclerviewItemEvent(model.viewModelList[0]))
        assertTrue(model.viewModelList.isEmpty())
        XinHuNanHaoFocusDisposableEffectResult(listener).dispose()
    }
}

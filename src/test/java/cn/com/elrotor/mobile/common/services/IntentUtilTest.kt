/*
 * Covers IntentUtil.route, which turns a BaseRouter into an activity start. News type is checked
 * first, then router type, then a plain url opens WebPageActivity, and a router none of them
 * matches starts nothing. Further checks cover VocServiceLoader, DateUtil.isBefore and the
 * signed-in favorite calls of INewsService.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import cn.com.elrotor.mobile.xiangwen.XiangWenServiceImpl
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentUtilTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Routes a router made by build and returns the next activity Robolectric saw started, or null
     * if none.
     */
    private fun routed(build: BaseRouter.() -> Unit): Intent? {
        IntentUtil.route(app, BaseRouter().apply(build))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun routesByNewsTypeThenRouterTypeThenUrl() {
        val detail = routed { newsType = NewsType.NORMAL_NEWS; ID = "n1"; classid = "c1"; title = "T" }!!
        assertEquals("startNewsDetail", detail.action)
        assertEquals("n1", detail.getStringExtra("id"))
        assertEquals("NORMAL_NEWS", detail.getStringExtra("newsType"))
        // Routing a normal news item also logs a news_detail event with its id to Monitor.
        assertEquals("news_detail", Monitor.events.last().name)
        assertEquals("n1", Monitor.events.last().params["news_id"])

        val witness = Witness().apply { id = "w7" }
        // routerType 21 reads the witness from witnessJson and opens WitnessDetailActivity with it
        // as a one-item list.
        val video = routed { routerType = 21; witnessJson = Gson().toJson(witness) }!!
        assertEquals(WitnessDetailActivity::class.java.name, video.component!!.className)
        assertEquals("w7", video.getStringExtra("witnessId"))
        assertEquals("w7", (video.getSerializableExtra("videoList") as ArrayList<*>).filterIsInstance<Witness>().single().id)

        val short = routed { newsType = NewsType.SHORT_VIDEO; ID = "v2"; classid = "c2" }!!
        assertEquals("startVideoDetail", short.action)
        // The short video passes its parameters as JSON with isFromNewsList set.
        assertTrue(Gson().fromJson(short.getStringExtra("json"), BenVideoDetailParams::class.java).isFromNewsList)

        val topic = routed { routerType = 2; ID = "z1"; IsBigPic = 1 }!!
        assertEquals("startTopicDetail", topic.action)
        // IsBigPic on the router is passed on as the int extra isBigPic.
        assertEquals(1, topic.getIntExtra("isBigPic", 0))

        val web = routed { routerType = 99; url = "https://example.org/a"; title = "A" }!!
        assertEquals(WebPageActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.org/a", web.getStringExtra("url"))
        assertEquals("A", web.getStringExtra("title"))

        // An unmatched router type with no url starts nothing.
        assertNull(routed { routerType = 99; title = "no url" })
        // The VIDEO_COLLECTION news type starts no activity here.
        assertNull(routed { newsType = NewsType.VIDEO_COLLECTION; ID = "v" })
    }

    @Test
    fun serviceLoaderFindsRegisteredImplementations() {
        // The loader returns XiangWenServiceImpl for the XiangWenService interface.
        assertTrue(VocServiceLoader.load(XiangWenService::class.java) is XiangWenServiceImpl)
    }

    @Test
    fun isBeforeComparesDays() {
        // Compares calendar days. Only a strictly earlier date is true; the same day, a later day,
        // unparsable text and null are all false.
        assertTrue(DateUtil.isBefore("2024-02-28", "2024-03-01"))
        assertFalse(DateUtil.isBefore("2024-03-01", "2024-03-01"))
        assertFalse(DateUtil.isBefore("2024-03-02", "2024-03-01"))
        assertFalse(DateUtil.isBefore("yesterday", "2024-03-01"))
        assertFalse(DateUtil.isBefore(null, "2024-03-01"))
    }

    /**
     * Passes an observer to action and waits up to 5 seconds, pumping the main looper, for either
     * callback. A failure or no answer makes the final cast throw.
     */
    private fun call(action: (MvvmNetworkObserver<VocBaseResponse>) -> Unit): VocBaseResponse {
        var answer: Any? = null
        action(object : MvvmNetworkObserver<VocBaseResponse>() {
            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) { answer = t }
            override fun onFailure(e: ResponseThrowable) { answer = e }
        })
        val end = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer as VocBaseResponse
    }

    @Test
    fun onlineFavoritesAreAddedCheckedAndRemovedPerUser() {
        backend.Backend.start()
        // Switches favorites to the online service; the finally block restores the flag so other
        // tests keep the default.
        ComposeBaseApplication.isOnlineFavorite = true
        try {
            val news = VocServiceLoader.load(INewsService::class.java)
            // Without an oauth_token, the add answers -1.
            assertEquals(-1, call { news.addFavorite("n1", "u", "T", it) }.stateCode)
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oauth_token", "user-a").commit()
            assertEquals(0, call { news.checkFavorite("n1", "u", "T", it) }.stateCode)
            assertEquals(1, call { news.addFavorite("n1", "u", "T", it) }.stateCode)
            // Adding an existing favorite answers 0, and removing one that is absent answers 0 at
            // the end.
            assertEquals(0, call { news.addFavorite("n1", "u", "T", it) }.stateCode)
            assertEquals(1, call { news.checkFavorite("n1", "u", "T", it) }.stateCode)
            assertEquals(1, call { news.removeFavorite("n1", "u", "T", it) }.stateCode)
            assertEquals(0, call { news.checkFavorite("n1", "u", "T", it) }.stateCode)
            assertEquals(0, call { news.removeFavorite("n1", "u", "T", it) }.stateCode)
        } finally {
            ComposeBaseApplication.isOnlineFavorite = false
        }
    }
}

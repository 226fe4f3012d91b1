/*
 * Compose UI tests for several news-list pieces, each placed in a bare ComponentActivity. started
 * takes the next start recorded by Robolectric, so each assertion uses up one launch in order. The
 * share-button test goes through the favorite item logged out, logged in with online favorites,
 * and with local favorites. The badge must stay hidden until activity data arrives. The reporter
 * block must select a reporter on the first tap and open it on the second. The news-list lambdas
 * must render a registered model and the load-more footer.
 */
package cn.com.elrotor.mobile.xhnnews

import android.app.AlertDialog
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.*
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.*
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.api.zimeitihao.*
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.customview.*
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.main.news.*
import cn.com.elrotor.mobile.xhnnews.reporterquestion.views.ReporterAskComponentComposableV1
import com.evnedor.wxhn.newslist.home.views.repoterask.ReporterAskComponentViewModel
import com.evnedor.wxhn.newslist.home.views.video.compose_video.ShareButtonComposable
import com.evnedor.wxhn.newslist.home.views.video.compose_video.ShareButtonUtils
import org.junit.Assert.*
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.home.await
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class NewsComposablesTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val app = RuntimeEnvironment.getApplication()
    // Gives null when no start is waiting, which the reporter test uses to show that a tap only
    // selected.
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun shareButtonPanelTogglesFavoriteAfterLogin() {
        // The online favorite path calls the in-process Backend.
        backend.Backend.start()
        val model = BaseViewModel().apply {
            router = BaseRouter().apply { newsId = "n1"; url = "https://example.org/n1"; title = "标题" }
            newsListString = """{"newsID":"n1","ClassID":"c1","title":"标题","Url":"https://example.org/n1"}"""
        }
        // The router's favorite state is taken once and watched through the online and local
        // rounds.
        val favorite = model.router.isFavorite
        compose.setContent { ShareButtonComposable(Modifier.testTag("share"), model) }
        // Each call reopens the panel and expects the favorite toggle as item 0, whose label flips
        // between add and remove as the state changes.
        fun tapFavorite(label: String) {
            compose.onNodeWithTag("share").performClick()
            val panel = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(label, panel.listView.adapter.getItem(0))
            shadowOf(panel).clickOnItem(0)
        }
        tapFavorite("收藏")
        // Logged out: the toast asks for login, a "login" start is recorded and the favorite does
        // not change.
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast())
        assertEquals("login", started().action)

        // Login is simulated by the isLogin flag plus an oauth_token in the default shared
        // preferences.
        SharedPreferencesTools.saveBoolean("isLogin", true)
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oauth_token", "t1").commit()
        ComposeBaseApplication.isOnlineFavorite = true
        // finally turns the static online switch off even if an await fails, so later steps and
        // tests use local favorites.
        try {
            tapFavorite("收藏")
            // The online request finishes off the click, so the state is polled rather than read
            // at once.
            await { favorite.value == true }
            tapFavorite("取消收藏")
            await { favorite.value == false }
        } finally {
            ComposeBaseApplication.isOnlineFavorite = false
        }
        // With the online switch off, the toggle is local and done by the time the click returns;
        // it also logs the "video_list_fav" event.
        tapFavorite("收藏")
        assertEquals(true, favorite.value)
        assertEquals("video_list_fav", Monitor.events.last().name)
        // After the flag is cleared by hand, checkFavoriteState must restore true, showing the
        // local favorite was stored and not only held in state.
        favorite.value = false
        ShareButtonUtils.checkFavoriteState(model)
        assertEquals(true, favorite.value)
        tapFavorite("取消收藏")
        assertEquals(false, favorite.value)
    }

    @Test
    fun floatBadgeShowsWhenSelectedAndRoutes() {
        val model = NewsSubscribeComposableModel()
        val selected = mutableStateOf(false)
        compose.setContent { NewsSmallFloatViewComposable(Modifier.testTag("badge"), selected, model) }
        // Selected but with no activity data, the badge must not exist.
        selected.value = true
        compose.onNodeWithTag("badge").assertDoesNotExist()
        // Once a small entry with a url arrives, the badge shows; clicking it opens that url and
        // logs the event with the entry's id.
        model.huodongData.value = GsonUtils.fromJson(
            """{"small":{"ID":"s1","pic":"","url":"https://example.org/s1","router":{"routerType":99,"url":"https://example.org/s1"}}}""",
            Huodong::class.java
        )
        compose.onNodeWithTag("badge").performClick()
        assertEquals("https://example.org/s1", started().getStringExtra("url"))
        assertEquals("huodong_small_view", Monitor.events.last().name)
        assertEquals("s1", Monitor.events.last().params["id"])
    }

    @Test
    fun reporterAskSelectsThenOpensAndShowsThreeHeadlines() {
        fun news(t: String) = XhnRmtNewsData().apply { id = t; title = t; routerType = 1 }
        val vm = ReporterAskComponentViewModel().apply {
            entranceList = listOf(EntranceItemData().apply { title = "我要爆料"; url = "https://example.org/e" })
            reporterList = listOf(
                ReporterAskComponentItemData().apply { name = "记者甲"; url = "https://example.org/r1"; newsList = (1..4).map { news("甲$it") } },
                ReporterAskComponentItemData().apply { name = "记者乙"; url = "https://example.org/r2"; newsList = listOf(news("乙1")) },
            )
        }
        compose.setContent { ReporterAskComponentComposableV1(vm) }
        compose.onNodeWithText("有事找记者，党报帮你办").assertExists()
        // The first reporter is shown at once with at most three headlines: the third is present
        // and the fourth is not.
        compose.onNodeWithText("甲3").assertExists()
        compose.onNodeWithText("甲4").assertDoesNotExist()
        compose.onNodeWithText("甲1").performClick()
        started().let { assertEquals("startNewsActivity", it.action); assertEquals("甲1", it.getStringExtra("ID")) }

        // Tapping a reporter that is not selected only selects it: nothing starts and its headline
        // shows.
        compose.onNodeWithText("记者乙").performClick()
        assertNull(started())
        compose.onNodeWithText("乙1").assertExists()
        // Tapping the already selected reporter opens its page, as does the home-page button
        // below.
        compose.onNodeWithText("记者乙").performClick()
        assertEquals("https://example.org/r2", started().getStringExtra("url"))
        compose.onNodeWithText("进入记者主页").performClick()
        assertEquals("https://example.org/r2", started().getStringExtra("url"))
        compose.onNodeWithText("我要爆料").performClick()
        assertEquals("https://example.org/e", started().getStringExtra("url"))
    }

    @Test
    fun newsListLambdasRenderRegisteredModelsAndLoadMore() {
        // Local classes: only Known is registered with the manager, so Unknown has no renderer.
        class Known : BaseComposableModel()
        class Unknown : BaseComposableModel()
        NewsListComposableServiceManager.register(Known::class.java) { VocText("已注册") }
        compose.setContent {
            Column {
                NewsListComposableLambda1.renderModel(Known())
                // Nothing is asserted for Unknown; the composition only has to complete without
                // failing.
                NewsListComposableLambda2.renderModel(Unknown())
                // Inside a lazy item scope this lambda draws the load-more footer, whose loading
                // text is checked below.
                LazyColumn { item { NewsListComposableLambda6.renderItem(this) } }
            }
        }
        compose.onNodeWithText("已注册").assertExists()
        compose.onNodeWithText("正在加载…").assertExists()
    }
}

/*
 * Robolectric test of VideoAndroidView.playVideo and the scrollable player overlay. Playing
 * records the item in the history table of the local shoucang.db, attaches the shared
 * VideoPlayer's video view to this view's player container and starts it. The overlay is then
 * composed against the same model and is expected to combine the player's position with a drag
 * offset to show its time label.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.widget.FrameLayout
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerScrollableCompose
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VideoAndroidViewTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun playVideoRecordsHistoryPlaysAndTheOverlayReadsThePlayer() {
        // Every data source gets 120 000 ms of media, matching the 120-second duration in the
        // package JSON.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(120_000, 0) }
        val pkg = VideoPackage.parser("""{"title":"湘江夜景","data":[{"duration":120,"url":"http://127.0.0.1/v.mp4"}]}""")
        val model = VideoViewModel(pkg).apply {
            router = BaseRouter().apply { newsId = "n9" }
            // The title checked in the database below is expected to come from this string, keyed
            // by the router's newsId.
            newsListString = """{"id":"n9","title":"湘江夜景"}"""
        }
        val view = VideoAndroidView(RuntimeEnvironment.getApplication(), model)
        view.playVideo()
        // Idling lets the database write and the player start run.
        shadowOf(Looper.getMainLooper()).idle()

        val app = RuntimeEnvironment.getApplication()
        // The database is opened read-only straight from its path, so the check goes through
        // SQLite rather than through the app's own helper.
        SQLiteDatabase.openDatabase(app.getDatabasePath("shoucang.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT title FROM news_list WHERE newsID = ?", arrayOf("n9")).use {
                assertTrue(it.moveToFirst())
                assertEquals("湘江夜景", it.getString(0))
            }
        }
        val player = VideoPlayer.getInstance()
        // The singleton player's video view must be reparented into this view's player_container.
        assertSame(view.findViewById<FrameLayout>(R.id.player_container), player.videoView!!.parent)
        assertTrue(player.videoView!!.isPlaying)

        // halfway in, dragged a quarter of the screen on: 3/4 of 2:00
        player.updatePosition(500f)
        // The screen width comes from the display metrics Robolectric reports, so the quarter
        // scales with that width.
        val quarter = app.resources.displayMetrics.widthPixels / 4f
        // The offset is passed as state that the composable reads, so assigning to it later
        // recomposes the overlay with a new position.
        val offset = mutableFloatStateOf(quarter)
        compose.setContent {
            VideoPlayerScrollableCompose(model, mutableStateOf(true), offset, mutableStateOf(""))
        }
        // The label joins the computed time and the video title. 3/4 of 120 s is 90 s, shown as
        // 01:30.
        compose.onNodeWithText("01:30 / 湘江夜景").assertExists()

        // dragged back past the start: the thumb stays at the bar's start
        offset.floatValue = -3 * quarter
        // This step passes as long as recomposing with the negative offset completes without
        // throwing.
        compose.waitForIdle()
    }
}

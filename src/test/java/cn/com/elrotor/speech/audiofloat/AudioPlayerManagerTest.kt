/*
 * Robolectric tests for the process-wide AudioPlayerManager singleton and the screens that show
 * its current item. The manager plays a list of items either from URLs through MediaPlayer or, for
 * type 1, by speaking text through TextToSpeech. It exposes playState, currentModel and
 * timerState. Media length comes from ShadowMediaPlayer info registered per URL, so advancing the
 * main looper's clock by 60 seconds completes one mp3 item. Because the manager is shared, reset
 * closes it and disables the timer before every test.
 */
package cn.com.elrotor.speech.audiofloat

import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity
import cn.com.elrotor.speech.notification.AudioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerManagerTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * getInstance returns one shared object, so state carries across tests unless reset clears it.
     */
    private val manager = AudioPlayerManager.getInstance()

    /**
     * Builds a type 2 item and registers its URL with the shadow media player as 60 000 ms long
     * with no preparation delay.
     */
    private fun mp3(id: String) = AiBroadcastViewModel().apply {
        newsId = id
        title = "音频$id"
        type = 2
        url = "http://127.0.0.1/$id.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
    }

    /**
     * idleFor advances the looper clock by ms and runs every task due by then. With the default of
     * 0 it only runs tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun assertPlaying(state: AudioPlayState, id: String) {
        assertEquals(state, manager.playState.value)
        assertEquals(id, manager.currentModel.value?.newsId)
    }

    @Before
    fun reset() {
        // The order is close, then timer off, then idle, so callbacks left by a previous test run
        // before the next test starts.
        manager.close()
        manager.updateTimer(AudioTimer.DISABLED)
        idle()
    }

    @Test
    fun mp3PlaylistMovesBothWaysAndStopsAtTheEnds() {
        // Loading a list starts its first item right away.
        manager.load(list = listOf(mp3("1"), mp3("2")))
        idle()
        assertPlaying(AudioPlayState.PLAYING, "1")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every recorded service start, since several may have been sent, and passes if any
        // of them carries the update action.
        assertTrue(generateSequence { app.nextStartedService }.any { it.action == "action_update_status" })
        manager.playNext()
        idle()
        assertPlaying(AudioPlayState.PLAYING, "2")
        manager.playPrevious()
        idle()
        assertPlaying(AudioPlayState.PLAYING, "1")
        // 60 000 ms of looper time completes item 1, and playback moves on to item 2 by itself.
        // Completing item 2 stops playback but keeps item 2 as the current model, because there is
        // no next item.
        idle(60_000)
        assertPlaying(AudioPlayState.PLAYING, "2")
        idle(60_000)
        assertPlaying(AudioPlayState.STOPPED, "2")
        // From stopped on item 2, the first playPrevious goes back to item 1. A second call at the
        // first item leaves playback stopped there rather than wrapping around.
        manager.playPrevious()
        idle()
        manager.playPrevious()
        assertPlaying(AudioPlayState.STOPPED, "1")
    }

    @Test
    fun emptyListWithAStartIndexTellsTheUser() {
        // A start index given with an empty list is reported through a toast instead of playing
        // anything.
        manager.load(list = emptyList(), integer = 2)
        assertEquals("加载数据出错,请稍后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun timerCurrentStopsAfterTheItem() {
        manager.load(list = listOf(mp3("1"), mp3("2")))
        // AudioTimer.CURRENT stops playback when the current item ends. After 60 s, item 1 is
        // stopped rather than followed by item 2, and the timer falls back to DISABLED.
        manager.updateTimer(AudioTimer.CURRENT)
        idle(60_000)
        assertPlaying(AudioPlayState.STOPPED, "1")
        assertEquals(AudioTimer.DISABLED, manager.timerState.value)
    }

    @Test
    fun ttsItemSpeaksTitleAndContentAndResumesAfterPause() {
        manager.load(model = AiBroadcastViewModel().apply { newsId = "t"; title = "标题"; content = "正文"; type = 1 })
        // Speaking only starts once onInit reports SUCCESS, which the test delivers itself through
        // the recorded listener.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // The title and the content are joined with a comma into one utterance.
        assertEquals("标题,正文", tts.lastSpokenText)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs at most five single tasks and stops as soon as the state reads PLAYING, so the
        // utterance's completion is not run as well.
        repeat(5) { if (manager.playState.value != AudioPlayState.PLAYING) looper.runOneTask() } // speaking starts
        assertPlaying(AudioPlayState.PLAYING, "t")
        manager.pause()
        idle() // the paused utterance's end is dropped
        assertPlaying(AudioPlayState.PAUSED, "t")
        manager.resume()
        idle()
        // Resume speaks the text again, which gives a second entry. Idling then lets that
        // utterance end, and playback stops because there is no next item.
        assertEquals(2, tts.spokenTextList.size)
        assertPlaying(AudioPlayState.STOPPED, "t")
    }

    @Test
    fun serviceNotifiesTheCurrentItemAndEndsWithNothingLoaded() {
        manager.load(list = listOf(mp3("1")))
        idle()
        // The service is started with the update action and must post a foreground notification
        // titled with the current item.
        val service = Robolectric.buildService(AudioService::class.java, Intent("action_update_status")).create().startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("音频1", notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        manager.close()
        // After close, another start command finds nothing loaded, and the service stops itself.
        service.startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun detailPageShowsTheTitleAndItsPlayButtonPauses() {
        manager.load(list = listOf(mp3("1"), mp3("2")))
        idle()
        ActivityScenario.launch(AudioDetailActivity::class.java).use {
            compose.onNodeWithText("音频1").assertExists()
            val buttons = compose.onAllNodes(hasClickAction())
            // The play button is taken to be the clickable node lowest on screen, found by the
            // largest bottom edge of its bounds in the root.
            val play = buttons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.bottom }.index
            buttons[play].performClick()
            compose.waitForIdle()
            assertEquals(AudioPlayState.PAUSED, manager.playState.value)
            // performScrollTo brings the link into view first. The opened page's URL is the
            // current item's mp3 URL, read from the last recorded start.
            compose.onNodeWithText("查看原文").performScrollTo().performClick()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            assertEquals("http://127.0.0.1/1.mp3", generateSequence { app.nextStartedActivity }.last().getStringExtra("url"))
        }
    }
}

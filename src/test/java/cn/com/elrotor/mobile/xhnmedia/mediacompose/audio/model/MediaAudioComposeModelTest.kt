/*
 * Tests MediaAudioComposeModel.refresh against the in-process Backend, whose AudioRoutes.station
 * payload each test may replace. The seeded payload is saved in @Before and put back in @After so
 * that a replacement does not leak into other tests. refreshed builds a model, calls refresh and
 * polls until viewStatus leaves LOADING. The cases are a full station, an empty JSON object and a
 * null payload standing for a failed request.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model

import android.os.Looper
import backend.AudioRoutes
import backend.Backend
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaAudioComposeModelTest {
    private var seeded: JsonObject? = null

    @Before
    fun start() {
        Backend.start()
        seeded = AudioRoutes.station
    }

    @After
    fun restore() {
        AudioRoutes.station = seeded
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds; return@apply only leaves the loop early,
     * and the model is returned either way, so a stuck LOADING shows up as a failed assertion.
     */
    private fun refreshed() = MediaAudioComposeModel().apply {
        refresh()
        repeat(1000) {
            if (viewStatus.value != ViewStatus.LOADING) return@apply
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun refreshFillsTheSectionsAndHoldsTheRefreshFlagOneSecond() {
        val model = refreshed()
        assertEquals(ViewStatus.SHOW_CONTENT, model.viewStatus.value)
        assertEquals("AI播报：今日要闻", model.aiBroadcastState.value?.title)
        // All sections are flattened in display order, so the expected ids give both content and
        // order.
        assertEquals(listOf("a1", "h1", "h2", "p1"), model.getAllItems().map { it.newsId })
        assertEquals(3, model.channels.size)
        // The refresh flag is still set when content first shows, and is cleared only after one
        // second of looper time.
        assertTrue(model.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(model.isRefreshing)
    }

    @Test
    fun emptyStationShowsEmpty() {
        AudioRoutes.station = JsonObject()
        assertEquals(ViewStatus.EMPTY, refreshed().viewStatus.value)
    }

    @Test
    fun failureWithNothingHeldShowsRefreshError() {
        // A null payload makes the request fail; with no earlier data held, the model must show
        // REFRESH_ERROR with a non-empty message.
        AudioRoutes.station = null
        val model = refreshed()
        assertEquals(ViewStatus.REFRESH_ERROR, model.viewStatus.value)
        assertTrue(model.errorMessage.isNotEmpty())
        // A load-more after the failure must also settle: the loop waits while isLoadingMore
        // holds, then one second of looper time lets the delayed flag reset run.
        model.loadNextPage()
        repeat(500) { if (model.isLoadingMore) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(model.isRefreshing || model.isLoadingMore)
    }
}

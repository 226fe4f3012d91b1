/*
 * Exercises the shared base layers. RxBus delivers posted events to annotated methods by the
 * event's class. MvvmBaseModel pages through results and reports each load to its listener with
 * one PagingResult. GsonUtils turns unreadable input into null. Idling the main looper lets
 * deliveries and results made off the main thread arrive before each assertion.
 */
package cn.com.elrotor.composebase

import android.os.Looper
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.utils.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseLayerRulesTest {
    class Ping(val n: Int)
    class Pong

    class Receiver {
        val pings = mutableListOf<Int>()
        var pongs = 0

        @Subscribe
        fun onPing(e: Ping) { pings += e.n }

        @Subscribe
        fun onPong(e: Pong) { pongs++ }
    }

    @Test
    fun rxBusDispatchesByTypeUntilUnregistered() {
        val r = Receiver()
        RxBus.getDefault().register(r)
        RxBus.getDefault().post(Ping(1))
        // A String matches no subscriber's parameter type, so nothing changes.
        RxBus.getDefault().post("not for anyone")
        assertEquals(listOf(1), r.pings)
        assertEquals(0, r.pongs)
        RxBus.getDefault().post(Pong())
        assertEquals(1, r.pongs)
        // from another thread: delivered on the main thread
        Thread { RxBus.getDefault().post(Ping(2)) }.apply { start(); join() }
        // Drains the main looper so the Ping posted from the worker thread is delivered before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2), r.pings)
        RxBus.getDefault().unregister(r)
        RxBus.getDefault().post(Ping(3))
        assertEquals(listOf(1, 2), r.pings)
    }

    /** Pages of the server list [pages]; a null page fails. */
    class PagedModel(private val pages: List<List<String>?>, l: IBaseModelListener<List<String>>) :
        MvvmBaseModel<List<String>, List<String>>(true, null, null, listener = l) {
        val asked = mutableListOf<Int>()
        override suspend fun load() {
            // Records every page number requested, so the test can see which page each refresh or
            // loadNextPage asked for.
            asked += pageNumber
            // A null entry within the list fails, and a page past the end succeeds with an empty
            // list. With pages [a,b], null, [c], page 2 fails and page 4 would come back empty.
            if (pageNumber <= pages.size && pages[pageNumber - 1] == null) onFailure(ResponseThrowable("断网了"))
            else onSuccess(pages.getOrNull(pageNumber - 1) ?: emptyList(), false)
        }
        override fun onSuccess(t: List<String>, isFromCache: Boolean) = notifyResult(t, t, isFromCache)
        override fun onFailure(e: ResponseThrowable) = loadFail(e.message)
    }

    class Recorder : IBaseModelListener<List<String>> {
        val events = mutableListOf<String>()
        override fun onLoadFinish(model: MvvmBaseModel<*, *>?, result: List<String>?, vararg pageResultArray: PagingResult) {
            // single() throws unless the model passes exactly one PagingResult.
            val p = pageResultArray.single()
            events += "ok $result first=${p.isFirstPage} empty=${p.isEmpty} more=${p.hasNextPage}"
        }
        override fun onLoadFail(model: MvvmBaseModel<*, *>?, response: VocBaseResponse?, vararg pageResultArray: PagingResult?) {
            events += "fail ${response?.message} first=${pageResultArray.single()!!.isFirstPage}"
        }
    }

    @Test
    fun modelPagesForwardAndStaysOnAFailedOrEmptyPage() {
        val rec = Recorder()
        val m = PagedModel(listOf(listOf("a", "b"), null, listOf("c")), rec)
        m.refresh()
        m.loadNextPage() // page 2 fails
        m.loadNextPage() // asked again
        m.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        // Page 2 is asked for twice because a failed page does not move the model on, and refresh
        // goes back to page 1.
        assertEquals(listOf(1, 2, 2, 1), m.asked)
        assertEquals(
            listOf("ok [a, b] first=true empty=false more=true", "fail 断网了 first=false",
                "fail 断网了 first=false", "ok [a, b] first=true empty=false more=true"), rec.events
        )
        val m2 = PagedModel(listOf(listOf("a"), listOf("c")), rec.apply { events.clear() })
        m2.refresh(); m2.loadNextPage(); m2.loadNextPage(); m2.loadNextPage()
        shadowOf(Looper.getMainLooper()).idle()
        // Page 3 lies past the two-page list and returns empty. The empty page does not advance,
        // so the fourth call asks for 3 again and reports more=false.
        assertEquals(listOf(1, 2, 3, 3), m2.asked)
        assertEquals("ok [] first=false empty=true more=false", rec.events.last())
    }

    @Test
    fun gsonUtilsGivesNullForBadJson() {
        assertNull(GsonUtils.fromJson("{not json", VocBaseResponse::class.java))
        assertNull(GsonUtils.fromJson(null, VocBaseResponse::class.java))
        val ok = GsonUtils.fromJson("""{"stateCode":1,"message":"好","errorID":7}""", VocBaseResponse::class.java)!!
        assertEquals(1, ok.stateCode)
        // A numeric errorID in the JSON still reads into the field as the string "7".
        assertEquals("7", ok.errorID)
        assertTrue(GsonUtils.toJson(ok).contains("\"message\":\"好\""))
    }
}

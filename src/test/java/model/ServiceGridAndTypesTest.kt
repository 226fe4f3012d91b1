/*
 * Robolectric tests for the service grid adapters and the cached type model. The first test binds
 * one view holder per service item, taps each, and checks which screen opens for each type and
 * which items are reported through ServiceRecordEvent on RxBus. The second test loads the types
 * from the database cache first, then waits for the server's answer, which replaces the cached
 * rows.
 */
package model

import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import backend.Backend
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.webview.WebPageActivity
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WZTypePackage
import cn.com.elrotor.mobile.zhengwu.db.ZhengwuDBHelper
import cn.com.elrotor.mobile.zhengwu.db.table.WZType
import cn.com.elrotor.mobile.zhengwu.events.ServiceRecordEvent
import cn.com.elrotor.mobile.zhengwu.views.ZWServiceItemViewModel
import com.google.gson.Gson
import model.services.ServiceItem
import model.services.adapter.RecyclerviewAdapter
import model.services.adapter.ServiceRecyclerviewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceGridAndTypesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aTapOpensTheItemByTypeAndRecordsIt() {
        // A plain ComponentActivity is enough as the context the adapters need.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val items = listOf(
            ServiceItem().apply { title = "办事"; url = "https://example.org/s"; type = 0 },
            ServiceItem().apply { title = "美食"; type = 1 },
            ServiceItem().apply { title = "其他"; type = 2 })
        val recorded = mutableListOf<ServiceItem>()
        // Collects every item reported by ServiceRecordEvent, so the final assertion can check
        // which taps were recorded and in what order.
        RxBus.getDefault().subscribe(ServiceRecordEvent::class.java) { recorded.add(it.item) }
        val adapter = RecyclerviewAdapter(activity, items)
        // onCreateViewHolder and onBindViewHolder are called by hand with a FrameLayout parent, so
        // no RecyclerView layout is needed. View type 0 is passed for every item.
        val holders = items.indices.map { i ->
            adapter.onCreateViewHolder(FrameLayout(activity), 0).also { adapter.onBindViewHolder(it, i) }
        }
        assertEquals("办事", holders[0].title.text)

        // Type 0 opens the web page activity with the item's url, seen through the application's
        // start record.
        holders[0].itemView.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.org/s", web.getStringExtra("url"))
        holders[1].itemView.performClick()
        // Type 1 starts an intent whose data is a search URI with the title as keyword. This start
        // is recorded on the activity's shadow, not the application's.
        assertEquals("xinyongxing://searchPoi?keyword=美食", shadowOf(activity).nextStartedActivity.data.toString())
        holders[2].itemView.performClick()
        // Type 2 starts nothing. Only the first two items are recorded, in tap order.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(items.take(2), recorded)

        // Gson builds the item from JSON, mapping service_url onto it.
        val service = Gson().fromJson("""{"service_url":"https://example.org/z"}""", ZWServiceItemViewModel::class.java)
        val serviceAdapter = ServiceRecyclerviewAdapter(activity, listOf(service))
        serviceAdapter.onCreateViewHolder(FrameLayout(activity), 0).also { serviceAdapter.onBindViewHolder(it, 0) }.itemView.performClick()
        assertEquals("https://example.org/z", shadowOf(app).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun cachedTypesComeFirstAndTheServersListReplacesThem() {
        Backend.start()
        val dao = ZhengwuDBHelper.getInstance(app).getRuntimeDao(WZType::class.java)
        // A row with id 9 is stored before loading, so the cached result can be told apart from
        // the server's ids 1, 2 and 3.
        dao.create(WZType().apply { id = 9; name = "旧" })
        var answer: WZTypePackage? = null
        // loadTypes returns the cached rows synchronously and later answers the observer with the
        // server's list.
        val cached = WZTypeModel().loadTypes(app, object : MvvmNetworkObserver<WZTypePackage>() {
            override fun onSuccess(response: WZTypePackage, requestCache: Boolean) {
                answer = response
            }

            override fun onFailure(e: ResponseThrowable) {}
        })
        assertEquals(listOf(9), cached.map { it.id })
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper so the
        // observer callback can run there. If that times out, answer stays null and the !! below
        // throws.
        for (i in 0 until 100) {
            if (answer != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(1, 2, 3), answer!!.data.list.map { it.id })
        // The server's list replaced the cached row rather than being added to it.
        assertEquals(listOf(1, 2, 3), dao.queryForAll().map { it.id })
        // Calling replaceTypes with an empty list leaves the three stored rows in place.
        WZTypeModel().replaceTypes(emptyList())
        assertEquals(3, dao.countOf())
    }
}

package cn.com.elrotor.mobile.xhnmedia.video

import android.os.Looper
import backend.Backend
import backend.VideoRoutes
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.xhnmedia.video.bean.XhnCloudVideoChannelPackage
import com.google.gson.JsonArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugTmpTest {
    @Test
    fun t() {
        Backend.start()
        VideoRoutes.channels = JsonArray()
        println("DEBUG url=" + System.getProperty("app.baseUrl"))
        println("DEBUG raw=" + java.net.URL(System.getProperty("app.baseUrl") + "video/channels").readText())
        var done = false
        VideoModel().requestChannels(object : BaseCallbackInterface<XhnCloudVideoChannelPackage> {
            override fun onSuccess(data: XhnCloudVideoChannelPackage) { println("DEBUG ok " + data.list) }
            override fun onFailure(data: XhnCloudVideoChannelPackage) { println("DEBUG fail " + data.message + " " + data.statecode) }
            override fun onFinish() { done = true }
        })
        val end = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }
}

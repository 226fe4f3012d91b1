package tmph2

import backend.Backend
import cn.com.elrotor.composebase.qiniuupload.api.UploadTokenApiInterface
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainComposableFactory
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TmpH2Probe {
    @Test
    fun probe() {
        Backend.start()
        val api = mainComposableFactory().getRetrofit().create(UploadTokenApiInterface::class.java)
        val r = runBlocking { api.requestUploadToken("1", "audio", "5", "bad", "1") }
        println("PROBE: $r")
        println("PROBE T: " + UploadTokenApiInterface::class.java.methods.map { it.genericParameterTypes.toList() })
        (r as? cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse.UnknownError)?.exception?.printStackTrace(System.out)
        System.setProperty("app.baseUrl", "http://127.0.0.1:1/")
        val r2 = runBlocking { mainComposableFactory().getRetrofit().create(UploadTokenApiInterface::class.java).requestUploadToken("1", "audio", "5", "bad", "1") }
        println("PROBE2: $r2")
        Backend.start().let { System.setProperty("app.baseUrl", it) }
    }
}

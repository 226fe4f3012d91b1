/*
 * Tests ScanActivity's picked-image path end to end. image paints a 240x240 white bitmap, draws a
 * ZXing QR code of the text on it when text is given, writes it as PNG to a temp file and wraps
 * the file Uri in an Intent. scan launches the activity with the given extras, passes the picked
 * intent to handleImageIntent, then polls the main looper until the caller's condition holds. The
 * three tests cover routing a plain scan to a started activity, posting a JS-requested scan as a
 * ScanEvent, and the toast for an image without a code.
 */
package cn.com.elrotor.mobile.scanlibrary

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.ScanEvent
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun image(text: String?): Intent {
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
            // A true cell in the BitMatrix is a dark module; only those pixels turn black, and the
            // rest stay white from eraseColor.
            for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File.createTempFile("picked", ".png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return Intent().setData(Uri.fromFile(file))
    }

    private fun scan(extras: Intent, picked: Intent, done: () -> Boolean) {
        val activity = Robolectric.buildActivity(ScanActivity::class.java, extras).setup().get()
        activity.handleImageIntent(picked)
        // At most 200 rounds of 25 ms, about five seconds; on timeout it returns quietly, and the
        // caller's assertion reports the failure.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun aPickedCodeGoesToTheResultHandler() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var url: String? = null
        scan(Intent(), image("https://example.org/qr")) {
            // Keeps the first url found; until then each round drains all started activities and
            // takes the first one carrying a url extra.
            url = url ?: generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.getStringExtra("url") }.firstOrNull()
            url != null
        }
        assertEquals("https://example.org/qr", url)
    }

    @Test
    fun aScanFromJsIsPostedAsScanEvent() {
        val events = mutableListOf<String?>()
        val subscription = RxBus.getDefault().subscribe(ScanEvent::class.java) { events.add(it.result) }
        // The isJS extra sends the result to RxBus; exactly one event with the decoded text is
        // expected.
        scan(Intent().putExtra("isJS", true), image("hello")) { events.isNotEmpty() }
        subscription.dispose()
        assertEquals(listOf("hello"), events)
    }

    @Test
    fun anImageWithoutCodeShowsTheToast() {
        // A null text gives a plain white image, so the only expected outcome is the "not
        // recognised" toast.
        scan(Intent(), image(null)) { ShadowToast.shownToastCount() > 0 }
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
    }
}

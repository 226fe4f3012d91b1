/*
 * Drives uploadSingleFile end to end against Backend. Small files are stored under a key beginning
 * with the type and id. Images are first compressed into QiNiuUploadForSingleFile.cacheDir. Files
 * over the size limit fail before anything is stored. The progress handler reports only changed
 * percentages.
 */
package cn.com.elrotor.composebase.qiniuupload.single

import android.graphics.Bitmap
import android.os.Looper
import backend.Backend
import backend.UploadRoutes
import cn.com.elrotor.composebase.ComposeBaseApplication
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UploadSingleFileTest {
    class Result : UploadCallbackForSingleFile {
        val progress = mutableListOf<Double>()
        var key: String? = null
        var failure: String? = null
        var done = false
        override fun onProgress(percent: Double) { progress += percent }
        override fun onFailure(message: String?) { failure = message; done = true }
        override fun onSuccess(key: String) { this.key = key; done = true }
    }

    /**
     * Callbacks may arrive after uploadSingleFile returns. The main looper is pumped every 20 ms,
     * for up to 15 seconds, until success or failure marks the result done.
     */
    private fun upload(type: String, file: File): Result {
        Backend.start()
        val result = Result()
        runBlocking { uploadSingleFile(type, "42", result, file.path) }
        val until = System.currentTimeMillis() + 15000
        while (!result.done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("no answer", result.done)
        return result
    }

    private fun file(name: String) = File(ComposeBaseApplication.context.filesDir, name)

    @Test
    fun smallFileIsStoredUnderTheKeyTheBackendGave() {
        val bytes = "录音的内容".toByteArray()
        val r = upload("audio", file("a.mp3").apply { writeBytes(bytes) })
        assertNull(r.failure)
        assertTrue(r.key!!.startsWith("audio/42/"))
        // The bytes the backend saved under the returned key match the file exactly.
        assertArrayEquals(bytes, UploadRoutes.FILES[r.key])
        assertEquals(100.0, r.progress.last(), 0.001)
    }

    @Test
    fun imageIsCompressedIntoTheCacheThenUploaded() {
        val png = file("p.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val r = upload("image", png)
        assertTrue(r.key!!.startsWith("image/42/"))
        // What the backend stored equals the cache copy, not the original PNG.
        assertArrayEquals(File(QiNiuUploadForSingleFile.cacheDir + "p.png").readBytes(), UploadRoutes.FILES[r.key])
    }

    @Test
    fun oversizedNonImageFailsWithoutUpload() {
        val big = file("big.mp4")
        // setLength makes a 101 MB file without the test writing its bytes.
        RandomAccessFile(big, "rw").use { it.setLength(101L * 1024 * 1024) } // the backend allows 100 MB of video
        val stored = UploadRoutes.FILES.size
        val r = upload("video", big)
        assertEquals("上传失败，文件不能大于100.00MB!", r.failure)
        assertNull(r.key)
        // The store size is unchanged, so the limit is enforced before any upload.
        assertEquals(stored, UploadRoutes.FILES.size)
    }

    @Test
    fun progressIsReportedOnlyWhenThePercentChanges() {
        val r = Result()
        val handler = QiNiuUploadProgressHandler("image", r)
        // Fractions become percents. 0.12341 reports 12.341, and 0.12344 reports nothing although
        // it differs in the third decimal. The repeated 0.5 reports once, and 1.0 reports 100.
        listOf(0.12341, 0.12344, 0.5, 0.5, 1.0).forEach { handler.progress("k", it) }
        assertEquals(listOf("12.341", "50.000", "100.000"), r.progress.map { "%.3f".format(it) })
        assertEquals("image", QiNiuUploadForSingleFile.currentFileType)
    }
}

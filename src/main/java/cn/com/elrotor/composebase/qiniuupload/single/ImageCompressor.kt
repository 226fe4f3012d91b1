package cn.com.elrotor.composebase.qiniuupload.single

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

object ImageCompressor {
    /** Writes [srcPath] to [outPath] as a JPEG, lowering [quality] by 10 until it fits [maxFileSize]; a non-bitmap is copied. */
    fun compress(srcPath: String, quality: Int, maxFileSize: Long, outPath: String) {
        val bitmap = if (quality == Int.MAX_VALUE && maxFileSize == Long.MAX_VALUE) null else BitmapFactory.decodeFile(srcPath)
        File(outPath).parentFile?.mkdirs()
        if (bitmap == null) {
            if (File(srcPath).canonicalPath != File(outPath).canonicalPath) File(srcPath).copyTo(File(outPath), true)
            return
        }
        var q = quality.coerceIn(10, 100)
        val out = ByteArrayOutputStream()
        while (true) {
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out)
            if (out.size() <= maxFileSize || q <= 10) break
            q -= 10
        }
        File(outPath).writeBytes(out.toByteArray())
    }
}

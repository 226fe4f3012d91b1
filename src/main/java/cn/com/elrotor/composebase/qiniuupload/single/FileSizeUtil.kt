package cn.com.elrotor.composebase.qiniuupload.single

import java.util.Locale

object FileSizeUtil {
    /** A byte count for people: 512B, 1.50KB, 2.00MB, 1.00GB. */
    fun format(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${size}B" else String.format(Locale.US, "%.2f%s", value, units[unit])
    }
}

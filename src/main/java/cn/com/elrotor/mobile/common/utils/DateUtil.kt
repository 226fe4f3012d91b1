package cn.com.elrotor.mobile.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtil {
    /** Whether day [date] ("yyyy-MM-dd") is before day [other]; false when either is missing or unreadable. */
    fun isBefore(date: String?, other: String?): Boolean {
        if (date.isNullOrEmpty() || other.isNullOrEmpty()) return false
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        return try {
            format.parse(date)!!.before(format.parse(other))
        } catch (e: ParseException) {
            false
        }
    }
}

package cn.com.elrotor.composebase.utils

import java.security.MessageDigest

object MD5Tools {
    /** Lower-case hex MD5 of the UTF-8 bytes of [value]. */
    @JvmStatic
    fun md5(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}

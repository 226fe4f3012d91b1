/*
 * Tells whether the installed app is signed with the expected certificate by hashing its first
 * signature.
 */
package cn.com.elrotor.mobile.wxhn.splash.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/** Compares the SHA-1 fingerprint of the app's signing certificate with the expected one ("AA:BB:…"). */
class SignCheck(private val context: Context, private val realCer: String) {

    /**
     * The comparison ignores case, so a lower-case expected value also matches, and a missing
     * fingerprint gives false.
     */
    fun check(): Boolean = certificateSha1()?.equals(realCer, ignoreCase = true) == true

    @Suppress("DEPRECATION")
    private fun certificateSha1(): String? = try {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        // Each byte becomes two upper-case hex digits joined by colons, so bytes 0x0A and 0xFF
        // give "0A:FF".
        info.signatures?.firstOrNull()?.let { cert ->
            MessageDigest.getInstance("SHA1").digest(cert.toByteArray()).joinToString(":") { "%02X".format(it) }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

/*
 * Reads and writes the default SharedPreferences of the application context through one object.
 * Each access fetches the preferences again. Writes use apply, so they are saved asynchronously.
 */
package cn.com.elrotor.mobile.common.preferencefile

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import cn.com.elrotor.composebase.ComposeBaseApplication

/** The app's stored settings and user data, in the default SharedPreferences. */
object SharedPreferencesTools {
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(ComposeBaseApplication.context)

    /** Sign-in stand-in: true only once something stored the flag "isLogin" (saveBoolean). */
    fun isLogin(): Boolean = getValue("isLogin", false)

    /**
     * A missing key, or one stored as null, gives the empty string, never null.
     */
    fun getString(key: String): String = prefs.getString(key, null) ?: ""

    fun getUserInfo(key: String): String = getString(key)

    fun getValue(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun saveBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getHuodongJson(): String? = prefs.getString("huodong_json", null)

    fun getHuodongDate(): String? = prefs.getString("huodong_date", null)

    fun getHuodongPic(): String? = prefs.getString("huodong_pic", null)

    /**
     * Passing null for date or pic removes that key, since putString with null acts as remove.
     */
    fun setHuodongDateAndPic(date: String?, pic: String?) =
        prefs.edit().putString("huodong_date", date).putString("huodong_pic", pic).apply()
}

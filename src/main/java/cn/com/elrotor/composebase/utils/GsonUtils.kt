package cn.com.elrotor.composebase.utils

import android.util.Log
import cn.com.elrotor.composebase.mvvm.composablemodel.Exclude
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException

object GsonUtils {
    /** The app's Gson: leaves out fields marked @Exclude. */
    @JvmStatic
    val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(Exclude::class.java) != null
        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** The object in [json], or null when it is empty or not valid JSON of that shape. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = try {
        gson.fromJson(json ?: return null, type)
    } catch (e: JsonParseException) {
        Log.w("GsonUtils", "bad JSON for ${type.simpleName}: ${e.message}")
        null
    }

    /** Logs [value] as JSON (a Throwable with its stack trace). */
    @JvmStatic
    fun log(value: Any?) {
        if (value is Throwable) Log.w("GsonUtils", value.message, value)
        else Log.d("GsonUtils", try { toJson(value) } catch (e: Exception) { value.toString() })
    }
}

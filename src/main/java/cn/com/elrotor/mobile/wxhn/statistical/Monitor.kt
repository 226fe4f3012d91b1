package cn.com.elrotor.mobile.wxhn.statistical

import android.util.Log
import android.util.Pair

/** Analytics stand-in: records each event in memory and logs it (no analytics SDK here). */
object Monitor {
    /** One recorded event: its name and parameters. */
    class Event(val name: String, val params: Map<String, Any?>)

    val events: MutableList<Event> = mutableListOf()

    @JvmStatic
    fun getService(): Monitor = this

    @JvmStatic
    fun buildParams(vararg pairs: Pair<String, *>): Map<String, Any?> = pairs.associate { it.first to it.second }

    fun onEvent(name: String, params: Map<String, Any?> = emptyMap()) {
        synchronized(events) { events.add(Event(name, params)) }
        Log.i("Monitor", "$name $params")
    }
}

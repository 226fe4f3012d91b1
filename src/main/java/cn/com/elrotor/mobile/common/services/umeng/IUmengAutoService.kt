/*
 * Callers build the parameter map from Android Pairs with buildParams, and onEvent defaults to an
 * empty map.
 */
package cn.com.elrotor.mobile.common.services.umeng

import android.util.Pair

/** Analytics: named events with parameters. */
interface IUmengAutoService {
    fun onEvent(name: String, params: Map<String, Any?> = emptyMap())
    fun buildParams(vararg pairs: Pair<String, *>): Map<String, Any?>
}

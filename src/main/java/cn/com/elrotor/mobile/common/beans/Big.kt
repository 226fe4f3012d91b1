/*
 * A Moshi-mapped big picture entry: nullable pic and url JSON fields.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.squareup.moshi.Json

@NotProguard
data class Big(
    @Json(name = "pic")
    val pic: String?,
    @Json(name = "url")
    val url: String?
)

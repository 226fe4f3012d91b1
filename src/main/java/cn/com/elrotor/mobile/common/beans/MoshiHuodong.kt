/*
 * Holds four optional parts, big, small, full and a list of Small, in a data class whose field
 * names map to identical JSON keys for both Gson and Moshi; the annotation asks Moshi to generate
 * an adapter.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@NotProguard
@JsonClass(
    generateAdapter = true
)
data class MoshiHuodong(
    @Expose
    @SerializedName("big")
    @Json(name = "big")
    val big: Big?,
    @Expose
    @SerializedName("small")
    @Json(name = "small")
    val small: Small?,
    @Expose
    @SerializedName("full")
    @Json(name = "full")
    val full: Full?,
    @Expose
    @SerializedName("list")
    @Json(name = "list")
    val list: List<Small>?
)

/*
 * Describes a video package and builds it from a JSON string through the static parser. The parser
 * copies a few top-level strings, turns each entry of the data array into a Video, and then picks
 * the current video with selectVideo. The object also acts as a video view state listener and
 * copies the play state into a Compose MutableState, so UI that reads videoPlayState recomposes on
 * changes.
 */
package cn.com.elrotor.mobile.common.beans

import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.Exclude
import cn.com.elrotor.mobile.common.utils.NotProguard
import cn.com.elrotor.mobile.common.utils.Tools
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import xyz.doikki.videoplayer.player.BaseVideoView

/**视频信息*/
@NotProguard
class VideoPackage : Serializable, BaseVideoView.OnStateChangeListener {
    @JvmField
    var id: String = ""
    var vid: String = ""
    var head: String = ""
    var isVip: String = "0"
    @JvmField
    var title: String = ""
    var content: String = ""
    @JvmField
    var cover: String = ""
    var miniUrl: String = ""
    var liveUrl: String = ""
    var newsId: String = ""
    var classId: String = ""

    /**当前视频，由videoList 计算得到*/
    @JvmField
    var video = Video()

    /**视频列表*/
    @JvmField
    var videoList = ArrayList<Video>()

    /**
     * One entry of the data array; duration, height and width stay 0, and url stays empty, when
     * the JSON lacks them or Tools rejects their text.
     */
    @NotProguard
    class Video : Serializable {
        var definition: String? = null
        @JvmField
        var duration = 0
        @JvmField
        var definition_text: String? = null
        var height = 0
        var width = 0
        @JvmField
        var url = ""
    }

    /**
     * 视频播放状态
     */
    @Exclude
    var videoPlayState: MutableState<Int> = mutableStateOf(0)

    /**
     * Player state changes are ignored; only play state is tracked.
     */
    override fun onPlayerStateChanged(playerState: Int) {}
    override fun onPlayStateChanged(playState: Int) {
        // Assigning value notifies Compose readers of videoPlayState.
        videoPlayState.value = playState
    }

    companion object {
        @JvmStatic
        fun parser(video: String): VideoPackage {
            val vp = VideoPackage()
            if (TextUtils.isEmpty(video) || video.equals("[]")) {
                // 空内容或 "[]" 时返回空的 VideoPackage
                return vp
            }
            try {
                // Input that is not a JSON object, such as a non-empty array, throws JSONException
                // here, so an empty package is returned.
                val `object` = JSONObject(video)
                if (`object`.has("title")) {
                    vp.title = `object`.getString("title")
                }
                if (`object`.has("cover")) {
                    vp.cover = `object`.getString("cover")
                }
                if (`object`.has("mini_url")) {
                    vp.miniUrl = `object`.getString("mini_url")
                }
                if (`object`.has("vid")) {
                    vp.vid = `object`.getString("vid")
                }
                vp.videoList = ArrayList()
                if (`object`.has("data")) {
                    val jsonArray = `object`.getJSONArray("data")
                    for (i in 0 until jsonArray.length()) {
                        // getJSONObject throws if an element is not an object, which ends the
                        // loop; entries already added are kept, but selectVideo is skipped, so
                        // video stays the default empty Video.
                        val jsonObject = jsonArray.getJSONObject(i)
                        val video1 = Video()
                        if (jsonObject.has("definition")) {
                            video1.definition = jsonObject.getString("definition")
                        }
                        if (jsonObject.has("duration")) {
                            // Both checks test the string form and run in order, so the second can
                            // overwrite the first. When Tools.isDouble accepts the text, toInt()
                            // truncates, so 12.7 becomes 12.
                            if (Tools.isInteger(jsonObject.getString("duration"))) {
                                video1.duration = jsonObject.getInt("duration")
                            }
                            if (Tools.isDouble(jsonObject.getString("duration"))) {
                                video1.duration = jsonObject.getDouble("duration").toInt()
                            }
                        }
                        if (jsonObject.has("height")) {
                            // Height and width have no double branch; they are set only when
                            // Tools.isInteger accepts the text, and otherwise stay 0.
                            if (Tools.isInteger(jsonObject.getString("height"))) {
                                video1.height = jsonObject.getInt("height")
                            }
                        }
                        if (jsonObject.has("width")) {
                            if (Tools.isInteger(jsonObject.getString("width"))) {
                                video1.width = jsonObject.getInt("width")
                            }
                        }
                        if (jsonObject.has("url")) {
                            video1.url = jsonObject.getString("url")
                        }
                        if (jsonObject.has("definition_text")) {
                            video1.definition_text = jsonObject.getString("definition_text")
                        }
                        vp.videoList.add(video1)
                    }
                }

                // The last entry of data becomes the current video, so the order of the array
                // decides which one plays.
                vp.video = selectVideo(vp)
            } catch (e: JSONException) {
                // Only JSONException is caught; the returned package keeps whatever fields were
                // set before the failure.
                e.printStackTrace()
            }
            return vp
        }

        /** 取列表中的最后一个视频，没有时返回空的 Video */
        fun selectVideo(vp: VideoPackage?): Video {
            // A null package or an empty list yields a new empty Video, so callers never get null;
            // for entries [a, b, c] the result is c.
            return if (vp?.videoList != null) {
                if (vp.videoList.size > 0) vp.videoList[vp.videoList.size - 1] else Video()
            } else Video()
        }
    }
}

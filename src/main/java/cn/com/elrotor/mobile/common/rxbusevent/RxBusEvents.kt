package cn.com.elrotor.mobile.common.rxbusevent

import cn.com.elrotor.composebase.utils.GsonUtils

/** The audio player's play state changed. */
class AudioPlayStateEvent

/** Favorites changed somewhere; [type] tells which kind (0 = news). */
class FavoritesEvent(val type: Int)

/** Show the witness author's works page. */
class JumpWitnessPersonal

/** Switch to the XiangWen tab at [index]. */
class JumpXiangWenEvent(val index: Int)

/** The user signed in or out. */
class LoginEvent(val isLogin: Boolean)

/** Video playback should pause (audio took over). */
class PausePlayVideoEvent

/** A scanned code's text, for the page that asked for the scan. */
class ScanEvent(val result: String?)

/** The share panel asked for a poster of the current page. */
class SharePosterEvent(val poster: String?)

/** How a share ended: 1 success, anything else not. */
class ShareResultEvent(val status: Int)

/** A recorded short video for the page that asked for it. */
class ShortVideoCallbackEvent(val url: String?, val cover: String?) {
    fun toJson(): String = GsonUtils.toJson(this)
}

/** The reading text size changed. */
class WordSizeEvent

package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/** The free newspaper-reading section: its items in play order. */
class AudioNewsPaperViewModel : BaseViewModel() {
    var data: List<AiBroadcastViewModel>? = null
}

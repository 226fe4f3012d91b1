package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/** The 24-hour live section: its items in play order. */
class Audio24HViewModel : BaseViewModel() {
    var data: List<AiBroadcastViewModel>? = null
}

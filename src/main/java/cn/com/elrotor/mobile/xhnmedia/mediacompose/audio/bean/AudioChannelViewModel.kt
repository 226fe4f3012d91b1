package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/** One channel of the audio station; its router leads to the channel. */
class AudioChannelViewModel : BaseViewModel()

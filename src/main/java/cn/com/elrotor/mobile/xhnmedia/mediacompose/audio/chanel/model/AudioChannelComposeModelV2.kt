package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.chanel.model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/** Model of one audio channel page: its pull-to-refresh flag. */
class AudioChannelComposeModelV2 : ViewModel() {
    val refreshing = mutableStateOf(false)

    fun setRefreshing(value: Boolean) {
        refreshing.value = value
    }
}

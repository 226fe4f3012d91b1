/*
 * Pushes the float held in the given state to the shared VideoDetailPlayer instance as its
 * position.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.MutableFloatState
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoDetailPlayer

suspend fun reportVideoPosition(floatState: MutableFloatState) {
    // 将当前值同步给播放器
    VideoDetailPlayer.getInstance().updatePosition(floatState.floatValue)
}

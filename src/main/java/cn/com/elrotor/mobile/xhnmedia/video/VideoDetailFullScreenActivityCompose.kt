/*
 * Collects the video detail screen's state factories and the code that ties the detail player to
 * the screen's lifecycle. Each factory returns a new Compose state holding a fixed start value.
 * Nothing is shared between calls, so each caller owns its own state. The player calls go through
 * the single VideoDetailPlayer instance.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoDetailPlayer

/** The video detail screen's state makers and player lifecycle, used by its suppliers and observer. */
object VideoDetailFullScreenActivityCompose {
    /**
     * Alias and bridge pairs give equal start values but separate objects. Writing to one never
     * changes the other.
     */
    @JvmStatic fun createEmptyIdStateAlias() = mutableStateOf("")
    @JvmStatic fun createEmptyTitleStateAlias() = mutableStateOf("")
    @JvmStatic fun createVisibleStateAlias() = mutableStateOf(true)
    @JvmStatic fun createVisibleStateBridge() = mutableStateOf(true)
    @JvmStatic fun createHiddenStateAlias() = mutableStateOf(false)
    @JvmStatic fun createHiddenStateBridge() = mutableStateOf(false)
    @JvmStatic fun createFalseStateAlias() = mutableStateOf(false)
    @JvmStatic fun createShowDialogStateBridge() = mutableStateOf(false)
    @JvmStatic fun createZeroOffsetStateAlias() = mutableFloatStateOf(0f)
    @JvmStatic fun createZeroSpeedState() = mutableFloatStateOf(0f)
    @JvmStatic fun createOneFloatStateAlias() = mutableFloatStateOf(1f)

    /**
     * Returns whatever destroy() returns, boxed as Any for Java callers. It is the same call that
     * ON_DESTROY makes.
     */
    @JvmStatic
    fun stopVideoPlayerAlias(): Any = VideoDetailPlayer.getInstance().destroy()

    /** The detail player pauses and resumes with the screen and goes with it. */
    @JvmStatic
    fun dispatchLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only pause, resume and destroy reach the player. Create, start, stop and any other
        // events are ignored.
        when (event) {
            Lifecycle.Event.ON_PAUSE -> VideoDetailPlayer.getInstance().pause()
            Lifecycle.Event.ON_RESUME -> VideoDetailPlayer.getInstance().resume()
            Lifecycle.Event.ON_DESTROY -> VideoDetailPlayer.getInstance().destroy()
            else -> {}
        }
    }
}

/*
 * Wraps PureModelBottomDialog with the given float, option and visibility states. It passes a
 * callback that sets the confirmed flag to true and the dialog's show flag to false.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.PureModelBottomDialog

/**
 * 纯净模式底部弹窗内容
 */
class VideoDetailPureModelDialogContent(
    private val floatState: MutableFloatState,
    private val optionState: MutableState<Boolean>,
    private val showDialogState: MutableState<Boolean>,
    private val confirmedState: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        PureModelBottomDialog(
            floatState,
            optionState,
            showDialogState,
            { applyDialogFlagsFromState(confirmedState, showDialogState) }
        )

    }

    companion object {
        /**
         * Takes both states as arguments instead of reading instance fields, so it works on any
         * pair of states.
         */
        fun applyDialogFlagsFromState(confirmedState: MutableState<Boolean>, showDialogState: MutableState<Boolean>) {
            confirmedState.value = true
            showDialogState.value = false
        }
    }
}

package cn.com.elrotor.composebase.composables.vocbottomsheet

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether a bottom sheet is on screen. */
class BottomSheetState(visible: Boolean = false) {
    var isVisible by mutableStateOf(visible)
}

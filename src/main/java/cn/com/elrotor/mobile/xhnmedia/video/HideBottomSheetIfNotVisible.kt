/*
 * Marks the sheet as not showing and as hidden when the bottom sheet state reports it is not
 * visible. When it is visible, both flags stay as they are.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.MutableState
import cn.com.elrotor.composebase.composables.vocbottomsheet.BottomSheetState

suspend fun hideBottomSheetIfNotVisible(
    bottomSheetState: BottomSheetState,
    sheetShowingState: MutableState<Boolean>,
    sheetHiddenState: MutableState<Boolean>
) {
    if (!bottomSheetState.isVisible) {
        sheetShowingState.value = false
        sheetHiddenState.value = true
    }
}

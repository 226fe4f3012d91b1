package cn.com.elrotor.composebase.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A bottom sheet shown while [isShow] and [isVisible] hold; dismissing a cancelable one reports false to [onVisibleChanged]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetDialog(
    modifier: Modifier = Modifier,
    isShow: Boolean,
    isVisible: Boolean = true,
    isCancelable: Boolean = true,
    onVisibleChanged: (Boolean) -> Unit = {},
    content: @Composable () -> Unit
) {
    if (!isShow || !isVisible) return
    @Suppress("DEPRECATION")
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { isCancelable || it != SheetValue.Hidden }
    )
    ModalBottomSheet(
        onDismissRequest = { if (isCancelable) onVisibleChanged(false) },
        modifier = modifier,
        sheetState = state,
        dragHandle = null,
    ) { content() }
}

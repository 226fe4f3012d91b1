/*
 * Draws the pure-mode sheet over a translucent scrim while showDialogState is true, and draws
 * nothing otherwise. The caller owns all three states. Tapping the scrim sets showDialogState to
 * false. The switch writes straight into optionState. The confirm text only calls onConfirm, so
 * closing the sheet after confirming is up to the caller.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The pure-mode bottom sheet, shown while showDialogState is true and lowered by offsetState (dp). */
@Composable
fun PureModelBottomDialog(
    offsetState: MutableFloatState,
    optionState: MutableState<Boolean>,
    showDialogState: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    // Returning early keeps the whole overlay, scrim included, out of composition while it is
    // hidden.
    if (!showDialogState.value) return
    // The scrim fills the screen and anchors the sheet at the bottom centre.
    Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable { showDialogState.value = false }, Alignment.BottomCenter) {
        // A positive offset moves the sheet down by that many dp, for example 120f lowers it
        // 120.dp. The empty clickable takes taps on the sheet, so they don't reach the scrim and
        // close it.
        Column(Modifier.fillMaxWidth().offset(y = offsetState.floatValue.dp).background(Color.White).clickable {}.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("纯净模式")
                Switch(optionState.value, { optionState.value = it })
            }
            Text("确定", Modifier.fillMaxWidth().clickable { onConfirm() }.padding(top = 16.dp), color = Color(0xffe3262f))
        }
    }
}

package cn.com.elrotor.composebase.composables

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A click without the press ripple. */
fun Modifier.click(onClick: () -> Unit): Modifier = clickable(interactionSource = null, indication = null, onClick = onClick)

fun Modifier.onClick(onClick: () -> Unit): Modifier = click(onClick)

/** "#RRGGBB" or "#AARRGGBB" as a Color; throws IllegalArgumentException on anything else. */
fun hexToColor(hex: String): Color = Color(android.graphics.Color.parseColor(hex))

fun parseColor(hex: String): Color = hexToColor(hex)

fun String.color(): Color = hexToColor(this)

/** The Activity behind this context, unwrapping ContextWrappers; null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

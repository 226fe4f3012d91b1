/*
 * Wraps content in a MaterialTheme using the default Material 3 light colors, built once when the
 * file loads.
 */
package cn.com.elrotor.composebase.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val colors = lightColorScheme()

/** The app's Material theme: the light scheme. */
@Composable
fun VocTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colors, content = content)
}

package cn.com.elrotor.composebase.dimen

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp as composeDp
import androidx.compose.ui.unit.sp as composeSp

/** Designs are drawn 375 dp wide: design sizes scale by the screen's narrow side over that. */
private const val DESIGN_WIDTH_DP = 375f

private val designScale: Float
    get() = Resources.getSystem().configuration.run { minOf(screenWidthDp, screenHeightDp) } / DESIGN_WIDTH_DP

/** A design size in dp, fitted to this screen. */
fun dimenDpDecimal(value: Double): Dp = (value.toFloat() * designScale).composeDp

fun dimenDp(value: Int): Dp = dimenDpDecimal(value.toDouble())

val Int.dimenDp: Dp get() = dimenDp(this)

/** A design text size, fitted to this screen (and to the user's font scale, as sp is). */
val Int.dimenSp: TextUnit get() = (this * designScale).composeSp

fun scaledDp(value: Int): Dp = dimenDp(value)

fun scaledSp(value: Int): TextUnit = value.dimenSp

/** Plain units, as Compose's own. */
val Int.dp: Dp get() = this.composeDp

val Int.sp: TextUnit get() = this.composeSp

fun Int.sp(): TextUnit = this.composeSp

/*
 * Returns one Dp spring of stiffness 200 for every BoxState segment; the initial and target states
 * are not read, so all changes animate alike.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

val PKVotesRcShapeSpec:
    @Composable Transition.Segment<BoxState>.() -> FiniteAnimationSpec<Dp> = {
    spring(stiffness = 200f)
}

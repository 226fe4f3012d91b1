/*
 * Gives every BoxState transition segment the same Float spring, with stiffness 200 and default
 * no-bounce damping, whatever the segment's states are.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

val PKVotesLeftWeightSpec: @Composable Transition.Segment<BoxState>.() -> FiniteAnimationSpec<Float> = {
    spring(stiffness = 200f)
}

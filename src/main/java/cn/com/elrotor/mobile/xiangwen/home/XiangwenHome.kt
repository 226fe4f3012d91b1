package cn.com.elrotor.mobile.xiangwen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

/** XiangWen home, in its plainest form: an empty page. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun XiangwenHome(isSelected: MutableState<Boolean>, splashActivityLifecycle: State<Lifecycle.Event>) {
}

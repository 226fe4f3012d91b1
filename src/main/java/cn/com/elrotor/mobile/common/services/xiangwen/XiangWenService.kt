/*
 * Entry points of the XiangWen module: a search fragment, a composable home, screen starters that
 * take nullable string arguments, and a message page opener that returns a Boolean.
 */
package cn.com.elrotor.mobile.common.services.xiangwen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/** The XiangWen module as other modules see it (found through VocServiceLoader). */
interface XiangWenService {
    fun getSearchFragment(): Fragment
    fun openMessagePage(messageTagId: String?, extra: String?): Boolean

    /**
     * Must be called from a composition, and isSelected is state that the home can write as well
     * as read.
     */
    @Composable
    fun XiangwenHome(isSelected: MutableState<Boolean>, splashActivityLifecycle: State<Lifecycle.Event>)
    fun startComplaintList(type: String?, title: String?, cityType: String?)
    fun startDetail(id: String?, type: String?, url: String?, title: String?)
    fun startMyMessage(needLogin: String?)
    fun startComplaintType(type: String?, cityType: String?)
}

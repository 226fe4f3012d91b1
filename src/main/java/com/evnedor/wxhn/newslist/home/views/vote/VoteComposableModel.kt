/*
 * Holds the data of one vote entry and derives an observable selectedState from its items.
 * updateSelectedState is called with the item just toggled: for type 1 it clears the other items'
 * selections and mirrors the toggled item's flag. For other types it reports whether any item is
 * selected. selectedState is a MutableState, so composables that read it recompose on each write.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel

class VoteComposableModel : BaseViewModel() {
    var id: String? = null
    var title: String? = null
    var cover: String? = null
    var type: Int = -1
    var voteCount: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var tid: String? = null
    var status: Int = 0
    var description: String = ""
    var class_id: String = ""
    var enabled: Boolean = true
    var router: BaseRouter? = null
    var items: MutableList<VoteItem> = mutableListOf()
    var selectedState: MutableState<Boolean> = mutableStateOf(false)
    var caption: String? = null
    var leftVotes: String? = "0"
    var rightVotes: String? = "0"
    var leftPercent: String? = "0"
    var rightPercent: String? = "0"

    fun updateSelectedState(item: VoteItem) {
        // For type 1 the result is the toggled item's own flag; for other types it starts false
        // and becomes true once a selected item is found.
        var selectedState = if (type == 1) {
            item.selected.value
        } else {
            false
        }
        items.forEach {
            if (type == 1) {
                // type 1: only the given item may stay selected
                if (it != item) {
                    it.selected.value = false
                }
            } else {
                if (it.selected.value) {
                    selectedState = true
                }
            }
        }
        // Written once, after the loop. For example, a non-1 type with item flags false and true
        // yields true, while all false yields false.
        this.selectedState.value = selectedState
    }
}

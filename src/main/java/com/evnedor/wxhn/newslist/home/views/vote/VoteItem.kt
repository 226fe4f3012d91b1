package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** One option of a vote; selected drives its check mark. */
class VoteItem {
    val selected: MutableState<Boolean> = mutableStateOf(false)
}

package cn.com.elrotor.composebase.newslist.basenewslist.events.receive

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/** Asks the news list that holds [baseViewModel] to drop it. */
class RemoveRecyclerviewItemEvent(val baseViewModel: BaseComposableModel)

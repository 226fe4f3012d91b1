/*
 * Keeps one complaint's or question's comment list for a screen. The list model's listener merges
 * each loaded page into items and publishes a copy with a view status. The add model's listener
 * shows the server's text and reloads the list from the first page. init starts the first load, so
 * building the view model sends a request.
 */
package cn.com.elrotor.mobile.xiangwen.comment

import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/** The comments of one complaint ("0") or question (other type), page by page, and the user's new comment. */
class XiangWenCommentActViewModel(id: String, type: String) : MvvmBaseViewModel<BaseViewModel>() {
    /** Server messages to show. */
    val toastMessage = MutableLiveData<String>()
    private val items = mutableListOf<BaseViewModel>()

    private val listModel = XiangWenCommentListModel(object : IBaseModelListener<List<BaseViewModel>> {
        override fun onLoadFinish(model: MvvmBaseModel<*, *>?, result: List<BaseViewModel>?, vararg pageResultArray: PagingResult) {
            // A missing PagingResult or a first-page one clears the list, since isFirstPage !=
            // false holds for both null and true: page one of 10 then page two of 10 gives 20
            // items, and a refresh goes back to 10.
            if (pageResultArray.firstOrNull()?.isFirstPage != false) items.clear()
            result?.let { items.addAll(it) }
            dataList.value = items.toList()
            viewStatus.value = if (items.isEmpty()) ViewStatus.EMPTY else ViewStatus.SHOW_CONTENT
        }

        override fun onLoadFail(model: MvvmBaseModel<*, *>?, response: VocBaseResponse?, vararg pageResultArray: PagingResult?) {
            // Items are kept, so a failed next page leaves the shown list as it was.
            viewStatus.value = ViewStatus.REFRESH_ERROR
            response?.message?.let { toastMessage.value = it }
        }
    }, id, type)

    private val addCommentModel = XiangWenAddCommentModel(object : IBaseModelListener<String> {
        override fun onLoadFinish(model: MvvmBaseModel<*, *>?, result: String?, vararg pageResultArray: PagingResult) {
            result?.let { toastMessage.value = it }
            refresh()
        }

        override fun onLoadFail(model: MvvmBaseModel<*, *>?, response: VocBaseResponse?, vararg pageResultArray: PagingResult?) {
            response?.message?.let { toastMessage.value = it }
        }
    }, id, type)

    /**
     * Must stay below the model properties: initialisers run in declaration order, and refresh
     * needs listModel.
     */
    init {
        refresh()
    }

    fun refresh() {
        viewStatus.value = ViewStatus.LOADING
        listModel.refresh()
    }

    fun loadNextPage() = listModel.loadNextPage()

    /** Sends [content] (the add model sends what replyCommentId is set to). */
    fun addComment(content: String) {
        addCommentModel.replyCommentId = content
    }
}

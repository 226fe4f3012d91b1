package cn.com.elrotor.composebase.mvvm.model

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

interface IBaseModelListener<RESULT_DATA> {
    fun onLoadFinish(model: MvvmBaseModel<*, *>?, result: RESULT_DATA?, vararg pageResultArray: PagingResult)

    fun onLoadFail(model: MvvmBaseModel<*, *>?, response: VocBaseResponse?, vararg pageResultArray: PagingResult?)
}

/** A paged load's outcome: the page was empty, it was the first page, more pages may follow. */
class PagingResult(val isEmpty: Boolean, val isFirstPage: Boolean, val hasNextPage: Boolean)

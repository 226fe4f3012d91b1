package cn.com.elrotor.mobile.base.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus

/** What an MvvmActivity watches: the items loaded so far, and the load's status. */
abstract class MvvmBaseViewModel<D> : ViewModel() {
    val dataList = MutableLiveData<List<D>>()
    val viewStatus = MutableLiveData<ViewStatus>()
}

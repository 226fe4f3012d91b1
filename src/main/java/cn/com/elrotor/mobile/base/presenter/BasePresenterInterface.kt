package cn.com.elrotor.mobile.base.presenter

import androidx.lifecycle.DefaultLifecycleObserver

/** A presenter for view [V]; it follows its view's lifecycle. */
interface BasePresenterInterface<V : BaseViewInterface> : DefaultLifecycleObserver {
    fun attachView(view: V)
}

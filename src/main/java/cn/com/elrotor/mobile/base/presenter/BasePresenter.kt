package cn.com.elrotor.mobile.base.presenter

import androidx.lifecycle.LifecycleOwner

/** Holds its [view] until the view's owner is destroyed. */
open class BasePresenter<V : BaseViewInterface> : BasePresenterInterface<V> {
    @JvmField
    protected var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    override fun onDestroy(owner: LifecycleOwner) {
        view = null
    }
}

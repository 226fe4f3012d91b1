/*
 * A base activity that binds its layout with data binding, creates the view model, runs
 * onViewCreated, then watches the model's item list and status. Each list value reaches
 * onNetworkResponded with hasNext true; each status change first calls onNetworkResponded(null,
 * false), then switches the tips. Tips exist only after initTips, so before that status changes
 * reach onNetworkResponded alone.
 */
package cn.com.elrotor.mobile.base.mvvm.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel
import cn.com.elrotor.mobile.base.widget.Tips

/** A data-bound screen over a list view model: new items reach [onNetworkResponded]; status changes set the tips. */
abstract class MvvmActivity<V : ViewDataBinding, VM : MvvmBaseViewModel<D>, D> : AppCompatActivity() {
    lateinit var viewDataBinding: V
    lateinit var viewModel: VM
    lateinit var mContext: Context
    private var tips: Tips? = null

    abstract fun createViewModel(): VM
    abstract fun getLayoutId(): Int
    abstract fun onViewCreated()
    abstract fun onNetworkResponded(data: List<D>?, hasNext: Boolean)
    open fun getNoDataResID(): Int = 0
    open fun getFragmentTag(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        viewModel = createViewModel()
        // onViewCreated runs before the observers are added, so it is the place to call initTips;
        // LiveData then delivers any value already set.
        onViewCreated()
        viewModel.dataList.observe(this) { onNetworkResponded(it, true) }
        viewModel.viewStatus.observe(this) { status ->
            onNetworkResponded(null, false)
            when (status) {
                // The tips cover the content only while no items are loaded; with items on screen,
                // loading and error hide the tips instead.
                ViewStatus.LOADING -> tips?.showLoading(viewModel.dataList.value.isNullOrEmpty())
                ViewStatus.EMPTY -> tips?.showEmpty()
                ViewStatus.REFRESH_ERROR -> tips?.showError(viewModel.dataList.value.isNullOrEmpty())
                else -> {}
            }
        }
    }

    /** Tips over [content]: tapping the error retries with [onRetry], tapping the empty tip runs [onEmptyAction]. */
    fun initTips(content: View, onRetry: () -> Unit, onEmptyAction: () -> Unit) {
        tips = Tips(content, Runnable { onRetry() }, Runnable { onEmptyAction() }, getNoDataResID())
    }

    /** Back to the content. */
    fun showSuccess() {
        tips?.hideLoading()
    }
}

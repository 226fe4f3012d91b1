/*
 * A base fragment that inflates the layout id from setContentView, then in onViewCreated builds
 * the presenter, registers it as an observer of the fragment's own lifecycle and calls init.
 * Subclasses can look up views in the inflated root and set up Tips over a content view.
 */
package cn.com.elrotor.mobile.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.widget.Tips

/** A fragment with a presenter: [setContentView] gives the layout, [createPresenter] the presenter, [init] runs once the view exists. */
abstract class BaseMvpFragment<P : BasePresenterInterface<*>> : Fragment() {
    @JvmField
    protected var mContext: Context? = null
    @JvmField
    protected var presenter: P? = null
    private var rootView: View? = null
    lateinit var tips: Tips
        private set

    abstract fun createPresenter(): P

    abstract fun setContentView(): Int

    abstract fun init()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(setContentView(), container, false).also { rootView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter exists before init runs, so init can use it; it observes the fragment's
        // lifecycle, so its onDestroy follows the fragment rather than the view.
        presenter = createPresenter().also { lifecycle.addObserver(it) }
        init()
    }

    fun <T : View> findViewById(id: Int): T? = rootView?.findViewById<T>(id)

    fun initTips(content: View, onRetry: Runnable) {
        tips = Tips(content, onRetry)
    }
}

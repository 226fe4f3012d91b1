/*
 * Keeps up to three prebuilt VocWebView instances so a page can start without creating one. warmUp
 * fills the pool once with views built on a MutableContextWrapper around the application context.
 * acquire polls one view, moves it onto the caller's context and resets it, or creates a new view
 * when the pool is empty. release destroys a view instead of returning it, so the pool refills
 * only after clear resets it and warmUp runs again.
 */
package cn.com.elrotor.mobile.common.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import java.util.LinkedList

/**
 * WebView 池化管理器：预热并复用 WebView 实例
 */
object WebViewPool {
    private const val TAG = "WebViewPool"
    private const val MAX_SIZE = 3
    private val pool = LinkedList<VocWebView>()
    private var initialized = false
    private var appContext: Context? = null

    /**
     * 初始化并预热 WebView 池
     *
     * @param context Context（将被转换为 ApplicationContext）
     */
    fun warmUp(context: Context) {
        // Later calls return at once until clear resets the flag.
        if (initialized) return
        initialized = true
        appContext = context.applicationContext

        // 预热 MAX_SIZE 个 WebView 实例，填充池
        for (i in 0 until MAX_SIZE) {
            // A failed creation is skipped, so the pool may end up holding fewer than MAX_SIZE
            // views.
            try {
                val webView = createWebView(
                    MutableContextWrapper(context.applicationContext),
                    reuseWebView = false,
                    parentGroup = null,
                )

                synchronized(pool) {
                    pool.offer(webView)
                }
            } catch (e: Exception) {
            }
        }

        pool.size
    }

    /**
     * 获取 WebView（优先从池中取，如果池为空则创建新的）
     *
     * @param context 新的 Context
     * @param reuseWebView 传给 VocWebView 的复用标志
     * @param parentGroup 父容器
     * @return VocWebView 实例
     */
    fun acquire(
        context: Context,
        reuseWebView: Boolean = false,
        parentGroup: ViewGroup? = null,
    ): VocWebView {
        // poll returns null on an empty pool, which selects the create branch below.
        val webView = synchronized(pool) {
            pool.poll()
        }

        // Pooled views were built on a MutableContextWrapper, so their base context can be swapped
        // to the caller's before reset.
        return if (webView != null) {
            pool.size

            // 流程：
            // 1. 先从父容器移除（如果有）
            (webView.parent as? ViewGroup)?.removeView(webView)

            // 2. 更新 Context
            if (webView.context is MutableContextWrapper) {
                (webView.context as MutableContextWrapper).setBaseContext(context)
            }

            // 3. 重置 WebView
            webView.reset(reuseWebView, parentGroup)

            webView
        } else {
            // The new view is also wrapped, so its base context can later be swapped like a pooled
            // one.
            createWebView(MutableContextWrapper(context), reuseWebView, parentGroup)
        }
    }

    /**
     * 创建新的 VocWebView，宽高填满父容器
     */
    fun createWebView(
        context: Context,
        reuseWebView: Boolean = false,
        parentGroup: ViewGroup? = null
    ): VocWebView {
        return VocWebView(context, reuseWebView = reuseWebView, nestedScrollGroup = parentGroup).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * 销毁 WebView，释放资源
     *
     * @param webView 要释放的 WebView
     */
    fun release(webView: VocWebView) {
        // Any failure during cleanup still ends in a second destroy attempt, whose own errors are
        // ignored.
        try {
            // 从父容器移除
            (webView.parent as? ViewGroup)?.removeView(webView)

            // 停止加载
            webView.stopLoading()

            // 清理状态
            webView.apply {
                clearHistory()
                removeAllViews()
            }

            webView.destroy()
        } catch (e: Throwable) {
            // 销毁这个实例
            try {
                webView.destroy()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * 获取当前池大小
     */
    fun getPoolSize(): Int = synchronized(pool) { pool.size }

    /**
     * 清空池（如果需要强制释放内存）
     */
    fun clear() {
        synchronized(pool) {
            val count = pool.size
            // Each view is destroyed as it leaves the pool, and a failure on one does not stop the
            // rest.
            while (pool.isNotEmpty()) {
                try {
                    pool.poll()?.destroy()
                } catch (e: Throwable) {
                }
            }
        }
        // Resetting the flag lets a later warmUp fill the pool again.
        initialized = false
        appContext = null
    }
}

/*
 * Builds a vertical spinner, image and text panel and inserts it into the content view's parent
 * just after the content, with the same layout params, starting hidden. Each show call either
 * hides the panel and reveals the content, or fills the panel, sets its tap action and swaps it in
 * for the content.
 */
package cn.com.elrotor.mobile.base.widget

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Loading / error / empty tips shown in a content view's place; taps retry or run [onEmptyAction]. */
class Tips(
    private val content: View,
    private val onRetry: Runnable?,
    private val onEmptyAction: Runnable? = null,
    private val emptyImageRes: Int = 0
) {
    private val progress = ProgressBar(content.context)
    private val image = ImageView(content.context)
    private val text = TextView(content.context).apply { setTextColor(Color.GRAY); gravity = Gravity.CENTER }
    private val tipView = LinearLayout(content.context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        addView(progress)
        addView(image)
        addView(text)
    }

    /**
     * If content has no ViewGroup parent yet, the panel is never attached, and showing it only
     * hides the content.
     */
    init {
        (content.parent as? ViewGroup)?.let { it.addView(tipView, it.indexOfChild(content) + 1, content.layoutParams) }
    }

    fun showLoading(cover: Boolean) = show(cover, true, false, "加载中…", null)

    /**
     * Tapping the error tip switches to the covering loading tip before running onRetry, so
     * progress shows at once.
     */
    fun showError(cover: Boolean) =
        show(cover, false, false, "加载失败，点击重试", onRetry?.let { r -> Runnable { showLoading(true); r.run() } })

    fun showEmpty() = show(true, false, emptyImageRes != 0, "暂无数据", onEmptyAction)

    /** Back to the content. */
    fun hideLoading() {
        tipView.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    private fun show(cover: Boolean, loading: Boolean, withImage: Boolean, message: String, onTap: Runnable?) {
        if (!cover) return hideLoading()
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        image.visibility = if (withImage) View.VISIBLE else View.GONE
        if (withImage) image.setImageResource(emptyImageRes)
        text.text = message
        tipView.setOnClickListener(onTap?.let { r -> View.OnClickListener { r.run() } })
        // A null action clears the previous listener and marks the panel not clickable.
        tipView.isClickable = onTap != null
        content.visibility = View.GONE
        tipView.visibility = View.VISIBLE
    }
}

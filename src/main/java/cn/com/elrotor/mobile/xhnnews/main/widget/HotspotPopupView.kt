/*
 * Shows a promotional image in a centered popup sized from the image's own proportions. onCreate
 * attaches this as the click listener for the image and the close button, sets the drawable, and
 * writes the size from computeSize into the image's layout params. Clicks then go through onClick,
 * which leaves the image action to the subclass.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.xhnnews.R

import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
abstract class HotspotPopupView(context: Context, val drawable: Drawable) : CenterPopupView(
    context
), View.OnClickListener {
    override fun onCreate() {
        findViewById<ImageView>(R.id.ivBg).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBg).setImageDrawable(drawable)
        val computeSize = computeSize(
            context,
            drawable.intrinsicWidth.toDouble(),
            drawable.intrinsicHeight.toDouble()
        )
        findViewById<ImageView>(R.id.ivBg).layoutParams.width = computeSize[0].toInt()
        findViewById<ImageView>(R.id.ivBg).layoutParams.height = computeSize[1].toInt()
    }

    /**
     * 具体实现类重写此方法，决定点击后的动作
     */
    abstract fun onImageClick()

    override fun getMaxWidth(): Int {
        return context.getResources().getDimensionPixelOffset(R.dimen.x320)
    }

    // Scales the image from a 750px-wide design to the screen width, then keeps it within the screen bounds
    private fun computeSize(context: Context, width: Double, height: Double): DoubleArray {
        var newHeight = Tools.getScreenHeight(context).toDouble()
        var newWidth = Tools.getScreenWidth(context).toDouble()
        // Example on a 1080x2340 screen: a 750x1334 image gives scaledWidth 1080 and scaledHeight
        // 1080/750*1334 ≈ 1921, both within bounds, so 1080x1921 is returned. A 1500-wide image
        // gives 2160, so the width stays 1080 and scaledHeight is halved to match. A zero
        // intrinsic width makes the ratio NaN, which toInt turns into 0.
        val scaledWidth = width / 750 * Tools.getScreenWidth(context)
        var scaledHeight = scaledWidth / width * height
        if (scaledWidth > newWidth) {
            scaledHeight *= newWidth / scaledWidth
        } else {
            newWidth = scaledWidth
        }
        // This is the second clamp: if the height still exceeds the screen, the width shrinks by
        // the same factor and the height stays at the screen height.
        if (scaledHeight > newHeight) {
            newWidth *= newHeight / scaledHeight
        } else {
            newHeight = scaledHeight
        }
        return doubleArrayOf(newWidth, newHeight)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_hotspot_dialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBg -> {
                onImageClick()
                dismiss()
            }

            R.id.ivClose -> {
                dismiss()
            }
        }
    }
}

/*
 * Shows a promotional image as a near full-screen centered popup that closes itself after a
 * countdown. initPopupContent wires both click targets, makes an animated image play once on API
 * 28+, stretches the image view to the app's width and height, and hands the drawable to Glide.
 * onShow then starts an 8.5 s timer that writes the whole seconds left into tvTime and dismisses
 * at the end, and onDestroy cancels it. Subclasses decide what a tap on the image does through
 * onImageClick.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.com.elrotor.mobile.xhnnews.R

import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

@SuppressLint("ViewConstructor")
abstract class FullActivityPopupView(context: Context, val url: Drawable) : CenterPopupView(
    context
), View.OnClickListener {

    /**
     * Resolved on first use and cached, so it must not be read before the popup layout is
     * inflated.
     */
    private val tvTime: TextView by lazy {
        findViewById<TextView>(R.id.tvTime)
    }

    private val ivBg: ImageView by lazy {
        findViewById<ImageView>(R.id.ivBg)
    }

    private val ivClose: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.ivClose)
    }

    private var timer: CountDownTimer? = null

    @SuppressLint("CheckResult")
    override fun initPopupContent() {
        super.initPopupContent()
        ivBg.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && url is AnimatedImageDrawable) {
            // A repeat count of 0 makes the animation run once and stop instead of looping.
            url.repeatCount = 0
        }
        ivBg.layoutParams.width = XPopupUtils.getAppWidth(context)
        ivBg.layoutParams.height = XPopupUtils.getAppHeight(context)
        Glide
            .with(context)
            .asDrawable()
            .load(url)
            .into(ivBg)

    }

    override fun onShow() {
        // The seconds are integer-divided, so about 8500 ms left shows 8 and 7500 shows 7. The
        // reference is kept so onDestroy can stop the timer if the popup closes first.
        timer = object : CountDownTimer(8500, 1000) {
            override fun onFinish() {
                dismiss()
                cancel()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                tvTime.text = (millisUntilFinished / 1000).toInt().toString()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * 具体实现类重写此方法，决定点击后的动作
     */
    abstract fun onImageClick()


    /**
     * Raising both limits to the app size lets the stretched image view reach the full app width
     * and height.
     */
    override fun getMaxWidth(): Int {
        return XPopupUtils.getAppWidth(context)
    }


    override fun getMaxHeight(): Int {
        return XPopupUtils.getAppHeight(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_full_activity_dialog
    }

    /**
     * The image click runs the subclass action before dismiss(); the close button only calls dismiss().
     */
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

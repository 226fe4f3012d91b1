/*
 * Decides whether to show today's promotional popup, and shows at most one image per call. show
 * reads the saved JSON and parses it into a Huodong. setHotpotData then tries the full variant
 * first, only on API 28+, and otherwise the big one, with each gated by shouldShow. The image is
 * preloaded with Glide and the popup is built only in onResourceReady, after which the day and
 * picture are saved and the in-memory showed flag is set. That flag, also writable through
 * setShowed, and the saved date/picture pair are the state that shouldShow compares against on
 * later calls.
 */
package cn.com.elrotor.mobile.xhnnews.main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Pair

import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.Huodong
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.XPopup

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 短时间内只展示一张活动图片
 * 1. 先判断今天是否已经显示过活动图片
 * 2. 在确定一个还是另外一个显示
 */
object HuodongPopWindow {
    /**
     * Lives for the process only, unlike the date and picture kept in SharedPreferences.
     */
    private var showed = false;
    fun setShowed(preshow: Boolean) {
        showed = preshow
    }


    fun show(context: Context) {
        val welcome =
            SharedPreferencesTools.getHuodongJson()
        // Nothing happens when no JSON is stored or popups are disabled. Any exception while
        // parsing or starting the loads is caught and dropped, so callers get no signal.
        if (!welcome.isNullOrEmpty() && !Tools.isPopupDisabled()) {
            try {
                val huodongs: Huodong? =
                    GsonUtils.fromJson(
                        welcome,
                        Huodong::class.java
                    )

                huodongs?.let {
                    setHotpotData(it, context)
                }

            } catch (e: Exception) {
            }
        }

    }


    @SuppressLint("SimpleDateFormat")
    private fun shouldShow(
        todayStr: String?,
        bannerBean: Huodong.HuodongBean
    ): Boolean {
        val HUODONG_DATE =
            SharedPreferencesTools.getHuodongDate()
        val HUODONG_PIC =
            SharedPreferencesTools.getHuodongPic()
        // Same picture already shown today: show again only if it is marked to always alert and nothing was shown yet
        return if (bannerBean.pic == HUODONG_PIC && !HUODONG_DATE.isNullOrEmpty() && !DateUtil.isBefore(
                HUODONG_DATE,
                todayStr
            )
        ) {
            // Example: with the same picture, a stored date not before today, showed false and
            // isAlert "1", the result is true; with isAlert "0", or with showed true, it is false.
            // A different picture, or no stored date, always gives true.
            if (showed) false else "1" == bannerBean.getIsAlert()
        } else {
            true
        }
    }

    @SuppressLint("SimpleDateFormat", "CheckResult", "ClickableViewAccessibility")
    fun setHotpotData(data: Huodong, context: Context) {
        // Uses the same yyyy-MM-dd form that is saved with the picture and later compared by
        // DateUtil.isBefore.
        var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd") //获取系统时间
        val todayStr = sdf.format(Date())
        if (data?.full != null && !TextUtils.isEmpty(data?.full?.pic)) {
            if (shouldShow(todayStr, data.full)) {
                // Below API 28 the full branch is skipped and control falls through to the big
                // image.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    Glide.with(context)
                        .asDrawable()
                        .load(data.full.pic)
                        .listener(object : RequestListener<Drawable> {
                            // Returning false leaves failure handling to Glide; no popup is shown
                            // and nothing is saved.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The loaded drawable is passed straight in, so the popup displays
                                // the already decoded image.
                                var fullView = object : FullActivityPopupView(context, resource) {
                                    override fun onImageClick() {
                                        IntentUtil.route(context, data.full.router)
                                        Monitor.getService()
                                            .onEvent(
                                                "huodong_full_view", Monitor.buildParams(
                                                    Pair("id", data.full.getID()),
                                                    Pair("url", data.full.url)
                                                )
                                            )
                                    }
                                };
                                // Back press closes the popup; taps outside it do not.
                                var popup = XPopup
                                    .Builder(context).dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(fullView);
                                popup.show();
                                // Saved only once the popup is shown, so a failed load leaves the
                                // stored date and picture unchanged and the image is tried again
                                // next time.
                                SharedPreferencesTools.setHuodongDateAndPic(todayStr, data.full.pic)
                                showed = true;
                                return false
                            }
                        }).preload()
                    // Returning as soon as the full preload starts means the big image is not
                    // tried in this call, even if the full image later fails to load.
                    return
                }
            }
        }
        if (data.big != null && !TextUtils.isEmpty(data?.big?.pic)) {
            if (shouldShow(todayStr, data.big)) {
                Glide.with(context)
                    .asDrawable()
                    .load(data.big.pic)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Unlike the full popup, tapping this one only routes and sends no
                            // Monitor event.
                            var view = object : HotspotPopupView(context, resource) {
                                override fun onImageClick() {
                                    IntentUtil.route(context, data.big.router)
                                }
                            };
                            var popup = XPopup
                                .Builder(context).dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false)
                                .asCustom(view);
                            popup.show();
                            SharedPreferencesTools.setHuodongDateAndPic(todayStr, data.big.pic)
                            showed = true;
                            return false
                        }
                    }).preload()
            }
        }
    }
}

/*
 * Exposes this module's screens to other modules through the XiangWenService contract: except for
 * the fragment and composable methods, each method builds an explicit Intent for one activity,
 * attaches extras and starts it from the application-wide ComposeBaseApplication.context. That
 * context is not an Activity, so each Intent carries FLAG_ACTIVITY_NEW_TASK. The context is
 * force-unwrapped everywhere, so it must be set before any of these methods runs, or they throw
 * NullPointerException.
 */
package cn.com.elrotor.mobile.xiangwen

import android.content.Intent
import android.text.TextUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.city.XiangWenCityTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.list.XiangWenComplaintListActivity
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity
import cn.com.elrotor.mobile.xiangwen.interact.XiangWenInteractActivity
import cn.com.elrotor.mobile.xiangwen.message.XiangWenMyMessageActivity
import cn.com.elrotor.mobile.xiangwen.mycomplaint.MyComplaintActivity
import cn.com.elrotor.mobile.xiangwen.myfollowedcomplaint.MyFollowedComplaintActivity
import cn.com.elrotor.mobile.xiangwen.search.XiangWenSearchFragment

import com.google.auto.service.AutoService

/**
 * AutoService generates the service-registration entry for XiangWenService, so a
 * ServiceLoader-style lookup can instantiate this class through its implicit no-argument
 * constructor.
 */
@AutoService(XiangWenService::class)
class XiangWenServiceImpl : XiangWenService {

    /**
     * 查找
     */
    override fun getSearchFragment(): Fragment {
        // A new fragment is created on each call; nothing is cached here.
        return XiangWenSearchFragment()
    }

    /**
     * 按消息类型跳转对应页面
     */
    override fun openMessagePage(messageTagId: String?, extra: String?): Boolean {
        var opened: Boolean = false
        // Only the exact strings "1" to "4" start a screen; null, "5" or " 1" match no branch, and
        // the method returns false without starting anything.
        when (messageTagId) {
            "1" -> { //官方回复
                // Tags "1" and "3" open the same interaction screen and differ only in the title
                // and the int extra "type", which is 0 here and 1 for tag "3".
                val intent = Intent(ComposeBaseApplication.context, XiangWenInteractActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("title", "官方回复")
                 intent.putExtra("type", 0)
                intent.putExtra("messageTagId", messageTagId)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ComposeBaseApplication.context!!.startActivity(intent)
                opened = true
            }
            "2" -> { //我的投诉
                val intent = Intent(ComposeBaseApplication.context, MyComplaintActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("messageTagId", messageTagId)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ComposeBaseApplication.context!!.startActivity(intent)
                opened = true
            }
            "3" -> { //互动消息
                val intent = Intent(ComposeBaseApplication.context, XiangWenInteractActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("title", "互动消息")
                intent.putExtra("messageTagId", messageTagId)
                intent.putExtra("type", 1)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ComposeBaseApplication.context!!.startActivity(intent)
                opened = true
            }
            "4" -> { //我关注的投诉
                val intent = Intent(ComposeBaseApplication.context, MyFollowedComplaintActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("messageTagId", messageTagId)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ComposeBaseApplication.context!!.startActivity(intent)
                opened = true
            }
        }
        // True exactly when one of the four branches has called startActivity.
        return opened
    }

    /**
     * 象问首页
     */
    @Composable
    override fun XiangwenHome(isSelected: MutableState<Boolean>, splashActivityLifecycle: State<Lifecycle.Event>) {
        // qualified so that the home composable is called, not this member
        cn.com.elrotor.mobile.xiangwen.home.XiangwenHome(isSelected,splashActivityLifecycle)
    }

    /**
     * 跳转列表页
     * type 为 1 时跳转城市服务
     */
    override fun startComplaintList(type: String?, title: String?, cityType: String?) {
        val intent = Intent(ComposeBaseApplication.context, XiangWenComplaintListActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // type is force-unwrapped, so a null type throws NullPointerException, and the
            // NumberFormatException handler below does not catch it. The comparison is numeric, so
            // "01" also counts as 1. It opens the city screen with cityType under "complaint_type"
            // and returns before the list intent is used.
            if (Integer.parseInt(type!!) == 1) {
                val cityIntent = Intent(ComposeBaseApplication.context, XiangWenCityTypeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cityIntent.putExtra("complaint_type", cityType)
                ComposeBaseApplication.context!!.startActivity(cityIntent)
                return
            }
            // For a numeric type such as "2", the list screen gets the int 2. A non-numeric type
            // like "abc" throws at the parse above and is logged, and the list still opens, just
            // without a "type" extra.
            intent.putExtra("type", Integer.parseInt(type))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        // TextUtils.isEmpty is true for both null and "", so the list screen only gets a title
        // extra when a non-empty one was given.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title)
        }
        // complaint_type is always attached, even when cityType is null.
        intent.putExtra("complaint_type", cityType)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.context!!.startActivity(intent)
    }

    /**
     * 象问详情
     */
    override fun startDetail(id: String?, type: String?, url: String?, title: String?) {
        // All arguments are passed through unchanged, nulls included, and is_complaint is always
        // true whatever type says.
        val intent = Intent(ComposeBaseApplication.context, XiangWenDetailActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("id", id)
                .putExtra("type", type)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("is_complaint", true)
        ComposeBaseApplication.context!!.startActivity(intent)
    }

    /**
     * 我的消息
     */
    override fun startMyMessage(needLogin: String?) {
        // needLogin is forwarded as a String extra and is not parsed into a Boolean.
        val intent = Intent(ComposeBaseApplication.context, XiangWenMyMessageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("needLogin", needLogin)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ComposeBaseApplication.context!!.startActivity(intent)
    }

    /**
     * 跳转对应的象问页面
     */
    override fun startComplaintType(type: String?, cityType: String?) {
        // A non-empty cityType goes to the helper on the activity class, with the arguments in the
        // order (cityType, type). A null or "" cityType falls through to a plain start that puts
        // type under complaint_type.
        if (cityType != null && cityType.isNotEmpty()) {
            XiangWenComplaintTypeActivity.startXiangWenCitySelectList(cityType, type)
        } else {
            val intent = Intent(ComposeBaseApplication.context, XiangWenComplaintTypeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("complaint_type", type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ComposeBaseApplication.context!!.startActivity(intent)
        }
    }
}

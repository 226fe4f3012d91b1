package cn.com.elrotor.mobile.xiangwen.complaint

import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.xiangwen.XiangWenTitleActivity

class XiangWenComplaintTypeActivity : XiangWenTitleActivity() {
    companion object {
        /** The city select list is no screen of this fragment: an Intent named after it, with its arguments. */
        @JvmStatic
        fun startXiangWenCitySelectList(cityType: String?, type: String?) {
            ComposeBaseApplication.context.startActivity(
                Intent("startXiangWenCitySelectList").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("cityType", cityType).putExtra("type", type)
            )
        }
    }
}

/*
 * Shows only the title from its intent, as XiangWenTitleActivity does.
 */
package cn.com.elrotor.mobile.xiangwen.complaint.city

import cn.com.elrotor.mobile.xiangwen.XiangWenTitleActivity

class XiangWenCityTypeActivity : XiangWenTitleActivity()

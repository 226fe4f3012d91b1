/*
 * Adds nothing to XiangWenTitleActivity, so it shows the intent's title.
 */
package cn.com.elrotor.mobile.xiangwen.interact

import cn.com.elrotor.mobile.xiangwen.XiangWenTitleActivity

class XiangWenInteractActivity : XiangWenTitleActivity()

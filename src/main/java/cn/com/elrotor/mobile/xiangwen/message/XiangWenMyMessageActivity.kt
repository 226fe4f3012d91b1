/*
 * Adds nothing to XiangWenTitleActivity, so it shows the intent's title.
 */
package cn.com.elrotor.mobile.xiangwen.message

import cn.com.elrotor.mobile.xiangwen.XiangWenTitleActivity

class XiangWenMyMessageActivity : XiangWenTitleActivity()

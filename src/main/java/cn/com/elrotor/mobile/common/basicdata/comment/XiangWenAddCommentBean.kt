package cn.com.elrotor.mobile.common.basicdata.comment

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/** The server's answer to a new XiangWen comment; its message is shown to the user. */
class XiangWenAddCommentBean : VocBaseResponse()

package cn.com.elrotor.composebase.qiniuupload.single

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/** The token server's error answer (VocBaseResponse's keys); it reads as its message. */
class Error : VocBaseResponse() {
    override fun toString() = message ?: "stateCode $stateCode"
}

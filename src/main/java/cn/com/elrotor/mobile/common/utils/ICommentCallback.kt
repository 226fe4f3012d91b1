package cn.com.elrotor.mobile.common.utils

/** What a comment input dialog reports: the text sent, and its closing. */
interface ICommentCallback {
    fun onSend(content: String)

    fun dismiss()
}

package cn.com.elrotor.mobile.common.services.comment

/** Told when a comment panel opens and closes. */
interface CommentShowCallBack {
    fun show()
    fun dismiss()
}

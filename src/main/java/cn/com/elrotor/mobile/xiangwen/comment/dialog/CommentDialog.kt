/*
 * Shows the shared comment dialog and calls the callback's dismiss each time the dialog is
 * dismissed.
 */
package cn.com.elrotor.mobile.xiangwen.comment.dialog

import android.content.Context
import cn.com.elrotor.mobile.common.utils.ICommentCallback

object CommentDialog {
    fun show(context: Context, callback: ICommentCallback) {
        val dialog = cn.com.elrotor.mobile.common.views.CommentDialog.create(context, callback)
        dialog.setOnDismissListener { callback.dismiss() }
        dialog.show()
    }
}

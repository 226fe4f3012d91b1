package cn.com.elrotor.mobile.common.views

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.utils.ICommentCallback

/** Comment input: a text field whose submit button hands the text to the callback. */
@Suppress("DEPRECATION")
class CommentDialog : DialogFragment() {
    private var callback: ICommentCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = create(activity, callback)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.dismiss()
    }

    /** Closes the dialog if it is showing; a dialog never shown has nothing to close. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: ICommentCallback) = CommentDialog().also { it.callback = callback }

        fun create(context: Context, callback: ICommentCallback?): AlertDialog {
            val input = EditText(context)
            input.setHint(R.string.comment_hint)
            return AlertDialog.Builder(context).setView(input)
                .setPositiveButton(R.string.submit) { _, _ -> callback?.onSend(input.text.toString()) }
                .create()
        }
    }
}

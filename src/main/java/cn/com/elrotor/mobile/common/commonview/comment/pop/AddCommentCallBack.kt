package cn.com.elrotor.mobile.common.commonview.comment.pop

import android.content.Context
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast

/** The popup's answer to a sent comment: the loading view closes; on success the message and a fresh list, else the error. */
class AddCommentCallBack(private val context: Context, private val popupView: CommentListPopupView) {
    fun onResult(response: VocBaseResponse) {
        popupView.loadingView.dismiss()
        if (response.stateCode != 1) return popupView.showError(response)
        MyToast.show(context, response.message ?: "")
        popupView.addCommentFragment()
    }
}

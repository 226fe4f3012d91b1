/*
 * Sends a comment request for one item and reports the server's message string back to the
 * listener as the result. The type value picks the endpoint: exactly "0" uses the complaint
 * comment call, and anything else uses the question call. Each request reads the oauth token at
 * call time and sends replyCommentId, possibly null, alongside the item id.
 */
package cn.com.elrotor.mobile.xiangwen.comment

import android.annotation.SuppressLint

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenAddCommentBean
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TsApi
import cn.com.elrotor.mobile.xiangwen.api.XiangWenApiInterface

@SuppressLint("CheckResult")
class XiangWenAddCommentModel(
    val iBaseModelListener: IBaseModelListener<String>,
    val id: String,
    val type: String
) : MvvmBaseModel<XiangWenAddCommentBean, String>(
    false,
    "",
    null,
    listener = iBaseModelListener
) {

    /**
     * The new value is stored before refresh() is called, so a load started by that refresh sends
     * the updated id.
     */
    var replyCommentId: String? = null
        set(value) {
            field = value
            refresh()
        }

    /**
     * The listener's String result is the bean's message, not the bean itself.
     */
    override fun onSuccess(t: XiangWenAddCommentBean, isRefresh: Boolean) {
        this.notifyResult(t,t.message, isRefresh)
    }

    override suspend fun load() {
        if ("0" == type) {
            TsApi.getService(XiangWenApiInterface::class.java)
                .addComplaintComment(
                    id,
                    replyCommentId,
                    SharedPreferencesTools.getUserInfo("oauth_token")
                )
                .subscribe(
                    BaseObserver<XiangWenAddCommentBean>(this, this)
                )
        } else {
            TsApi.getService(XiangWenApiInterface::class.java)
                .addQuestionComment(
                    id,
                    replyCommentId,
                    SharedPreferencesTools.getUserInfo("oauth_token")
                )
                .subscribe(
                    BaseObserver<XiangWenAddCommentBean>(this, this)
                )
        }
    }

    /**
     * Only the error message reaches loadFail.
     */
    override fun onFailure(e: ResponseThrowable) {
        loadFail(e.message)
    }
}

/*
 * Loads pages of comments for one item and hands them to the listener as a list of BaseViewModel
 * rows. Each request uses the base model's current pageNumber, the stored oauth token and a
 * timestamp. The type value picks the endpoint: exactly "0" means complaint comments, and anything
 * else means question comments. onSuccess builds a fresh list for each response, so a missing or
 * empty page still yields a result rather than a failure.
 */
package cn.com.elrotor.mobile.xiangwen.comment

import android.annotation.SuppressLint

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TsApi
import cn.com.elrotor.mobile.xiangwen.api.XiangWenApiInterface

@SuppressLint("CheckResult")
class XiangWenCommentListModel(
    val iBaseModelListener: IBaseModelListener<List<BaseViewModel>>,
    val id: String,
    val type: String
) : MvvmBaseModel<XiangWenCommentBean, List<BaseViewModel>>(
    true,
    null,
    null,
    listener = iBaseModelListener
) {
    override suspend fun load() {
        // Taken once per load and sent as a decimal millisecond count.
        val time = System.currentTimeMillis().toString()
        if ("0" == type) {
            TsApi.getService(XiangWenApiInterface::class.java)
                .getComplaintCommentList(
                    pageNumber.toString(),
                    id,
                    SharedPreferencesTools.getUserInfo("oauth_token"),
                    time
                )
                .subscribe(
                    BaseObserver<XiangWenCommentBean>(this, this)
                )
        } else {
            TsApi.getService(XiangWenApiInterface::class.java)
                .getQuestionCommentList(
                    pageNumber.toString(),
                    id,
                    SharedPreferencesTools.getUserInfo("oauth_token"),
                    time
                )
                .subscribe(
                    BaseObserver<XiangWenCommentBean>(this, this)
                )
        }
    }

    override fun onSuccess(t: XiangWenCommentBean,isRefresh :Boolean) {
        val list = mutableListOf<BaseViewModel>()
        // Null data, a null list or an empty list all leave the list empty, and notifyResult is
        // still called with it.
        if (t.data != null && null != t.data!!.list && t.data!!.list.size > 0) {
            list.addAll(t.data!!.list)
        }
        notifyResult(t,list, isRefresh)
    }

    override fun onFailure(e: ResponseThrowable) {
        // Only the error's message is forwarded.
        loadFail(e.message)
    }
}

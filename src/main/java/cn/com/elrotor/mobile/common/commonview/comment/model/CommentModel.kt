package cn.com.elrotor.mobile.common.commonview.comment.model

import android.annotation.SuppressLint
import android.content.Context
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentBean
import cn.com.elrotor.mobile.common.commonview.comment.pop.AddCommentCallBack
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.network.xhn.TsApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** News comments: listing, sending, and what their errors ask of the user. */
class CommentModel {
    /** The news comment endpoints (the list shares the XiangWen comment page envelope). */
    interface Api {
        @GET("news/comment/list")
        fun list(@Query("news_id") newsId: String?, @Query("zt") zt: Int, @Query("page") page: Int): Observable<XiangWenCommentBean>

        @FormUrlEncoded
        @POST("news/comment/add")
        fun add(
            @Field("news_id") newsId: String, @Field("content") content: String,
            @Field("zt") zt: String, @Field("oauth_token") token: String?
        ): Observable<VocBaseResponse>
    }

    /** Sends the comment; the answer (a failure as an answer too) reaches [callBack] on the main thread. */
    @SuppressLint("CheckResult")
    fun addComment(newsId: String, content: String, zt: String, callBack: AddCommentCallBack) {
        TsApi.getService(Api::class.java)
            .add(newsId, content.trim(), zt, SharedPreferencesTools.getUserInfo("oauth_token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callBack.onResult(it) }, { callBack.onResult(VocBaseResponse(message = it.message)) })
    }

    companion object {
        /** The errorID of an answer that asks the user to sign in. */
        const val ERROR_NOT_LOGIN = "401"

        /** A comment needs some text; an empty one is refused with a toast. */
        @JvmStatic
        fun checkContent(content: String): Boolean {
            if (content.isNotBlank()) return true
            MyToast.show("评论内容不能为空")
            return false
        }

        @JvmStatic
        fun handleError(context: Context, errorID: String?) {
            if (ERROR_NOT_LOGIN == errorID) VocServiceLoader.load(ILoginService::class.java).login(context)
        }
    }
}

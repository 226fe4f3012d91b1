/*
 * Declares the Retrofit calls for comments on complaints and questions. Two GETs each fetch one
 * page of a target's comments and two form POSTs each add a comment, and each reply arrives as an
 * RxJava Observable.
 */
package cn.com.elrotor.mobile.xiangwen.api

import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenAddCommentBean
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface XiangWenApiInterface {
    /**
     * Retrofit leaves a null token out of the query; page, id and time are sent as given.
     */
    @GET("xiangwen/complaint/comment/list")
    fun getComplaintCommentList(
        @Query("page") page: String, @Query("id") id: String,
        @Query("oauth_token") token: String?, @Query("time") time: String
    ): Observable<XiangWenCommentBean>

    @GET("xiangwen/question/comment/list")
    fun getQuestionCommentList(
        @Query("page") page: String, @Query("id") id: String,
        @Query("oauth_token") token: String?, @Query("time") time: String
    ): Observable<XiangWenCommentBean>

    @FormUrlEncoded
    @POST("xiangwen/complaint/comment/add")
    fun addComplaintComment(
        @Field("id") id: String, @Field("content") content: String?, @Field("oauth_token") token: String?
    ): Observable<XiangWenAddCommentBean>

    @FormUrlEncoded
    @POST("xiangwen/question/comment/add")
    fun addQuestionComment(
        @Field("id") id: String, @Field("content") content: String?, @Field("oauth_token") token: String?
    ): Observable<XiangWenAddCommentBean>
}

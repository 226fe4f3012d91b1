package cn.com.elrotor.composebase.qiniuupload.api

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.qiniuupload.single.Error
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Asks for an upload token; sign = md5("UGC_Upload_Token." + appid + type + sourceId + ":" + time). */
interface UploadTokenApiInterface {
    @FormUrlEncoded
    @POST("upload/token")
    suspend fun requestUploadToken(
        @Field("appid") appId: String, @Field("type") fileType: String, @Field("time") time: String,
        @Field("sign") sign: String, @Field("sourceId") sourceId: String
    ): NetworkResponse<QiniuConfigBean, Error>

    @FormUrlEncoded
    @POST("upload/token/debug")
    suspend fun requestUploadTokenDebug(
        @Field("appid") appId: String, @Field("type") fileType: String, @Field("time") time: String,
        @Field("sign") sign: String, @Field("sourceId") sourceId: String
    ): NetworkResponse<QiniuConfigBean, Error>
}

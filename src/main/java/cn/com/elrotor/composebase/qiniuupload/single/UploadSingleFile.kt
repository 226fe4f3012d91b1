/*
 * Fetches a signed upload token, then passes the file and the returned config to
 * QiNiuUploadForSingleFile for upload, reporting failures through the optional callback. Every
 * response branch first resets the shared upload state. Images are compressed into the upload
 * cache using the returned limits; other files are refused when larger than the configured
 * maximum.
 */
package cn.com.elrotor.composebase.qiniuupload.single

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.qiniuupload.api.QiniuConfigBean
import cn.com.elrotor.composebase.qiniuupload.api.UploadTokenApiInterface
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainComposableFactory
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.composebase.utils.MD5Tools
import java.io.File

suspend fun uploadSingleFile(
    fileType: String,
    sourceId: String,
    callback: UploadCallbackForSingleFile?,
    filePath: String
) {
    // One timestamp feeds both the signed string and the request, so the two must match.
    val time = System.currentTimeMillis().toString()
    val app: ComposeBaseApplication = ComposeBaseApplication.instance!!
    val key = app.appId()
    // There are no separators between the app id, type and source id: app A1, type image, source 9
    // and time 100 give UGC_Upload_Token.A1image9:100.
    val value = "UGC_Upload_Token.$key$fileType$sourceId:$time"
    val encrypt = MD5Tools.md5(value)

    // Both !! require the application instance and the factory result to be set, or a
    // NullPointerException is thrown.
    val retrofitClient = mainComposableFactory()!!
    val uploadTokenApiInterface = retrofitClient.getRetrofit().create(UploadTokenApiInterface::class.java)

    val responseValue: NetworkResponse<QiniuConfigBean, Error> =
        if (!ComposeBaseApplication.isDebug) {
        // isDebug only selects the debug or release endpoint; the arguments are the same.
        uploadTokenApiInterface.requestUploadToken(ComposeBaseApplication.instance!!.appId(), fileType, time, encrypt, sourceId)
    } else {
        uploadTokenApiInterface.requestUploadTokenDebug(ComposeBaseApplication.instance!!.appId(), fileType, time, encrypt, sourceId)
    }
    when (responseValue){
        is NetworkResponse.ApiError -> {
            /**
             * 上传token返回失败
             */
            QiNiuUploadForSingleFile.reset()
            GsonUtils.log(responseValue.body)
            callback?.onFailure(responseValue.body.toString())
        }
        is NetworkResponse.NetworkError -> {
            /**
             * 网络连接失败
             */
            QiNiuUploadForSingleFile.reset()
            GsonUtils.log(responseValue.exception)
            // exception.message can be null, so onFailure may receive null.
            callback?.onFailure(responseValue.exception.message)
        }
        is NetworkResponse.Success -> {
            /**
             * 上传token返回成功
             */
            QiNiuUploadForSingleFile.reset()
            GsonUtils.log(responseValue.body)
            val configBean = responseValue.body
            // This is a case-sensitive exact match; every other type skips compression and gets
            // only the size check.
            if (fileType == "image") { //压缩图片时
                val uploadFile = File(filePath)
                // 压缩后的图片保存的路径
                val compressPath: String =
                    QiNiuUploadForSingleFile.cacheDir + uploadFile.getName()
                val quality =
                    configBean.settings.quality ?: Int.MAX_VALUE // 没有配置则不考虑压缩
                val maxFileSize =
                    configBean.settings.maxFileSize ?: Long.MAX_VALUE // 没有配置则不考虑压缩
                ImageCompressor.compress(filePath, quality, maxFileSize, compressPath)
                QiNiuUploadForSingleFile.instance.uploadWithConfig(compressPath, configBean, callback)
            } else {
                val maxFileSize = configBean.settings.maxFileSize
                if (maxFileSize != null) {
                    val file = File(filePath)
                    // The check is strictly greater: a file exactly at the limit passes, and a
                    // missing file reports length 0 and passes too.
                    if (file.length() > maxFileSize) {
                        callback?.onFailure("上传失败，文件不能大于" + FileSizeUtil.format(maxFileSize) + "!")
                        return
                    }
                }
                QiNiuUploadForSingleFile.instance.uploadWithConfig(filePath, configBean, callback)
            }
        }
        is NetworkResponse.UnknownError -> {
            /**
             * 上传token返回未知错误
             */
            QiNiuUploadForSingleFile.reset()
            GsonUtils.log(responseValue.exception)
            // The exception itself may be null here, which also gives a null message.
            callback?.onFailure(responseValue.exception?.message)
        }
    }
}

package cn.com.elrotor.composebase.qiniuupload.single

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import cn.com.elrotor.composebase.qiniuupload.api.QiniuConfigBean
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import java.io.File
import java.net.URI

/** Uploads one file at a time with the Qiniu SDK to the backend's upload endpoint (base URL + "upload/qiniu"). */
class QiNiuUploadForSingleFile private constructor() {

    fun uploadWithConfig(filePath: String, config: QiniuConfigBean, callback: UploadCallbackForSingleFile?) {
        currentKey = config.key
        val base = URI(KotlinCoroutineBaseNetworkApi.baseUrl)
        val manager = UploadManager(
            Configuration.Builder()
                .zone(FixedZone(arrayOf("${base.host}:${base.port}")))
                .useHttps(false)
                .putThreshhold(Int.MAX_VALUE)
                .urlConverter { KotlinCoroutineBaseNetworkApi.baseUrl + "upload/qiniu" }
                .build()
        )
        val progress = QiNiuUploadProgressHandler(config.fileType ?: "", callback)
        manager.put(File(filePath), config.key, config.token, { key, info, _ ->
            if (info.isOK) callback?.onSuccess(key) else callback?.onFailure(info.error)
        }, UploadOptions(emptyMap(), null, true, progress, null))
    }

    companion object {
        val instance by lazy { QiNiuUploadForSingleFile() }

        /** The file type and key of the upload under way. */
        var currentFileType: String? = null
        var currentKey: String? = null

        /** Where images are compressed to before the upload (ends with a separator). */
        val cacheDir: String
            get() = File(ComposeBaseApplication.context.cacheDir, "upload").apply { mkdirs() }.path + File.separator

        fun reset() {
            currentFileType = null
            currentKey = null
        }
    }
}

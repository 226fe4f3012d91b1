/*
 * Relays Qiniu upload progress to an optional callback as a percentage, dropping updates that
 * round to the same two-decimal text, and records its file type in QiNiuUploadForSingleFile's
 * shared state.
 */
package cn.com.elrotor.composebase.qiniuupload.single

import com.qiniu.android.storage.UpProgressHandler

/**
 * 上传进度监听器
 * @property fileType String
 * @property callback UploadCallbackForSingleFile?
 */
class QiNiuUploadProgressHandler(
    private val fileType: String,
    private val callback: UploadCallbackForSingleFile?
) : UpProgressHandler {
    /**
     * 临时记录上传状态
     */
    private var lastPercent: String? = null
    override fun progress(key: String, d: Double) {
        QiNiuUploadForSingleFile.instance
        QiNiuUploadForSingleFile.currentFileType = fileType
        
        val key = QiNiuUploadForSingleFile.currentKey
        val name = String.format("%.2f", d)
        val fileType = QiNiuUploadForSingleFile.currentFileType
        val percent = String.format("%.2f", d * 100) + "%"
        // For example, d=0.12341 then 0.12344 both give 12.34%, so only the first is reported.
        if (!percent.equals(lastPercent, ignoreCase = true)) {
            callback?.onProgress(d * 100)
            lastPercent = percent
        }
    }

}

package cn.com.elrotor.composebase.qiniuupload.single

interface UploadCallbackForSingleFile {
    /** Upload progress in percent (0-100). */
    fun onProgress(percent: Double)

    fun onFailure(message: String?)

    /** The file is stored under [key]. */
    fun onSuccess(key: String)
}

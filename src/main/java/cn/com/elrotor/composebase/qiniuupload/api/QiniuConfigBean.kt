package cn.com.elrotor.composebase.qiniuupload.api

/** The upload token answer; JSON keys: token, key, fileType, settings {quality, maxFileSize}. */
class QiniuConfigBean(val token: String, val key: String, val fileType: String?, val settings: Settings) {
    /** Image quality (0-100) and the largest file size in bytes; null means no limit. */
    class Settings(val quality: Int?, val maxFileSize: Long?)
}

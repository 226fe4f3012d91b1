package cn.com.elrotor.mobile.scanlibrary

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

object UriUtils {
    /** The file path (or "") of the image that a picker returned: a file uri's path, or the media store's data column of a content uri. */
    fun getRealFilePath(context: Context, data: Intent): String {
        val uri = data.data ?: return ""
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)) else null
            }
            else -> null
        } ?: ""
    }
}

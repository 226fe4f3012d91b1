/*
 * Turns a video's collection lookup into two Compose string states, the collection id and the
 * collection name, which the listener writes but never reads. The id and name are taken from the
 * collection data only when the first result entry reports inCollection as true. A null or empty
 * list, a false or null flag, or a failed load clears both states to empty strings.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.MutableState
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtCollectionVideoData

class VideoDetailCheckVideoCollectionListener(
    private val collectionIdState: MutableState<String>,
    private val collectionNameState: MutableState<String>
) : IBaseModelListener<List<XhnRmtCollectionVideoData>> {

    override fun onLoadFinish(
        model: MvvmBaseModel<*, *>?,
        result: List<XhnRmtCollectionVideoData>?,
        vararg pageResultArray: PagingResult
    ) {
        if (!result.isNullOrEmpty()) {
            if (result[0].collectionVideo?.inCollection == true) {
                // A null id or name gives an empty string.
                collectionIdState.value = result[0].collectionVideo?.collectionData?.id ?: ""
                collectionNameState.value = result[0].collectionVideo?.collectionData?.name ?: ""
            } else {
                collectionNameState.value = ""
                collectionIdState.value = ""
            }
        } else {
            collectionNameState.value = ""
            collectionIdState.value = ""
        }
    }

    override fun onLoadFail(
        model: MvvmBaseModel<*, *>?,
        response: VocBaseResponse?,
        vararg pageResultArray: PagingResult?
    ) {
        // A failure also overwrites any id and name left from an earlier lookup.
        collectionNameState.value = ""
        collectionIdState.value = ""
    }

}

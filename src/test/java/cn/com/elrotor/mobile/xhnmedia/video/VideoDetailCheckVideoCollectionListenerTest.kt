/*
 * Checks that VideoDetailCheckVideoCollectionListener writes a collection id and name into two
 * MutableStates. On onLoadFinish, only the first video counts: if it is in a collection, that
 * collection's id and name are stored; otherwise both become empty strings. An empty list and
 * onLoadFail also clear both.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtCollectionVideoData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoDetailCheckVideoCollectionListenerTest {
    private fun video(inCollection: Boolean) = XhnRmtCollectionVideoData().apply {
        collectionVideo = XhnRmtCollectionVideoData.CollectionVideo().apply {
            this.inCollection = inCollection
            collectionData = XhnRmtCollectionVideoData.CollectionData().apply { id = "c3"; name = "湘江故事" }
        }
    }

    @Test
    fun fillsFromTheFirstVideoAndClearsOtherwise() {
        val id = mutableStateOf("")
        val name = mutableStateOf("")
        val listener = VideoDetailCheckVideoCollectionListener(id, name)

        // The second video is not in a collection, yet the states are still filled, because only
        // the first element is read.
        listener.onLoadFinish(null, listOf(video(true), video(false)))
        assertEquals("c3" to "湘江故事", id.value to name.value)
        listener.onLoadFinish(null, listOf(video(false)))
        assertEquals("" to "", id.value to name.value)

        // Each clearing case starts from filled states, so a listener that left them alone would
        // fail the check.
        listener.onLoadFinish(null, listOf(video(true)))
        listener.onLoadFinish(null, emptyList())
        assertEquals("" to "", id.value to name.value)

        listener.onLoadFinish(null, listOf(video(true)))
        listener.onLoadFail(null, null)
        assertEquals("" to "", id.value to name.value)
    }
}

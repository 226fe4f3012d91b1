/*
 * Loads the audio station one page at a time and flattens each answer into a single list of
 * section and channel models for the listener. load asks the station endpoint for the current page
 * number. The shared observer routes the answer back into onSuccess or onFailure. onSuccess puts
 * the optional sections first, in a fixed order, and the channels after them. notifyResult then
 * hands that list, the raw bean and the cache flag to the base model.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TsApi
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.Audio24HViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioNewsPaperViewModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Loads the audio station page by page: the sections come with page 1, channels with every page. */
class MediaAudioListModel(listener: IBaseModelListener<List<BaseViewModel>>) :
    MvvmBaseModel<MediaAudioListModel.StationBean, List<BaseViewModel>>(true, null, null, listener = listener) {

    /**
     * The Retrofit interface is built by TsApi, so its path is resolved against that service's
     * base URL.
     */
    interface Api {
        @GET("audio/station")
        fun getStation(@Query("page") page: Int): Observable<StationBean>
    }

    class StationBean : VocBaseResponse() {
        var data: Data? = null

        /**
         * Every part of the page is nullable and may be absent on any page. The flattening below
         * drops the missing parts.
         */
        class Data {
            var aiBroadcast: AiBroadcastViewModel? = null
            var audio24H: Audio24HViewModel? = null
            var newsPaper: AudioNewsPaperViewModel? = null
            var channels: List<AudioChannelViewModel>? = null
        }
    }

    override suspend fun load() {
        // pageNumber comes from the base model, so paging is driven there. This model passes
        // itself as both observer arguments, which is how the answer reaches onSuccess or
        // onFailure below.
        TsApi.getService(Api::class.java).getStation(pageNumber).subscribe(BaseObserver<StationBean>(this, this))
    }

    override fun onSuccess(t: StationBean, isFromCache: Boolean) {
        val data = t.data
        // For example, if a page has aiBroadcast and newsPaper, no audio24H and three channels,
        // the list is aiBroadcast, newsPaper, c1, c2, c3. A null data gives an empty list.
        val list = listOfNotNull<BaseViewModel>(data?.aiBroadcast, data?.audio24H, data?.newsPaper) + data?.channels.orEmpty()
        notifyResult(t, list, isFromCache)
    }

    override fun onFailure(e: ResponseThrowable) {
        loadFail(e.message)
    }
}

/*
 * Holds the radio page's Compose state and passes itself to MediaAudioListModel as that model's
 * constructor argument. refresh and loadNextPage each raise a loading flag and then delegate to
 * the list model. The IBaseModelListener callbacks onLoadFinish and onLoadFail sort the returned
 * items into three single-item states and the channel list, set viewStatus, and clear both loading
 * flags. getAllItems flattens the held broadcast items into one list.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.Audio24HViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioNewsPaperViewModel

/**
 * 广播电台页面 Model
 */
class MediaAudioComposeModel : ViewModel(), IBaseModelListener<List<BaseViewModel>> {

    // Compose 状态 - AI播报
    val aiBroadcastState = mutableStateOf<AiBroadcastViewModel?>(null)

    // Compose 状态 - 24H直播
    val audio24HState = mutableStateOf<Audio24HViewModel?>(null)

    // Compose 状态 - 免费听报
    val newsPaperState = mutableStateOf<AudioNewsPaperViewModel?>(null)

    // 频道列表
    val channels = mutableListOf<AudioChannelViewModel>()

    // 错误信息
    var errorMessage: String = ""
    // Compose 状态 - 刷新中
    private val _refreshing = mutableStateOf(false)

    // Compose 状态 - 加载更多
    private val _loadingMore = mutableStateOf(false)

    /**
     * Starts as LOADING and is set only by the load callbacks: EMPTY or SHOW_CONTENT on success,
     * and REFRESH_ERROR on failure when nothing is held.
     */
    var viewStatus = mutableStateOf(ViewStatus.LOADING)

    val isRefreshing: Boolean
        get() = _refreshing.value

    val isLoadingMore: Boolean
        get() = _loadingMore.value

    /**
     * refresh and loadNextPage delegate their loading to this model.
     */
    val listModel: MediaAudioListModel = MediaAudioListModel(this)

    /**
     * 获取所有电台列表
     */
    fun getAllItems(): ArrayList<AiBroadcastViewModel>{
        // The order is the AI broadcast item, then each 24H entry, then each newspaper entry. A
        // null state or a null or empty data list adds nothing, so the result can be empty.
        var rv = ArrayList<AiBroadcastViewModel>()
        if(aiBroadcastState.value!=null){
            rv.add(aiBroadcastState.value!!)
        }

        if(audio24HState.value!=null && audio24HState.value!!.data!=null && audio24HState.value!!.data!!.isNotEmpty()){
            rv.addAll(audio24HState.value!!.data!!)
        }

        if(newsPaperState.value!=null  && newsPaperState.value!!.data!=null && newsPaperState.value!!.data!!.isNotEmpty()){
            rv.addAll(newsPaperState.value!!.data!!)
        }
        return rv
    }

    /**
     * 刷新
     */
    fun refresh() {
        _refreshing.value = true
        // Channels are cleared here because onLoadFinish only appends to them. The three
        // single-item states are not reset, so they keep their values until new items replace
        // them.
        channels.clear()
        listModel.refresh()
        // This is the start time from which stopRefreshing measures the minimum one second of
        // refresh animation.
        lastRefreshTime = System.currentTimeMillis()
    }

    /**
     * 加载更多
     */
    fun loadNextPage() {
        _loadingMore.value = true
        listModel.loadNextPage()
    }

    /**
     * 设置刷新状态
     */
    fun setRefreshing(value: Boolean) {
        _refreshing.value = value
    }

    /**
     * 设置加载更多状态
     */
    fun setLoadingMore(value: Boolean) {
        _loadingMore.value = value
    }

    /**
     * Set at construction and on each refresh, and read only by stopRefreshing.
     */
    var lastRefreshTime = System.currentTimeMillis()
    /**
     * 停止刷新动画
     */
    private fun stopRefreshing() {
        // 保证刷新动画至少显示1秒
        val timeDif = System.currentTimeMillis() - lastRefreshTime
        // For example, a load that finishes 300 ms after refresh posts a reset delayed by about
        // 700 ms, while one that finishes after 1500 ms clears the flag at once. Exactly 1000 ms
        // takes the delayed branch with a delay near zero.
        if(timeDif > 1000){
            _refreshing.value = false
        }else{
            Handler(Looper.getMainLooper()).postDelayed({ setRefreshing(false) },1000 - (System.currentTimeMillis()-lastRefreshTime))
        }
    }
    /**
     * IBaseModelListener - 数据加载成功
     */
    override fun onLoadFinish(
        model: MvvmBaseModel<*, *>?,
        result: List<BaseViewModel>?,
        vararg pageResultArray: PagingResult
    ) {
        // Items of other types are ignored. If several items share one of the three single types,
        // the last one wins. Channels are appended, so a next page adds to the existing list.
        result?.forEach { item ->
            when (item) {
                is AiBroadcastViewModel -> aiBroadcastState.value = item
                is Audio24HViewModel -> audio24HState.value = item
                is AudioNewsPaperViewModel -> newsPaperState.value = item
                is AudioChannelViewModel -> channels.add(item)
            }
        }

        // EMPTY is chosen only when no state and no channel is held, and this includes values kept
        // from earlier loads.
        if(aiBroadcastState.value==null && audio24HState.value==null && newsPaperState.value==null && channels.isEmpty()){
            viewStatus.value = ViewStatus.EMPTY
        }else{
            viewStatus.value = ViewStatus.SHOW_CONTENT
        }

        // 加载成功
        stopRefreshing()
        setLoadingMore(false)
    }

    override fun onLoadFail(
        model: MvvmBaseModel<*, *>?,
        response: VocBaseResponse?,
        vararg pageResultArray: PagingResult?
    ) {
        // When content is already held, the status is left unchanged, so a failed refresh or page
        // load keeps the old content visible.
        if(aiBroadcastState.value==null && audio24HState.value==null && newsPaperState.value==null && channels.isEmpty()){
            viewStatus.value = ViewStatus.REFRESH_ERROR;
        }
        // A null response or a null message gives an empty string.
        errorMessage = response?.message?:""
        stopRefreshing()
        setLoadingMore(false)
    }
}

package cn.com.elrotor.composebase.mvvm.model

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Loads NETWORK_DATA (by page when [isPaging]) and tells [listener] the RESULT_DATA; no cache is kept. */
abstract class MvvmBaseModel<NETWORK_DATA, RESULT_DATA>(
    private val isPaging: Boolean,
    private val cachedPreferenceKey: String?,
    private val apkPredefinedData: String?,
    private val listener: IBaseModelListener<RESULT_DATA>?
) : MvvmNetworkObserver<NETWORK_DATA>() {
    /** The page that the next [load] asks for, from 1. */
    var pageNumber = 1
        private set
    private var isRefresh = true
    private var isLoading = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val requests = CompositeDisposable()

    /** Sends the request; its answer comes back through onSuccess/onFailure (or a thrown error). */
    abstract suspend fun load()

    fun refresh() {
        isRefresh = true
        pageNumber = 1
        if (isPaging) requests.clear() // a late page of the old run must not land after a new first page
        start()
    }

    /** Asks for the page after the last one loaded, unless a load is under way. */
    fun loadNextPage() {
        if (isLoading) return
        isRefresh = false
        start()
    }

    private fun start() {
        isLoading = true
        scope.launch {
            try {
                load()
            } catch (e: Exception) {
                loadFail(e.message)
            }
        }
    }

    /** Ties a request to this model, so that a refresh of a paged model cancels it. */
    fun addRequest(request: Disposable) {
        requests.add(request)
    }

    fun notifyResult(networkData: NETWORK_DATA, resultData: RESULT_DATA?, isFromCache: Boolean) {
        isLoading = false
        if (isPaging) {
            val empty = resultData == null || (resultData as? Collection<*>)?.isEmpty() == true
            if (!empty) pageNumber++
            listener?.onLoadFinish(this, resultData, PagingResult(empty, isRefresh, !empty))
        } else {
            listener?.onLoadFinish(this, resultData)
        }
    }

    fun loadFail(message: String?) {
        isLoading = false
        val response = VocBaseResponse(message = message)
        if (isPaging) listener?.onLoadFail(this, response, PagingResult(true, isRefresh, false))
        else listener?.onLoadFail(this, response)
    }
}

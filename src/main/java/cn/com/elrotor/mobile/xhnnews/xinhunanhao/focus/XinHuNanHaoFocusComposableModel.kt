/*
 * Loads the signed-in user's followed accounts and exposes them to the news list as a single entry
 * holding all of them. refresh chooses the path. Signed out, show runs at once with no accounts.
 * Signed in, a coroutine on the caller's scope requests the list with the stored token. show
 * always replaces the list with exactly one XinHuNanHaoFocusViewModel and sets SHOW_CONTENT. A
 * failed answer sets REFRESH_ERROR and leaves the list as it was. There is a single page:
 * hasNextPage is false and loadNextPage does nothing.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListModel
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainComposableFactory
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

/** A followed account. */
class XinHuNanHaoAccount(val name: String? = null, val avatar: String? = null)

class XinHuNanHaoFocusBean : VocBaseResponse() {
    var data: List<XinHuNanHaoAccount>? = null
}

interface XinHuNanHaoFocusApi {
    @GET("xinhunanhao/focus")
    suspend fun focusList(@Query("token") token: String): NetworkResponse<XinHuNanHaoFocusBean, VocBaseResponse>
}

/** The list's first entry: the accounts the user follows. */
class XinHuNanHaoFocusViewModel(val focusList: List<XinHuNanHaoAccount>) : BaseComposableModel()

/** The focus page: the signed-in user's followed accounts from the server; signed out, none. */
class XinHuNanHaoFocusComposableModel(private val scope: CoroutineScope) : BaseComposableModel(), NewsListModel {
    override val viewModelList = mutableStateListOf<BaseComposableModel>()
    override val hasNextPage = false
    /**
     * Starts at LOADING, so the page shows its loading state until the first refresh ends.
     */
    val viewStatus = mutableStateOf(ViewStatus.LOADING)

    override fun loadNextPage() {}

    fun refresh() {
        // Signed out, there is no request, and the list shows one entry with an empty account
        // list.
        if (!SharedPreferencesTools.isLogin()) return show(emptyList())
        scope.launch {
            val api = mainComposableFactory().getRetrofit().create(XinHuNanHaoFocusApi::class.java)
            // Runs on the scope's dispatcher. Cancelling the scope abandons the request and leaves
            // viewStatus unchanged.
            val answer = api.focusList(SharedPreferencesTools.getUserInfo("oauth_token"))
            // A null data counts as success with no accounts. A non-Success response or any other
            // stateCode gives REFRESH_ERROR.
            if (answer is NetworkResponse.Success && answer.body.stateCode == 1) show(answer.body.data ?: emptyList())
            else viewStatus.value = ViewStatus.REFRESH_ERROR
        }
    }

    private fun show(accounts: List<XinHuNanHaoAccount>) {
        // Clearing first keeps the list at one entry across repeated refreshes.
        viewModelList.clear()
        viewModelList.add(XinHuNanHaoFocusViewModel(accounts))
        viewStatus.value = ViewStatus.SHOW_CONTENT
    }

    fun removeBaseViewModel(model: BaseComposableModel) {
        viewModelList.remove(model)
    }
}

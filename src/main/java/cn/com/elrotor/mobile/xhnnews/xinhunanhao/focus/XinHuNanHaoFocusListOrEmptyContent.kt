/*
 * Draws the focus list from the model, or the empty placeholder when the model has no view models
 * or the first view model's focus list is empty.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable

class XinHuNanHaoFocusListOrEmptyContent(private val model: cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusComposableModel?) {

    @Composable
    fun renderContent() {
        if (model!!.viewModelList.isNotEmpty()) {
            // Only the first view model's focus list decides.
            if ((model!!.viewModelList[0] as XinHuNanHaoFocusViewModel).focusList.isEmpty()) {
                Empty()
            } else {
                // The list status is a derived state that always reads ON_RESUMED, whatever the
                // host's lifecycle.
                NewsListComposable(
                    0.dp,
                    model!!,
                    null,
                    derivedStateOf { ComposableStatus.ON_RESUMED }
                ) {}
            }
        } else {
            // Unlike XinHuNanHaoFocusListContent, an empty model still shows the placeholder
            // instead of nothing.
            Empty()
        }
    }
}

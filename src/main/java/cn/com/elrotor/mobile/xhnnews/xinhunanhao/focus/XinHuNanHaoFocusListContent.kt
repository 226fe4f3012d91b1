/*
 * Draws the focus list or the empty placeholder, judged only by the first view model's focus list.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable

class XinHuNanHaoFocusListContent(private val model: cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusComposableModel?) {

    @Composable
    fun renderContent() {
        // When viewModelList is empty nothing is drawn at all; a null model throws here.
        if (model!!.viewModelList.size > 0) {
            // Only element 0 is checked, and it is cast to XinHuNanHaoFocusViewModel.
            if ((model!!.viewModelList[0] as XinHuNanHaoFocusViewModel).focusList.isEmpty()) {
                Empty()
            } else {
                // Passes zero padding, null as the third argument and a status fixed at
                // ON_RESUMED.
                NewsListComposable(
                    0.dp,
                    model!!,
                    null,
                    derivedStateOf { ComposableStatus.ON_RESUMED }
                ) {}
            }
        }
    }
}

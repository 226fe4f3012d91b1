package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus

/** What a news list shows: its items in order, and its paging. */
interface NewsListModel {
    val viewModelList: List<BaseComposableModel>
    val hasNextPage: Boolean
    fun loadNextPage()
}

/** The model's items, each drawn by the renderer registered for its class; reaching the end loads the next page. */
@Composable
fun NewsListComposable(
    topPadding: Dp,
    model: NewsListModel,
    header: (@Composable () -> Unit)?,
    composableStatus: State<ComposableStatus>,
    footer: @Composable () -> Unit
) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = topPadding)) {
        header?.let { item { it() } }
        items(model.viewModelList) { NewsListComposableLambda1.renderModel(it) }
        item { footer() }
        if (model.hasNextPage) {
            item {
                val size = model.viewModelList.size
                LaunchedEffect(size, composableStatus.value) {
                    if (composableStatus.value == ComposableStatus.ON_RESUMED) model.loadNextPage()
                }
                NewsListComposableLambda4.renderItem(this)
            }
        }
    }
}

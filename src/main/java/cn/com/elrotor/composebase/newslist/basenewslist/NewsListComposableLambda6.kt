/*
 * Fills a lazy-list item by emitting the LoadMoreListHandler composable, which receives nothing
 * from the item scope.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler

object NewsListComposableLambda6 {
    @Composable
    fun renderItem(item: LazyItemScope) {
        LoadMoreListHandler()
    }
}

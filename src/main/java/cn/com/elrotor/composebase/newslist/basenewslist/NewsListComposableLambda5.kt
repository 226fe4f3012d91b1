/*
 * Draws a list model by looking up a render service keyed on the model's concrete class name and
 * handing drawing to it.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager

object NewsListComposableLambda5 {
    @Composable
    fun renderModel(model: BaseComposableModel) {
        val service = NewsListComposableServiceManager.getService(model::class.java.name)
        // A null lookup draws nothing.
        service?.render(model)
    }
}

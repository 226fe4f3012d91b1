package cn.com.elrotor.composebase.newslist.composablemanager

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import java.util.concurrent.ConcurrentHashMap

/** Draws one kind of news-list item. */
fun interface INewsListComposableService {
    @Composable
    fun render(model: BaseComposableModel)
}

/** The news list's renderers, keyed by the item model's class name; the news list registers them. */
object NewsListComposableServiceManager {
    private val services = ConcurrentHashMap<String, INewsListComposableService>()

    @JvmStatic
    fun register(modelClass: Class<out BaseComposableModel>, service: INewsListComposableService) {
        services[modelClass.name] = service
    }

    @JvmStatic
    fun getService(className: String): INewsListComposableService? = services[className]
}

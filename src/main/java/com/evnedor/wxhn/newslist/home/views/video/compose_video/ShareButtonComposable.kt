/*
 * Shows a share icon for a list item's view model, and a tap opens the share service with the
 * item's link, title and ids. The share service also gets two lambdas, one that toggles the
 * favorite through ShareButtonUtils and one that reads the router's favorite LiveData. The
 * favorite state is requested every time this composable runs. A share event goes to Monitor only
 * when videoMonitored is true.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.content.Context
import android.util.Pair
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R

@Composable
fun ShareButtonComposable(
    modifier: Modifier,
    model: BaseViewModel?,
    videoMonitored: Boolean = false,
) {
    // A null model renders nothing, so there is no icon and no click target.
    model?.let {
        val context = LocalContext.current
        // This is called directly in the composable body, not inside an effect, so it repeats on
        // every recomposition.
        ShareButtonUtils.checkFavoriteState(it)
        AsyncImage(
            model = R.mipmap.ic_xs_share,
            contentDescription = null,
            modifier = modifier.clickable { shareNews(it, model, context, videoMonitored) }
        )
    }
}

/**
 * At its only call site "it" and "model" are the same object, so the link, title and ids all come
 * from one router.
 */
private fun shareNews(
    it: BaseViewModel,
    model: BaseViewModel,
    context: Context,
    videoMonitored: Boolean,
) {
    // Missing router fields are sent as empty strings.
    SPIInstance.shareService.share(
        context,
        it.router?.url ?: "",
        it.router?.title ?: "",
        "",
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        0,
        model.router?.newsId ?: "",
        model.router?.classId ?: "",
        {
            toggleFavorite(model)
        },
        {
            getFavoriteState(model)
        })
    if (videoMonitored) {
        Monitor.getService().onEvent(
            "smartcard_list_share",
            Monitor.buildParams(Pair("class_id", it.router?.classId ?: ""),
                Pair("news_id", it.router?.newsId ?: ""),
                Pair("title", it.router?.title ?: ""))
        )
    }
}

private fun toggleFavorite(model: BaseViewModel) {
    ShareButtonUtils.toggleFavorite(model)
}

/**
 * Returns null when the model has no router, which leaves the share service no state to read.
 */
private fun getFavoriteState(model: BaseViewModel): MutableLiveData<Boolean>? {
    return model.router?.isFavorite
}

/*
 * Shows an image through Coil's AsyncImage and builds the request itself, so memory caching can be
 * switched on or off per call.
 */
package cn.com.elrotor.mobile.common.views

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

/** An image from a url or a resource id (given as [url] or [data]), with an optional error image. */
@Composable
fun VocAsyncImage(
    url: Any? = null,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    @DrawableRes imgError: Int? = null,
    cacheInMemory: Boolean = true,
    data: Any? = null,
) {
    // Only the memory cache policy is set; the request leaves every other cache setting as the
    // image loader has it.
    val policy = if (cacheInMemory) CachePolicy.ENABLED else CachePolicy.DISABLED
    // When both data and url are given, data wins. Without imgError there is no error painter, and
    // the null content description leaves the image unannounced.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(data ?: url).memoryCachePolicy(policy).build(),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale,
        error = imgError?.let { painterResource(it) },
    )
}

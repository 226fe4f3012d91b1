/*
 * Removes the given lifecycle observer from the owner's lifecycle when disposed, acting as the
 * cleanup result of a Compose DisposableEffect.
 */
package cn.com.elrotor.mobile.xhnmedia.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class VideoDetailLifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}

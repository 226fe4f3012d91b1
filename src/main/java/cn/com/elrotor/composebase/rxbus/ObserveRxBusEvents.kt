package cn.com.elrotor.composebase.rxbus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** Collects the subscriptions that [ObserveRxBusEvents] holds while it is composed. */
class SubscriptionBuilder {
    internal val disposables = CompositeDisposable()

    inline fun <reified T : Any> on(noinline action: (T) -> Unit) = on(T::class.java, action)

    fun <T : Any> on(type: Class<T>, action: (T) -> Unit) {
        disposables.add(RxBus.getDefault().subscribe(type, action))
    }
}

/** Subscribes the events named in [block] when composed and disposes them on leaving the composition. */
@Composable
fun ObserveRxBusEvents(block: SubscriptionBuilder.() -> Unit) {
    DisposableEffect(Unit) {
        val builder = SubscriptionBuilder().apply(block)
        onDispose { builder.disposables.dispose() }
    }
}

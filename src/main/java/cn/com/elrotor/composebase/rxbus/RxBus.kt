/*
 * A process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * subscribers filter it by class and get each match on the main thread. register finds annotated
 * one-parameter methods by reflection, wraps each in a subscribe call, and keeps their disposables
 * in one CompositeDisposable per subscriber object; unregister disposes that set. Subscribers see
 * only events posted after they subscribed.
 */
package cn.com.elrotor.composebase.rxbus

import android.os.Handler
import android.os.Looper
import android.util.Log
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.InvocationTargetException

class RxBus private constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()
    private val registered = HashMap<Any, Disposable>()
    private val main = Handler(Looper.getMainLooper())

    fun post(event: Any) = bus.onNext(event)

    /** Calls [action] on the main thread with each posted event of [type] until disposed. */
    fun <T : Any> subscribe(type: Class<T>, action: (T) -> Unit): Disposable = bus.ofType(type).subscribe { event ->
        val deliver = Runnable {
            try {
                action(event)
            } catch (e: Exception) {
                Log.e("RxBus", "subscriber of ${type.simpleName} failed", (e as? InvocationTargetException)?.targetException ?: e)
            }
        }
        // On the main thread the action runs at once, inside post; from any other thread it is
        // queued on the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else main.post(deliver)
    }

    /** Subscribes every public @Subscribe method of [subscriber] to the events of its parameter type. */
    fun register(subscriber: Any) {
        val all = CompositeDisposable()
        subscriber.javaClass.methods.filter { it.isAnnotationPresent(Subscribe::class.java) && it.parameterTypes.size == 1 }
            .forEach { m -> all.add(subscribe(m.parameterTypes[0]) { m.invoke(subscriber, it) }) }
        // Registering the same object again disposes its earlier set, so each annotated method is
        // called once per event, not twice.
        synchronized(registered) { registered.put(subscriber, all) }?.dispose()
    }

    fun unregister(subscriber: Any) {
        synchronized(registered) { registered.remove(subscriber) }?.dispose()
    }

    companion object {
        private val DEFAULT by lazy { RxBus() }

        @JvmStatic
        fun getDefault(): RxBus = DEFAULT
    }
}

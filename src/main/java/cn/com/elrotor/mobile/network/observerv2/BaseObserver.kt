package cn.com.elrotor.mobile.network.observerv2

import android.os.Handler
import android.os.Looper
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.utils.GsonUtils
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.HttpException

/** Hands each answer of a request to [observer] on the main thread; [model], if any, owns the request. */
class BaseObserver<T : Any>(
    private val model: MvvmBaseModel<*, *>?,
    private val observer: MvvmNetworkObserver<T>
) : Observer<T> {
    private val main = Handler(Looper.getMainLooper())

    override fun onSubscribe(d: Disposable) {
        model?.addRequest(d)
    }

    override fun onNext(t: T) {
        main.post { observer.onSuccess(t, false) }
    }

    /** An error answer's "message" (see VocBaseResponse), else the exception's own message. */
    override fun onError(e: Throwable) {
        val body = (e as? HttpException)?.response()?.errorBody()?.string()
        val message = GsonUtils.fromJson(body, VocBaseResponse::class.java)?.message ?: e.message
        main.post { observer.onFailure(ResponseThrowable(message, e)) }
    }

    override fun onComplete() {}
}

package cn.com.elrotor.composebase.mvvm.model;

/** Receives one network answer (Java, so Kotlin callers may take the data as nullable or not). */
public abstract class MvvmNetworkObserver<T> {
    public abstract void onSuccess(T t, boolean isFromCache);

    public abstract void onFailure(ResponseThrowable e);
}

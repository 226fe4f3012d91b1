package cn.com.elrotor.mobile.base.model

/** A model's answer: success or failure with the data, then always finish. */
interface BaseCallbackInterface<T> {
    fun onSuccess(data: T)
    fun onFailure(data: T)
    fun onFinish()
}

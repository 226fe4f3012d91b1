package cn.com.elrotor.composebase.mvvm.model

/** A failed request, its message fit to show. */
class ResponseThrowable(message: String?, cause: Throwable? = null) : Exception(message, cause)

package cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/** The outcome of a suspend call: the body of a 2xx answer, the error body of another, or why none came. */
sealed class NetworkResponse<out T : Any, out E : Any> {
    data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()
    data class ApiError<E : Any>(val body: E, val code: Int) : NetworkResponse<Nothing, E>()
    data class NetworkError(val exception: IOException) : NetworkResponse<Nothing, Nothing>()
    data class UnknownError(val exception: Throwable?) : NetworkResponse<Nothing, Nothing>()
}

/** Lets Retrofit suspend functions return NetworkResponse<T, E> instead of throwing. */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        val errorType = getParameterUpperBound(1, responseType)
        return object : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
            override fun responseType() = getParameterUpperBound(0, responseType)
            override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> =
                NetworkResponseCall(call) { retrofit.responseBodyConverter(errorType, annotations) }
        }
    }
}

private class NetworkResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: () -> Converter<ResponseBody, E>
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<S, E>>) = delegate.enqueue(object : Callback<S> {
        override fun onResponse(call: Call<S>, response: Response<S>) {
            callback.onResponse(this@NetworkResponseCall, Response.success(toResult(response)))
        }

        override fun onFailure(call: Call<S>, t: Throwable) {
            val result = if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)
            callback.onResponse(this@NetworkResponseCall, Response.success(result))
        }
    })

    private fun toResult(response: Response<S>): NetworkResponse<S, E> {
        val body = response.body()
        if (response.isSuccessful) {
            return if (body != null) NetworkResponse.Success(body) else NetworkResponse.UnknownError(null)
        }
        return try {
            val error = response.errorBody()?.let { errorConverter().convert(it) }
            if (error != null) NetworkResponse.ApiError(error, response.code()) else NetworkResponse.UnknownError(null)
        } catch (e: Exception) {
            NetworkResponse.UnknownError(e)
        }
    }

    override fun clone(): Call<NetworkResponse<S, E>> = NetworkResponseCall(delegate.clone(), errorConverter)
    override fun execute(): Response<NetworkResponse<S, E>> = throw UnsupportedOperationException("suspend calls only")
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}

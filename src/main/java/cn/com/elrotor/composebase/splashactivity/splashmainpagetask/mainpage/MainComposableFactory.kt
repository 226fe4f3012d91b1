package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage

import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponseAdapterFactory
import cn.com.elrotor.composebase.utils.GsonUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the coroutine Retrofit clients. */
object MainComposableFactory {
    /** A client at the current base URL, with gson and NetworkResponse suspend calls. */
    fun getRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(KotlinCoroutineBaseNetworkApi.baseUrl)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create(GsonUtils.gson))
        .build()
}

fun mainComposableFactory() = MainComposableFactory

package cn.com.elrotor.mobile.network.xhn

import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import cn.com.elrotor.composebase.utils.GsonUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The RxJava Retrofit clients at the base URL. */
object TsApi {
    /** A [service] whose calls run on the io scheduler. */
    @JvmStatic
    fun <T> getService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(KotlinCoroutineBaseNetworkApi.baseUrl)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonUtils.gson))
        .build()
        .create(service)
}

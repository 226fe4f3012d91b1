/*
 * Puts the zhengwu server calls behind static methods. getWZTypes builds the Retrofit Service
 * through TsApi and subscribes the caller's observer to the types request.
 */
package cn.com.elrotor.mobile.zhengwu.api;

import cn.com.elrotor.mobile.network.xhn.TsApi;
import cn.com.elrotor.mobile.zhengwu.bean.wenzheng.WZTypePackage;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import retrofit2.http.GET;

/** The zhengwu module's server calls. */
public final class ZhengWuApi {
    interface Service {
        @GET("zhengwu/wenzheng/types")
        Observable<WZTypePackage> getWZTypes();
    }

    private ZhengWuApi() {
    }

    public static void getWZTypes(Observer<WZTypePackage> observer) {
        TsApi.getService(Service.class).getWZTypes().subscribe(observer);
    }
}

/*
 * Fetches the video channel list with Retrofit and always answers the caller on the main thread.
 * The caller gets onSuccess or onFailure, then onFinish. requestChannels enqueues the call.
 * onResponse and onFailure both produce a package, using failure() when nothing usable came back.
 * answer posts the result through a main-looper Handler. Each callback therefore runs on the main
 * thread, and onFinish always runs exactly once per request.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.os.Handler;
import android.os.Looper;

import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.xhnmedia.video.bean.XhnCloudVideoChannelPackage;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** Fetches the video channels from the server and answers on the main thread. */
public class VideoModel {
    interface Api {
        @GET("video/channels")
        Call<XhnCloudVideoChannelPackage> channels();
    }

    /**
     * One Retrofit instance per VideoModel, built when the object is created, against the shared
     * base URL with a Gson converter.
     */
    private final Api api = new Retrofit.Builder().baseUrl(KotlinCoroutineBaseNetworkApi.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    public void requestChannels(BaseCallbackInterface<XhnCloudVideoChannelPackage> callback) {
        api.channels().enqueue(new Callback<XhnCloudVideoChannelPackage>() {
            @Override
            public void onResponse(Call<XhnCloudVideoChannelPackage> call, Response<XhnCloudVideoChannelPackage> response) {
                // body() is null for non-2xx responses, so the error body is tried next.
                XhnCloudVideoChannelPackage data = response.body();
                // A null errorBody or unparsable JSON throws a RuntimeException. The catch
                // swallows it, and the fallback below applies.
                try {
                    if (data == null) data = new Gson().fromJson(response.errorBody().charStream(), XhnCloudVideoChannelPackage.class);
                } catch (RuntimeException ignored) {
                }
                if (data == null) data = failure(response.message());
                // Success needs both an HTTP 2xx status and stateCode 1. For example, HTTP 200
                // with stateCode 0 goes to onFailure carrying the server's own message.
                answer(callback, data, response.isSuccessful() && data.stateCode == 1);
            }

            @Override
            public void onFailure(Call<XhnCloudVideoChannelPackage> call, Throwable t) {
                // Network or conversion errors give an empty package whose message is the
                // throwable's text, which may be null.
                answer(callback, failure(t.getMessage()), false);
            }
        });
    }

    private static XhnCloudVideoChannelPackage failure(String message) {
        XhnCloudVideoChannelPackage data = new XhnCloudVideoChannelPackage();
        data.message = message;
        return data;
    }

    private void answer(BaseCallbackInterface<XhnCloudVideoChannelPackage> callback, XhnCloudVideoChannelPackage data, boolean success) {
        // Posting keeps every callback on the main thread, whichever thread Retrofit answered on.
        main.post(() -> {
            if (success) callback.onSuccess(data);
            else callback.onFailure(data);
            callback.onFinish();
        });
    }
}

/*
 * Links VideoModel to the view: loadChannels hands the model a shared callback, and the callback
 * turns each result into one view call. A success with a non-empty list shows the channels, an
 * empty or null list shows the empty state, and a failure forwards both its list and its message
 * so the view can show partial data plus a toast.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.xhnmedia.video.bean.XhnCloudVideoChannelPackage;

public class VideoPresenter extends BasePresenter<VideoContract.View>
        implements VideoContract.Presenter
{
    public VideoModel model;

    public VideoPresenter(Context context, VideoContract.View view)
    {
        // The view is attached before any request, because the callback calls view methods.
        attachView(view);
        //视频列表模型
        this.model = new VideoModel();
    }

    /**
     * 请求频道列表
     */
    @Override
    public void loadChannels() {
        model.requestChannels(callback);
    }

    // 栏目请求结果回调
    public BaseCallbackInterface<XhnCloudVideoChannelPackage> callback = new BaseCallbackInterface<XhnCloudVideoChannelPackage>() {
        @Override
        public void onFailure(XhnCloudVideoChannelPackage data) {
            view.showChannelsOrError(data.list, data.message);
        }

        @Override
        public void onSuccess(XhnCloudVideoChannelPackage data) {

            // A null list and a zero-length list are both treated as empty.
            if (data.list != null && data.list.size() > 0) {
                view.showChannels(data.list);
            } else {
                view.showEmpty2();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Only the base cleanup runs; the model and callback get no extra teardown.
        super.onDestroy(owner);
    }
}

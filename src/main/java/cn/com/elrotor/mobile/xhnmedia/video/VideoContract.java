/*
 * Defines the channel-loading contract between presenter and view: the presenter asks for channels
 * and the view receives one of three outcomes, a list to show, an empty state, or a possibly
 * partial list paired with a failure message.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import java.util.List;

import org.json.JSONException;

public interface VideoContract {
    public interface Presenter extends BasePresenterInterface<View> {
        /**
         * The implementation in this document omits the throws clause, but callers typed by this
         * interface must still handle JSONException.
         */
        public void loadChannels() throws JSONException;
    }
    public interface View extends BaseViewInterface {
        public void showChannels(List<VideoChannel> channels);
        public void showEmpty2();
        /**
         * Receives failure results; channels may be null or empty and failMessage may be empty.
         */
        public void showChannelsOrError(List<VideoChannel> channels, String failMessage);
    }
}

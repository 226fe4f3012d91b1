package cn.com.elrotor.mobile.common.speech;

import cn.com.elrotor.mobile.common.customview.BaseViewModel;

/** One audio item: type 1 is read by TTS (title, then content), type 2 is the MP3 at url. */
public class AiBroadcastViewModel extends BaseViewModel {
    public String newsId;
    public String title;
    public String content;
    public String url;
    public String pic;
    public int type;
    public String shareUrl;
    public String shareTitle;
    public String shareImage;

    public AiBroadcastType getBroadcastType() {
        return type == 1 ? AiBroadcastType.TTS : AiBroadcastType.MP3;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

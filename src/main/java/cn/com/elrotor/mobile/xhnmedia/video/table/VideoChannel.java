package cn.com.elrotor.mobile.xhnmedia.video.table;

/** A video channel: one tab and one page of the video screen. */
public class VideoChannel {
    public String id;
    public String title;

    @Override
    public String toString() {
        return title;
    }
}

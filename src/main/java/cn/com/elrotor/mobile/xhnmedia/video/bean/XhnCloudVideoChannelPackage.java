package cn.com.elrotor.mobile.xhnmedia.video.bean;

import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import java.util.List;

/** The server's answer to the channel request. */
public class XhnCloudVideoChannelPackage {
    public int stateCode;
    public String message;
    public List<VideoChannel> list;
}

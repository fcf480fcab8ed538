/*
 * Describes one live stream's platform, video width, height and hvDirection, plus a list of stream
 * variants, each with a description, a bitrate and HLS and FLV URLs.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class LivePlayInfo {

    public String livePlatId;
    public String livePlatName;
    public String livePlatIcon;
    public int width;
    public int height;
    public int hvDirection;
    public List<StreamInfoBean> streamInfo;

    public static class StreamInfoBean {

        public String desc;
        public int bitrate;
        public String hlsUrl;
        public String flvUrl;
    }

}

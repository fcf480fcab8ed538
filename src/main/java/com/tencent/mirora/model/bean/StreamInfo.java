/*
 * Describes one playback quality option: a bitrate, a description, and HLS and FLV URLs for the
 * same stream. The values are exposed through plain getters and setters that store and return them
 * unchanged.
 */
package com.tencent.mirora.model.bean;

/**
 * 清晰度
 */
public class StreamInfo {

    /**
     * 码率
     */
    private int bitrate;
    /**
     * 描述
     */
    private String desc;
    /**
     * hls播放地址
     */
    private String hlsUrl;
    /**
     * flv播放地址
     */
    private String flvUrl;

    /**
     * Stored as given, with no range check; zero or negative values pass through.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

}

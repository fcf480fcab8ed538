/*
 * Groups integer codes for stream formats, request types and payment states, with IntDef
 * annotations limiting which live and on-demand format ids lint accepts. Each live id is one
 * distinct bit (FLV 1, HLS 2, RTMP 4, DASH 8, WEBRTC 16, TRTC 32), so any set of them fits in one
 * int without collision. On-demand ids are plain values, not bits: HLS is 1 + 2 = 3, which
 * overlaps the HTTP bit, and HLS_MULTI is 8. LIVE_INVALID and AUTO, both 0, sit outside their
 * IntDef lists.
 */
package com.tencent.qqlive.tvkplayer.api.vinfo;

import androidx.annotation.IntDef;

/**
 * 视频信息枚举类
 */
public class TVKVideoInfoEnum {

    /**
     * 直播 streamid 标识
     */
    @IntDef({LIVE_FLV, LIVE_HLS, LIVE_RTMP, LIVE_WEBRTC, LIVE_TRTC, LIVE_DASH})
    public @interface LiveFormatId {
    }


    /**
     * 无效类型
     */
    public static final int LIVE_INVALID = 0;
    /**
     * Flv流
     */
    public static final int LIVE_FLV = 1;
    /**
     * Hls流
     */
    public static final int LIVE_HLS = 1 << 1;
    /**
     * Rtmp流
     */
    public static final int LIVE_RTMP = 1 << 2;
    /**
     * 超低延时 实时音视频
     */
    public static final int LIVE_WEBRTC = 1 << 4;
    /**
     * 实时音视频
     */
    public static final int LIVE_TRTC = 1 << 5;
    /**
     * Dash
     */
    public static final int LIVE_DASH = 1 << 3;

    /**
     * 点播 streamid 标识
     */
    @IntDef
            ({HTTP, HLS, MP4_5MIN, MP4_20MIN, HLS_MULTI})
    public @interface VodFormatId {
    }

    /**
     * 自适应网络，自适应编码格式
     */
    public static final int AUTO = 0;
    /**
     * 标清MP4
     */
    public static final int HTTP = 1;
    /**
     * 标清HLS
     */
    public static final int HLS = 1 + 2;
    /**
     * 切割每段5分钟， m3u8不含sem
     */
    public static final int MP4_5MIN = 4;
    /**
     * 切割每段20min， mp4播放地址
     */
    public static final int MP4_20MIN = 5;
    /**
     * 多码率Hls， 返回m3u8文件
     */
    public static final int HLS_MULTI = 8;

    /***
     * 0,点播
     */
    public static final int CGI_REQUEST_TYPE_ONLINE = 0;

    /**
     * 1,离线下载
     */
    public static final int CGI_REQUEST_TYPE_OFFLINE = 1;

    /**
     * 2,拉起第三方播放器播放离线视频
     */
    public static final int CGI_REQUEST_TYPE_OFFLINE_PLAY = 2;

    /**
     * 3,dlna播放的点播
     */
    public static final int CGI_REQUEST_TYPE_DLNA = 3;

    /**
     * 4,询问支持的
     */
    public static final int CGI_REQUEST_TYPE_INQUIRE = 4;

    /*** 支付类型*/
    public static final int PAY_TYPE_NO_NEED_PAY = 0;//免费
    /**
     * Pay codes run 0, 1, 2 in sequence, and PAY_TYPE_NO_DEFI breaks that run at 9.
     */
    public static final int PAY_TYPE_UNPAYED = 1;//未付费
    public static final int PAY_TYPE_PAYED = 2;//已付费
    /**
     * 没有码率选择，一般付费选项中也没有该类型
     */
    public static final int PAY_TYPE_NO_DEFI = 9;
}

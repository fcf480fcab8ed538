package com.tencent.gamematrix.gubase.player;

import android.app.Application;
import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import java.util.Map;

public class GUVideoPlayer extends GUVideoBasePlayer {
    private static final String TAG = GUVideoPlayer.class.getSimpleName();



    /**
     * Does not call init(); callers must call it before playing.
     */
    public GUVideoPlayer(Context context) {
        mContext = context;
    }

    public GUVideoPlayer() {
    }

    /**
     * 先初始化SDK---再初始化播放器---再播放视频
     */
    public static void initSdk(Application app, String appClientVersion, String appKey) {
        TVKSDKMgr.initSdk(app, appClientVersion, appKey);
    }


    public static void setDebugEnable(boolean enable) {
        TVKSDKMgr.setDebugEnable(enable);
    }


    //----------------------------------------vid----------vid--------------------------------------

    /**
     * @param videoId    视频id
     * @param definition 清晰度
     * @param isPlayNow  是否循环播放
     * @param isFull     true---全屏播放,false---原始比例播放
     */
    public void playVid(String videoId, String definition, boolean isPlayNow, boolean isFull) {
        // Passing a null url makes the base class take the videoId path.
        playVideo(null, videoId, definition, isPlayNow, isFull);
    }

    public void playVid(String videoId, String definition, boolean isPlayNow, int PlayerScaleType) {
        playVideo(null, videoId, definition, isPlayNow, PlayerScaleType, new TVKUserInfo("", ""), 2);
    }

    /**
     * 全屏播放,循环播放
     */
    public void playVid(String videoId) {
        playVideo(null, videoId, "", true, true);
    }
    //----------------------------------------streamUrl---------streamUrl--------------------------------------

    /**
     * @param streamUrl  加密播放链接
     * @param definition 清晰度
     * @param isPlayNow  是否循环播放
     * @param isFull     true---全屏播放,false---原始比例播放
     */
    public void playStreamUrl(String streamUrl, String definition, boolean isPlayNow, boolean isFull) {
        // A null videoId is acceptable here because a non-empty url is used first.
        playVideo(streamUrl, null, definition, isPlayNow, isFull);
    }

    /**
     * @param streamUrl       加密播放链接
     * @param definition      清晰度
     * @param isPlayNow       是否循环播放
     * @param PlayerScaleType PLAYER_SCALE_ORIGINAL_RATIO 原始比例---黑边,PLAYER_SCALE_BOTH_FULLSCREEN 全屏---拉伸
     */
    public void playStreamUrl(String streamUrl, String definition, boolean isPlayNow, int PlayerScaleType) {
        playVideo(streamUrl, null, definition, isPlayNow, PlayerScaleType, new TVKUserInfo("", ""), 2);
    }


    /**
     * 全屏播放,循环播放
     */
    public void playStreamUrl(String streamUrl) {
        playStreamUrl(streamUrl, "", true, true);
    }


    /**
     * 播放视频,可设置CDN请求头
     * @param streamUrl       加密播放链接
     * @param definition      清晰度
     * @param isPlayNow       是否循环播放
     * @param isFull          true---全屏播放,false---原始比例播放
     * @param mCdnHttpHeaders cdn
     */
    public void playStreamUrl(String streamUrl, String definition, boolean isPlayNow, boolean isFull, Map<String, String> mCdnHttpHeaders) {

        TVKUserInfo tvkUserInfo = new TVKUserInfo("", "");
        // With null headers the request goes out without CDN headers.
        if (mCdnHttpHeaders != null) {
            tvkUserInfo.setCdnHttpHeader(mCdnHttpHeaders);
        }

        playVideo(streamUrl, null, definition, isPlayNow, isFull, tvkUserInfo);
    }

}

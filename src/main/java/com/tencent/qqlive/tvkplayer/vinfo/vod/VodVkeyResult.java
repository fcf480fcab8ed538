/*
 * Plain holder for a vkey result: a result code that defaults to 0, error info and video info,
 * each set and read without validation or defaults beyond null.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import com.tencent.qqlive.tvkplayer.api.vinfo.TVKVodVideoInfo;

public class VodVkeyResult {
    /**
     * Stays 0 until setResultCode is called, so an unset result reads as 0.
     */
    private int resultCode = 0;
    private VkeyErrorInfo errorInfo;
    private TVKVodVideoInfo videoInfo;

    /**
     * 设置返回码
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * ErrorInfo
     */
    public VkeyErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    /**
     * VodVideoInfo
     */
    public TVKVodVideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    /**
     * 设置ErrorInfo
     */
    public void setErrorInfo(VkeyErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 设置VodVideoInfo
     */
    public void setVideoInfo(TVKVodVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * 获取返回码
     */
    public int getResultCode() {
        return resultCode;
    }
}

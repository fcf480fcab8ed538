/*
 * Describes a playback source given by URL, with a file ID that identifies it to the player and
 * optional HTTP headers. Each constructor first settles the file ID, taken from the caller or from
 * CodecUtils.encode of the URL, then builds the TPVideoInfo around it. The three-argument form
 * also attaches download parameters chosen from the URL. The source is valid whenever the URL is
 * non-empty.
 */
package com.tencent.qqlive.tvkplayer.qqliveasset.player.source;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.qqliveasset.player.ITVKTPVideoInfoDescriptor;
import com.tencent.qqlive.tvkplayer.tools.utils.CodecUtils;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.Map;

/**
 * 播放URL源
 */
public class TVKUrlMediaSource implements ITVKTPVideoInfoDescriptor, ITVKMediaSource {
    private String mUrl;
    public TPVideoInfo mTPVideoInfo;
    private String mFileID;
    public Map<String, String> mHttpHeaders;

    public String getFileID() {
        return mFileID;
    }

    /**
     * Changes only the stored ID; the ID already built into mTPVideoInfo stays as it was.
     */
    public void setFileID(String fileID) {
        this.mFileID = fileID;
    }

    public Map<String, String> getHttpHeaders() {
        return mHttpHeaders;
    }

    public void setHttpHeaders(Map<String, String> httpHeaders) {
        this.mHttpHeaders = httpHeaders;
    }

    public String getUrl() {
        return mUrl;
    }


    @Override
    public TPVideoInfo getTPVideoInfo() {
        return mTPVideoInfo;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public void setTPVideoInfo(TPVideoInfo tpVideoInfo) {
        mTPVideoInfo = tpVideoInfo;
    }

    /**
     * 构造函数
     *
     * @param url 播放URL
     */
    public TVKUrlMediaSource(String url) {
        mUrl = url;
        // This form builds the video info with a file ID but no download parameters.
        mFileID = CodecUtils.encode(mUrl);
        mTPVideoInfo = new TPVideoInfo.Builder().fileId(mFileID).build();
    }


    /**
     * 构造函数
     *
     * @param url 播放URL
     */
    public TVKUrlMediaSource(String url, String fileId) {
        this(url, fileId, null);
    }

    /**
     * 构造函数
     *
     * @param url 播放URL
     * @param fileID fileID
     * @param playerVideoInfo TVKPlayerVideoInfo
     */
    public TVKUrlMediaSource(String url, String fileID, TVKPlayerVideoInfo playerVideoInfo) {
        mUrl = url;

        // A null or empty fileID falls back to the encoded URL.
        if (TextUtils.isEmpty(fileID)) {
            mFileID = CodecUtils.encode(url);
        } else {
            mFileID = fileID;
        }

        mTPVideoInfo = new TPVideoInfo.Builder().fileId(mFileID).build();


        TPDownloadParamData paramData = new TPDownloadParamData();
        paramData.setDownloadFileID(mFileID);
        // url must be non-null here because contains is called on it. ".m3u8" gives type 3 when
        // isM3U8Qiepian is set and 5 otherwise, ".flv" gives 12, and any other URL leaves the type
        // unset. A URL containing both substrings is treated as m3u8.
        if (url.contains(".m3u8")) {
            if (playerVideoInfo != null && playerVideoInfo.isM3U8Qiepian) {
                paramData.setDlType(3);
            } else {
                paramData.setDlType(5);
            }
        } else if (url.contains(".flv")) {
            paramData.setDlType(12);
        }
        // Replaces the info built above with one that also carries the download parameters.
        mTPVideoInfo = new TPVideoInfo.Builder().fileId(mFileID).downloadParam(paramData).build();
    }
}

/*
 * Declares what SubtitlePlugin drives on a renderer: subtitle and language setup, incoming text or
 * frame data, view, video and display sizing, and stop/release.
 */
package com.tencent.qqlive.tvkplayer.subtitle2;

import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;

public interface SubtitleRenderer {

    void stop();

    void setDisplayMode(int mode);

    void setVideoSize(int width, int height);

    void updateView(ViewGroup mainPlayerView, boolean visible);

    void setSubtitle(TVKNetVideoInfo.SubTitle subTitle);

    void setSubtitleData(TPSubtitleData subtitleData);

    void setSubtitleFrame(TPSubtitleFrameBuffer subtitleFrameBuffer);

    void selectLanguage(String language);

    /**
     * SubtitlePlugin calls this from its stop handler, not its release handler.
     */
    void release();

    void setViewSize(int width, int height);
}

/*
 * Wraps the SDK net video info passed to onNetVideoInfo; getDuration reads it directly, so it must
 * be non-null.
 */
package com.tencent.gamematrix.gubase.player;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

public class GUVideoNetVideoInfo {
    TVKNetVideoInfo videoInfo;

    public GUVideoNetVideoInfo(TVKNetVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public int getDuration() {
        return videoInfo.getDuration();
    }

    public TVKNetVideoInfo getVideoInfo() {
        return videoInfo;
    }

}

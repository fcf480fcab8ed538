// Stand-in for the video SDK's video details (TVK player), which its video-info server answers for
// an opened video. That server is not rebuilt, so the stand-in player reports none.
package com.tencent.qqlive.tvkplayer.api;

public class TVKNetVideoInfo {
    private String mVid;
    private int mDuration;

    public TVKNetVideoInfo(String vid, int duration) {
        mVid = vid;
        mDuration = duration;
    }

    public String getVid() {
        return mVid;
    }

    /** Length of the video, in seconds. */
    public int getDuration() {
        return mDuration;
    }

    /** Frame width in pixels; the stand-in has no stream, so 0. */
    public int getWidth() {
        return 0;
    }

    /** Frame height in pixels; the stand-in has no stream, so 0. */
    public int getHeight() {
        return 0;
    }
}

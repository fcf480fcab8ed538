// Stand-in for the video SDK's video request (TVK player): the play type, the video id and the
// collection id of the video to open (none when a url is opened).
package com.tencent.qqlive.tvkplayer.api;

public class TVKPlayerVideoInfo {
    private final int mPlayType;
    private final String mVid;
    private final String mCid;
    /** The url opened is an m3u8 playlist cut into pieces. */
    public boolean isM3U8Qiepian;

    public TVKPlayerVideoInfo() {
        this(0, "", "");
    }

    public TVKPlayerVideoInfo(int playType, String vid, String cid) {
        mPlayType = playType;
        mVid = vid;
        mCid = cid;
    }

    @Override
    public String toString() {
        return "TVKPlayerVideoInfo{type=" + mPlayType + ", vid=" + mVid + ", cid=" + mCid + ", m3u8=" + isM3U8Qiepian + "}";
    }
}

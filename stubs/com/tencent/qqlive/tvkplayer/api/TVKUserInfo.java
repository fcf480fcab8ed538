// Stand-in for the video SDK's user info (TVK player): who asks for a video, and the HTTP headers
// sent to the video CDN.
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVKUserInfo {
    private final String mUin;
    private final String mLoginCookie;
    private final Map<String, String> mCdnHttpHeader = new HashMap<>();

    public TVKUserInfo() {
        this("", "");
    }

    public TVKUserInfo(String uin, String loginCookie) {
        mUin = uin;
        mLoginCookie = loginCookie;
    }

    public void setCdnHttpHeader(Map<String, String> cdnHttpHeader) {
        mCdnHttpHeader.clear();
        if (cdnHttpHeader != null) {
            mCdnHttpHeader.putAll(cdnHttpHeader);
        }
    }

    @Override
    public String toString() {
        return "TVKUserInfo{uin=" + mUin + ", cookie=" + (mLoginCookie == null || mLoginCookie.isEmpty() ? "none" : "set")
                + ", cdnHeaders=" + mCdnHttpHeader.keySet() + "}";
    }
}

/*
 * Adds simpler entry points over VideoPlayerApi: static SDK setup and play methods that fill in
 * defaults and route to openVideoFull or openVideoSimple. The url methods open by address and the
 * vid methods by video id; the full variants pass play mode 2 and a user info built from two empty
 * strings.
 */
package video.player;

import android.app.Application;
import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

public class VideoPlayer extends video.player.VideoPlayerApi {

    public VideoPlayer() {
    }

    public VideoPlayer(Context context) {
        this.context = context;
    }

    public static void initSdk(Application application, String releaseKey, String devKey) {
        TVKSDKMgr.initSdk(application, releaseKey, devKey);
    }

    public static void setDebugEnable(boolean enable) {
        TVKSDKMgr.setDebugEnable(enable);
    }

    /**
     * Loops and passes isCut true, which openVideoWithInfo maps to axis type 1.
     */
    public void playUrl(String url) {
        openUrl(url, "", true, true);
    }

    public void playUrlWithType(String url, String format, boolean isLoop, int xyType, int isM3U8) {
        openVideoFull(url, null, format, isLoop, xyType, new TVKUserInfo("", ""), 2, isM3U8);
    }

    public void openUrl(String url, String format, boolean isLoop, boolean isCut) {
        openVideoSimple(url, null, format, isLoop, isCut);
    }

    public void playVid(String vid) {
        openVideoSimple(null, vid, "", true, true);
    }

    public void openVid(String vid, String format, boolean isLoop, int xyType) {
        openVideoFull(null, vid, format, isLoop, xyType, new TVKUserInfo("", ""), 2, 0);
    }

    public void loadVid(String vid, String format, boolean isLoop, boolean isCut) {
        openVideoSimple(null, vid, format, isLoop, isCut);
    }
}

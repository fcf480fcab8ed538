/*
 * Wraps the player SDK's network video info so listeners receive it through this package, exposing
 * its duration and the wrapped object.
 */
package video.player;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

public class NetVideoInfo {
    public TVKNetVideoInfo netVideoInfo;

    public NetVideoInfo(TVKNetVideoInfo tvkNetVideoInfo) {
        this.netVideoInfo = tvkNetVideoInfo;
    }

    public int getDuration() {
        return netVideoInfo.getDuration();
    }

    public TVKNetVideoInfo getNetVideoInfo() {
        return netVideoInfo;
    }
}

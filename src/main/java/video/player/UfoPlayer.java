/*
 * Tracks which play id is current, so a repeated play request resumes paused playback or leaves
 * running playback alone instead of restarting it. The public entry points funnel into
 * playVideoImpl, which stops and reopens for a new id, and for the same id does nothing while
 * playing, resumes when paused and reopens otherwise.
 */
package video.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class UfoPlayer extends video.player.VideoPlayer {
    public final static String TAG2 = "c";

    /**
     * Starts at -1, so the first request with any other id takes the new-id branch.
     */
    public int currentPlayId = -1;

    public UfoPlayer(Context context) {
        super(context);
    }

    /**
     * Defaults to an empty format, looping on and axis type 1.
     */
    public void playVideo(String vid, String url, int playId) {
        playVideoWithOptions(vid, url, playId, "", true, 1);
    }

    public void playVideoWithOptions(String vid, String url, int playId, String format, boolean isLoop, int type) {
        playVideoImpl(vid, url, playId, format, isLoop, type, 0);
    }

    public void playVideoImpl(
            String vid, String url, int playId,
            String format, boolean isLoop, int type, int isM3U8
    ) {

        // Example: with current id 3, a call with 5 stops playback, stores 5 and opens; a second
        // call with 5 while playing returns at once.
        if (currentPlayId != playId) {
            stopPlayback();
            currentPlayId = playId;

            if (TextUtils.isEmpty(url)) {
                openVid(vid, format, isLoop, type);
            } else {
                playUrlWithType(url, format, isLoop, type, isM3U8);
            }

        } else {
            if (isPlaying()) {
                return;
            } else if (isPaused()) {
                startPlayback();
                GULog.e(TAG2, "playVideo: 开始播放");
            } else {
                currentPlayId = playId;

                if (TextUtils.isEmpty(url)) {
                    openVid(vid, format, isLoop, type);
                } else {
                    playUrlWithType(url, format, isLoop, type, isM3U8);
                }

                GULog.e(TAG2, "playVideo: 重新播放");
            }
        }
    }
}

/*
 * Collects the fields of one content event in a builder. build seeds a map with content id, user
 * action, sub channel and content source, and each chained setter adds one more key. report sends
 * the map as event 20016 to the ufo_article_content_data table. A parallel text line mirrors the
 * fields and is shown as a toast when the track-toast flag is on. The static report sends a
 * ready-made map and never shows a toast.
 */
package com.tencent.gamereva.gamespeak;

import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.HashMap;
import java.util.Map;

public class GameSpeakReporter {

    private final static String TABLE_NAME = "ufo_article_content_data";

    /**
     * Keys are event column names; putting the same key twice keeps only the last value.
     */
    private final Map<String, String> mEventMap = new HashMap<>();
    private final StringBuilder mSb = new StringBuilder();

    public static GameSpeakReporter build(String contentId, String userAction, String subCh, String contentSource) {
        GameSpeakReporter r = new GameSpeakReporter();
        r.mEventMap.put("content_id", contentId);
        r.mEventMap.put("user_action", userAction);
        r.mEventMap.put("sub_ch", subCh);
        r.mEventMap.put("content_source", contentSource);

        // contentSource goes into the map but not into this text. Later setters append their "key:
        // value" text straight after the trailing comma, with nothing between successive entries.
        r.mSb.append(contentId).append(", ").append(userAction).append(", ").append(subCh).append(", ");

        return r;
    }

    public GameSpeakReporter playAction(String playAction) {
        mEventMap.put("play_action", playAction);
        mSb.append("play_action: ").append(playAction);
        return this;
    }

    public GameSpeakReporter consume(String consume) {
        mEventMap.put("consume", consume);
        mSb.append("consume: ").append(consume);
        return this;
    }

    public GameSpeakReporter timeLong(String timeLong) {
        mEventMap.put("time_long", timeLong);
        mSb.append("time_long: ").append(timeLong);
        return this;
    }

    public GameSpeakReporter gameId(String gameId) {
        mEventMap.put("game_id", gameId);
        mSb.append("game_id: ").append(gameId);
        return this;
    }

    public GameSpeakReporter contentId(String contentId) {
        // Replaces the content_id that build stored in the map, while the text gains a second
        // content_id entry.
        mEventMap.put("content_id", contentId);
        mSb.append("content_id: ").append(contentId);
        return this;
    }

    public GameSpeakReporter videoId(String videoId) {
        mEventMap.put("video_id", videoId);
        mSb.append("video_id: ").append(videoId);
        return this;
    }

    public GameSpeakReporter videoLength(String videoLength) {
        mEventMap.put("video_length", videoLength);
        mSb.append("video_length: ").append(videoLength);
        return this;
    }

    public GameSpeakReporter totalTime(String totalTime) {
        mEventMap.put("total_time", totalTime);
        mSb.append("total_time: ").append(totalTime);
        return this;
    }

    public GameSpeakReporter docId(String docId) {
        mEventMap.put("doc_id", docId);
        mSb.append("doc_id: ").append(docId);
        return this;
    }

    public GameSpeakReporter docBiz(String docBiz) {
        // The docBiz value is stored under the key biz_id.
        mEventMap.put("biz_id", docBiz);
        mSb.append("biz_id: ").append(docBiz);
        return this;
    }

    /**
     * Can be called more than once; each call sends the map as it stands at that moment.
     */
    public void report() {
        GamerProvider.providerMonitor().trackTDMEvent(20016, TABLE_NAME, mEventMap);
        if (TrackBuilder.sShowTrackToast) {
            GamerProvider.provideLib().showToastMessage(mSb.toString());
        }
    }

    /**
     * Sends the caller's map as is, adding no fields.
     */
    public static void report(Map<String, String> data) {
        GamerProvider.providerMonitor().trackTDMEvent(20016, TABLE_NAME, data);
    }
}

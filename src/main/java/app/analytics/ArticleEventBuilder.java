/*
 * Builds one article content event as a map of named parameters and keeps a matching readable log
 * string, then sends the map to the monitor service. create fills four base fields, and each
 * setter adds one key and appends to the log, returning the builder so calls can be chained.
 * report sends the map and, when EventTracker.enabled is set, shows the log as a toast.
 */
package app.analytics;

import com.tencent.gamermm.interfaze.GamerProvider;

import gamer.common.util.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章类型数据上报
 */
public class ArticleEventBuilder {
    /**
     * Keys are the parameter names that are sent; calling a setter twice replaces the earlier
     * value for that key.
     */
    public final Map<String, String> params = new HashMap<>();
    /**
     * Only ever appended to, so it keeps every value that was set, including ones later replaced
     * in params.
     */
    public final StringBuilder logBuilder = new StringBuilder();

    /**
     * contentSource goes into params but not into the log text.
     */
    public static ArticleEventBuilder create(String contentId, String useAction, String subCh, String contentSource) {
        ArticleEventBuilder builder = new ArticleEventBuilder();
        builder.params.put("content_id", contentId);
        builder.params.put("user_action", useAction);
        builder.params.put("sub_ch", subCh);
        builder.params.put("content_source", contentSource);
        // For example, create("7", "click", "3", "x") leaves the log as "7, click, 3, " and a
        // later setDocId("9") appends "doc_id: 9" right after it.
        builder.logBuilder.append(contentId).append(", ").append(useAction).append(", ").append(subCh).append(", ");
        return builder;
    }

    public ArticleEventBuilder setDocId(String docId) {
        this.params.put("doc_id", docId);
        this.logBuilder.append("doc_id: ").append(docId);
        return this;
    }

    public ArticleEventBuilder setBizId(String bizId) {
        this.params.put("biz_id", bizId);
        this.logBuilder.append("biz_id: ").append(bizId);
        return this;
    }

    public ArticleEventBuilder setPlayAction(String playAction) {
        this.params.put("play_action", playAction);
        this.logBuilder.append("play_action: ").append(playAction);
        return this;
    }

    public ArticleEventBuilder setVideoId(String videoId) {
        this.params.put("video_id", videoId);
        this.logBuilder.append("video_id: ").append(videoId);
        return this;
    }

    public ArticleEventBuilder setVideoLength(String videoLength) {
        this.params.put("video_length", videoLength);
        this.logBuilder.append("video_length: ").append(videoLength);
        return this;
    }

    public ArticleEventBuilder setTimeLong(String timeLong) {
        this.params.put("time_long", timeLong);
        this.logBuilder.append("time_long: ").append(timeLong);
        return this;
    }

    public ArticleEventBuilder setTotalTime(String totalTime) {
        this.params.put("total_time", totalTime);
        this.logBuilder.append("total_time: ").append(totalTime);
        return this;
    }

    public ArticleEventBuilder setConsume(String consume) {
        this.params.put("consume", consume);
        this.logBuilder.append("consume: ").append(consume);
        return this;
    }

    public ArticleEventBuilder setGameId(String gameId) {
        this.params.put("game_id", gameId);
        this.logBuilder.append("game_id: ").append(gameId);
        return this;
    }

    /**
     * The map is sent before the toast check; each call sends the current map again.
     */
    public void report() {
        reportToTdm(this.params);
        if (EventTracker.enabled) {
            GamerProvider.provideLib().showToastMessage(this.logBuilder.toString());
        }
    }

    /**
     * Static so a caller holding its own map can send it; event id 20016 and the event name are
     * fixed here.
     */
    public static void reportToTdm(Map<String, String> params) {
        GamerProvider.providerMonitor().trackTDMEvent(20016, "ufo_article_content_data", params);
    }
}

/*
 * Holds one video article as read from JSON by Gson, with extra video details packed as a JSON
 * string in extInfo that is parsed only when asked for. getDouyuVid pulls and caches a douyu_vid
 * entry from that string. parseVideoInfo and toVideoUrlBean turn a videoURL entry into a playable
 * URL bean, and getCoverUrl picks the first non-empty cover image. The nested user and profile
 * types carry the author data shown with the article.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.home.video.manager.detail.VideoUrlManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class VideoArticleBean implements Serializable {
    // 游戏视频文章列表字段
    public long uid;
    public String douyuVid;
    public String douyuRealVid;

    /**
     * Returns the cached douyuVid when it is set. Otherwise it parses extInfo as a generic map,
     * but only when the raw text contains "douyu_vid", and stores the result so later calls skip
     * the parse. If the key is missing or its value is null, the result stays null and the parse
     * runs again on the next call.
     */
    public String getDouyuVid() {
        if (douyuVid != null) return douyuVid;
        // extInfo 中带有 douyu_vid 时解析并缓存
        if (extInfo != null && extInfo.contains("douyu_vid")) {
            Type typeOfT = new TypeToken<Map<String, Object>>() {}.getType();
            // The local map shadows the field, so the raw JSON has to be read through
            // this.extInfo.
            Map<String, Object> extInfo = GsonUtils.getGson().fromJson(this.extInfo, typeOfT);
            Object rawVid = extInfo.get("douyu_vid");
            if (rawVid != null) {
                // A parsed number arrives as a double, so it is written as a whole number here.
                douyuVid = rawVid instanceof Number
                        ? String.valueOf(((Number) rawVid).longValue())
                        : rawVid.toString();
            }
        }

        return douyuVid;
    }

    public String extInfo;
    /**
     * Parses only when extInfo contains a brace, as a cheap check that it looks like JSON; a null
     * or brace-free string yields null.
     */
    public ArticleExtInfo parseExtInfo() {
        if (extInfo != null && extInfo.contains("{")) {
            return JsonUtil.fromJson(extInfo, ArticleExtInfo.class);
        }
        return null;
    }

    /**
     * Prefers videoCover over imgURL, so an article with both shows videoCover; if both are null
     * or empty the result is null.
     */
    public String getCoverUrl() {
        if (!StringUtil.isEmpty(videoCover)) return videoCover;
        if (!StringUtil.isEmpty(imgURL)) return imgURL;
        return null;
    }

    /**
     * Shape of the JSON held in extInfo. videoUrl is filled from the key videoURL, the same text
     * parseVideoInfo checks for before parsing.
     */
    public static class ArticleExtInfo {
        public String videoID;
        public String wz_url;
        @SerializedName("videoURL")
        public String videoUrl;
        public int goodVideoID;
    }

    /**
     * Builds a URL bean only when parseVideoInfo succeeds, copying its id and URL; otherwise it
     * returns null.
     */
    public VideoUrlManager.VideoUrlBean toVideoUrlBean() {
        ArticleExtInfo articleExtInfo = parseVideoInfo();
        if (articleExtInfo != null && articleExtInfo.videoUrl != null) {
            VideoUrlManager.VideoUrlBean urlBean = new VideoUrlManager.VideoUrlBean();
            urlBean.video_id = articleExtInfo.videoID;
            urlBean.video_url = articleExtInfo.videoUrl;
            return urlBean;
        }
        return null;
    }

    /**
     * Parses only when the text contains "videoURL", and returns the result only when both videoID
     * and videoUrl are non-empty, so callers get null for partial data.
     */
    public ArticleExtInfo parseVideoInfo() {
        if (extInfo != null && extInfo.contains("videoURL")) {
            ArticleExtInfo videoInfo = JsonUtil.fromJson(extInfo, ArticleExtInfo.class);
            if (!StringUtil.isEmpty(videoInfo.videoID) && !StringUtil.isEmpty(videoInfo.videoUrl)) {
                return videoInfo;
            }
        }
        return null;
    }


    public String vid;
    public int sourceType;
    public String ip_location;
    public String docBiz;
    public String docId;
    public String imgURL;
    public String videoCover;

    /**
     * Gson fills these fields from the keys articleID, articleTitle and artilceSummary, so
     * renaming the fields leaves the JSON keys unchanged; each key must match the data as written.
     */
    @SerializedName("articleID")
    public String simpleArticleID;
    @SerializedName("articleTitle")
    public String simpleArticleTitle;
    @SerializedName("artilceSummary")
    public String simpleArtilceSummary;

    public VideoGameBean game;

    public VideoUserBean user;
    public String updateTime;

    public static class VideoUserBean implements Serializable {
        public long uid;
        public String headerUrl;
        public VideoUserDetailBean baseInfo;
        public List<VideoUserProFileBean> profile;
        public int level;
        public boolean is_followed_user;
    }

    public static class VideoUserProFileBean implements Serializable {
        public int productID;
        public String profileDesc;

        public boolean isProduct241() {
            return productID == 241;
        }

        public boolean isProduct240() {
            return productID == 240;
        }

        /**
         * Gives the same result as isProduct240() || isProduct241().
         */
        public boolean isProduct240Or241() {
            return productID == 240 || productID == 241;
        }
    }

    public static class VideoUserDetailBean implements Serializable {
        public String headerUrl;
        public String nickname;
    }
}

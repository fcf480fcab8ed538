/*
 * Serializable, Gson-mapped article or video record with source IDs, cover images, author, game
 * and title fields, plus nested user and video-link shapes. getImageBg picks a background image,
 * preferring videoCover over imgURL.
 */
package com.tencent.xfcg.biz.danmu.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.biz.util.model.Game;

import java.io.Serializable;

//弹幕信息
public class VideoArticleBean implements Serializable {
    public String douyuRealVid;
    public String docId;
    public int sourceType;
    public String docBiz;
    public String extInfo;
    public String videoCover;
    public String douyuVid;
    public VideoUserBean user;
    public String updateTime;
    public String ip_location;
    public Game game;
    public String vid;
    public long uid;
    public String imgURL;//封面图
    /**
     * These two annotations repeat the field names and only pin the JSON keys against renaming.
     * simpleArticleID, however, reads the articleID key.
     */
    @SerializedName("articleTitle")
    public String articleTitle; //标题
    @SerializedName("artilceSummary")
    public String artilceSummary; //简介
    @SerializedName("articleID")
    public String simpleArticleID;

    /**
     * Returns videoCover unless StringUtil.isEmpty rejects it, then imgURL on the same test, and
     * otherwise null, which callers must handle.
     */
    public String getImageBg(){
        if (!StringUtil.isEmpty(videoCover)){
            return videoCover;
        }else if (!StringUtil.isEmpty(imgURL)){
            return imgURL;
        }
        return null;
    }

    /**
     * Holds both a nested baseInfo with its own headerUrl and a top-level headerUrl.
     */
    public static class VideoUserBean implements Serializable {
        public VideoArticleBean.VideoUserDetailBean baseInfo;
        public String headerUrl;
        public boolean is_followed_user; //用户是否被我关注
        public int level;
        public long uid;
    }

    public static class VideoUserDetailBean implements Serializable {
        public String nickname; //用户昵称
        public String headerUrl; //用户头像
    }

    public static class VideoWondfulBean {
        /**
         * The JSON key videoURL fills videoUrl.
         */
        @SerializedName("videoURL")
        public String videoUrl;
        public int goodVideoID;
        public String videoID;
    }
}

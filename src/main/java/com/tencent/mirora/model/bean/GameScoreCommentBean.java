/*
 * Models one game review or score comment, together with its author, counters, images and short
 * reply previews. After deserialization, updateFromNested copies values from the nested cnt,
 * is_followed_user and user.baseInfo objects into the flat fields that the rest of the bean
 * exposes. The nested classes describe those inner objects, including the author object and the
 * preview replies.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;

import app.game.model.VipProfile;

import java.io.Serializable;
import java.util.List;

public class GameScoreCommentBean {

    public String szComment;
    public String szHeaderUrl;

    /**
     * The JSON key "profile" is read into newProfile, while vipProfileBean is filled separately.
     */
    public @SerializedName("profile")
    List<VipProfile> newProfile;
    /**
     * Starts as a non-null empty object, but deserialized data can set it to null, which is why
     * updateFromNested checks it.
     */
    public CommentReplyUserBean user = new CommentReplyUserBean();

    public String szIPLocation;
    public String dtTime;

    public long iID;
    public long iGameID;
    public int iType;
    public int iTag;
    public int iScore;
    public String iQQ;
    public int iHeartCnt;
    public int iCommentCnt;
    public String szImages;
    public int iHasFocus;
    public @SerializedName("has_heart")
    int iHasHeart;
    public String szTitle;
    public List<SimpleCommentWrapper> simpleComments;
    public long iGameScoreID;
    public String szNickName;
    public @SerializedName("is_followed_user")
    boolean is_followed_user;//是否已经关注
    public long played_time;
    public CommentCounter cnt;

    public VipProfile vipProfileBean;
    /**
     * Transient, so it is skipped by Java serialization and by Gson's default settings, and stays
     * local state.
     */
    public transient int myCommentStatus;
    public transient int typeKey=3;

    /**
     * Get  Comment count  from nested cnt bean;
     * Get Focus Status From is_followed_user;
     * Nick name and header Url should be fetch from user baseInfo;
     */
    public void updateFromNested(){
        // With no cnt, the flat counts keep whatever values they were given directly.
        if(this.cnt != null){
            this.iCommentCnt = this.cnt.iCommentCnt;
            this.iHeartCnt = this.cnt.iHeartCnt;
        }
        // Always overwritten, so a missing or false is_followed_user sets iHasFocus to 0.
        this.iHasFocus = is_followed_user ? 1 : 0;
        // Name and avatar are replaced only when both user and its baseInfo are present; otherwise
        // the flat values are kept.
        if(this.user != null)
        if(this.user.baseInfo != null){
            this.szNickName = this.user.baseInfo.szNickName;
            this.szHeaderUrl = this.user.baseInfo.szHeaderUrl;
        }
    }

    public static class CommentCounter{
        public int iCommentCnt;
        public int iHeartCnt;
        public int iReadCnt;
        public int iCollectCnt;
    }

    public static class SimpleCommentWrapper{
        public BaseCommentInfo baseComment;
    }

    public static class BaseCommentInfo{
        public CommentReplyUserBean user;
        public String szComment;
        public @SerializedName("profile")
        List<VipProfile> newProfile;

        /**
         * Gives each preview reply a non-null author object from the start.
         */
        public BaseCommentInfo() {
            this.user = new CommentReplyUserBean();
        }
    }

    public static class CommentReplyUserBean implements Serializable {

        public CommentReplyUserDetailBean baseInfo;
        public List<VideoArticleBean.VideoUserProFileBean> profile;

    }

    public static class CommentReplyUserDetailBean implements Serializable {
        public String szNickName;
        public String szHeaderUrl;

    }
}

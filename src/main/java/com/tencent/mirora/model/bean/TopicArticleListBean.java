/*
 * Holds a list of topic articles plus a flag that chooses which field supplies the game ID, and
 * prints both for logs through toString. Each TopicArticleBean is a flat record of one article's
 * identity, media, status and engagement counts. Its toString is what the outer toString prints
 * for each element.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class TopicArticleListBean {
    public List<TopicArticleBean> articleList;
    /**
     * 是否使用 iReserved 字段 作为搜索的获取游戏名称的游戏ID字段，
     * 名称获取 优先级 iGameName>szGameName>GameID>GameName
     */
    public boolean iUseGameId;

    /**
     * Relies on List.toString, which calls TopicArticleBean.toString for each element. A null list
     * prints as "null".
     */
    @Override
    public String toString() {
        return "TopicArticleListBean{" +
                "articleList=" + articleList +
                ", iUseGameId=" + iUseGameId +
                '}';
    }

    /**
     * Flat record of one article as received; nothing here derives or checks its values.
     */
    public static class TopicArticleBean {
        public long iSimpleArticleID;
        public String docId;
        public String biz;

        public int iGameID;
        public int iType;
        public String iQQ;
        public int iDevice;
        public String szSimpleArtilceSummary;
        public String szImgUrl;
        public String szSimpleArticleTitle;
        public String dtTime;
        public int iStatus;
        public int iHotType;
        public String szVideoCover;
        public int iScore;
        public String dtCreateTime;
        public String dtUpdateTime;
        public String szTags;
        public int isInline;
        public int iSourceType;
        public int iChannelID;
        public String szVID;

        public int iInfoType;
        public String szGameName;

        public int iCommentCnt;
        public int iHeartCnt;
        public int iCollectCnt;
        public String dtLastComment;
        public String dtLastHeart;
        public long iLastHeartQQ;
        public int iReadCnt;
        public long iID;

        /**
         * Prints every field of the class, with docId and biz last even though they are declared
         * first. String values are wrapped in single quotes, so a null string shows as 'null' and
         * an empty one as ''. Keep this in step when adding fields, or they will be missing from
         * logs.
         */
        @Override
        public String toString() {
            return "TopicArticleBean{" +
                    "iSimpleArticleID=" + iSimpleArticleID +
                    ", iGameID=" + iGameID +
                    ", iType=" + iType +
                    ", iQQ='" + iQQ + '\'' +
                    ", iDevice=" + iDevice +
                    ", szSimpleArtilceSummary='" + szSimpleArtilceSummary + '\'' +
                    ", szImgUrl='" + szImgUrl + '\'' +
                    ", szSimpleArticleTitle='" + szSimpleArticleTitle + '\'' +
                    ", dtTime='" + dtTime + '\'' +
                    ", iStatus=" + iStatus +
                    ", iHotType=" + iHotType +
                    ", szVideoCover='" + szVideoCover + '\'' +
                    ", iScore=" + iScore +
                    ", dtCreateTime='" + dtCreateTime + '\'' +
                    ", dtUpdateTime='" + dtUpdateTime + '\'' +
                    ", szTags='" + szTags + '\'' +
                    ", isInline=" + isInline +
                    ", iSourceType=" + iSourceType +
                    ", iChannelID=" + iChannelID +
                    ", szVID='" + szVID + '\'' +
                    ", iInfoType=" + iInfoType +
                    ", szGameName='" + szGameName + '\'' +
                    ", iCommentCnt=" + iCommentCnt +
                    ", iHeartCnt=" + iHeartCnt +
                    ", iCollectCnt=" + iCollectCnt +
                    ", dtLastComment='" + dtLastComment + '\'' +
                    ", dtLastHeart='" + dtLastHeart + '\'' +
                    ", iLastHeartQQ=" + iLastHeartQQ +
                    ", iReadCnt=" + iReadCnt +
                    ", iID=" + iID +
                    ", docId='" + docId + '\'' +
                    ", biz='" + biz + '\'' +
                    '}';
        }
    }

}

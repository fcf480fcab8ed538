/*
 * Holds one user article as private fields with getters and setters, plus a few helpers that
 * derive values from the stored strings. szImgUrl packs several image URLs into one '|'-separated
 * string. getImageList parses it once into a cached list that keeps only entries starting with
 * "http". getImgUrl takes the first raw entry on every call. hasVideo checks only whether a video
 * cover string is present, so a video is implied by its cover rather than by any other field.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.util.ArrayList;
import java.util.List;

public class UserInfoArticleBean {
    private long iSimpleArticleID;
    private int iGameID;
    private long iQQ;
    private int iType;
    private int iDevice;
    private String szSimpleArtilceSummary;
    /**
     * Raw image string, read by getSzImgUrl as is and split on '|' by getImgUrl and getImageList.
     */
    private String szImgUrl;
    private String szVideoCover;
    private String szSimpleArticleTitle;
    private String szSimpleArticleContent;
    private String dtTime;
    private int iStatus;
    private int iHotType;
    private String dtCreateTime;
    private String dtUpdateTime;
    private String szTags;
    private int isInline;
    private int iSourceType;
    private int iScore;

    /**
     * 评论数、点赞数、收藏数、最后评论时间、最后点赞时间、最后点赞用户ID
     * */
    private int iCommentCnt;
    private int iHeartCnt;
    private int iCollectCnt;
    private String dtLastComment;
    private String dtLastHeart;
    private int iLastHeartQQ;
    private int iReadCnt;
    private int iHasHeart;
    /**
     * Derived cache of szImgUrl, filled on the first getImageList call; it carries
     * GqlSchemeIgnore, unlike every other field here.
     */
    @GqlSchemeIgnore
    private List<String> imageList;

    /**
     * The result depends only on szVideoCover, tested through StringUtil.notEmpty; no other field
     * is consulted.
     */
    public boolean hasVideo() {
        return StringUtil.notEmpty(szVideoCover);
    }

    public List<String> getImageList() {
        if (imageList == null) {
            imageList = new ArrayList<>();
            // A null szImgUrl is treated as "", whose split gives one empty entry that fails the
            // prefix test, so the list ends up empty rather than null. The regex escape is needed
            // because a bare '|' would split between every character.
            for (String url : (szImgUrl == null ? "" : szImgUrl).split("\\|")) {
                if (url.startsWith("http")) {
                    imageList.add(url);
                }
            }
        }
        return imageList;
    }

    public long getISimpleArticleID() {
        return iSimpleArticleID;
    }

    public void setISimpleArticleID(long iSimpleArticleID) {
        this.iSimpleArticleID = iSimpleArticleID;
    }

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public long getIQQ() {
        return iQQ;
    }

    public void setIQQ(long iQQ) {
        this.iQQ = iQQ;
    }

    public int getIDevice() {
        return iDevice;
    }

    public void setIDevice(int iDevice) {
        this.iDevice = iDevice;
    }

    public String getSzSimpleArtilceSummary() {
        return szSimpleArtilceSummary;
    }

    public void setSzSimpleArtilceSummary(String szSimpleArtilceSummary) {
        this.szSimpleArtilceSummary = szSimpleArtilceSummary;
    }

    public String getSzImgUrl() {
        return szImgUrl;
    }


    public String getImgUrl() {
        return szImgUrl.split("\\|")[0];
    }

    /**
     * Setting a new string after getImageList has run leaves the cached imageList unchanged,
     * because the cache is rebuilt only while it is null.
     */
    public void setSzImgUrl(String szImgUrl) {
        this.szImgUrl = szImgUrl;
    }

    public String getSzSimpleArticleTitle() {
        return szSimpleArticleTitle;
    }

    public void setSzSimpleArticleTitle(String szSimpleArticleTitle) {
        this.szSimpleArticleTitle = szSimpleArticleTitle;
    }

    public String getSzSimpleArticleContent() {
        return szSimpleArticleContent;
    }

    public void setSzSimpleArticleContent(String szSimpleArticleContent) {
        this.szSimpleArticleContent = szSimpleArticleContent;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public int getIHotType() {
        return iHotType;
    }

    public void setIHotType(int iHotType) {
        this.iHotType = iHotType;
    }

    public String getSzVideoCover() {
        return szVideoCover;
    }

    public void setSzVideoCover(String szVideoCover) {
        this.szVideoCover = szVideoCover;
    }


    public String getDtCreateTime() {
        return dtCreateTime;
    }

    public void setDtCreateTime(String dtCreateTime) {
        this.dtCreateTime = dtCreateTime;
    }

    public String getDtUpdateTime() {
        return dtUpdateTime;
    }

    public void setDtUpdateTime(String dtUpdateTime) {
        this.dtUpdateTime = dtUpdateTime;
    }

    public String getSzTags() {
        return szTags;
    }

    public void setSzTags(String szTags) {
        this.szTags = szTags;
    }

    public int getIsInline() {
        return isInline;
    }

    public void setIsInline(int isInline) {
        this.isInline = isInline;
    }

    public int getISourceType() {
        return iSourceType;
    }

    public void setISourceType(int iSourceType) {
        this.iSourceType = iSourceType;
    }

    public int getIScore() {
        return iScore;
    }

    public void setIScore(int iScore) {
        this.iScore = iScore;
    }

    public int getICommentCnt() {
        return iCommentCnt;
    }

    public void setICommentCnt(int iCommentCnt) {
        this.iCommentCnt = iCommentCnt;
    }

    public int getIHeartCnt() {
        return iHeartCnt;
    }

    public void setIHeartCnt(int iHeartCnt) {
        this.iHeartCnt = iHeartCnt;
    }

    public int getICollectCnt() {
        return iCollectCnt;
    }

    public void setICollectCnt(int iCollectCnt) {
        this.iCollectCnt = iCollectCnt;
    }

    public String getDtLastComment() {
        return dtLastComment;
    }

    public void setDtLastComment(String dtLastComment) {
        this.dtLastComment = dtLastComment;
    }

    public String getDtLastHeart() {
        return dtLastHeart;
    }

    public void setDtLastHeart(String dtLastHeart) {
        this.dtLastHeart = dtLastHeart;
    }

    public int getILastHeartQQ() {
        return iLastHeartQQ;
    }

    public void setILastHeartQQ(int iLastHeartQQ) {
        this.iLastHeartQQ = iLastHeartQQ;
    }

    public int getIReadCnt() {
        return iReadCnt;
    }

    public void setIReadCnt(int iReadCnt) {
        this.iReadCnt = iReadCnt;
    }

    public int getIHasHeart() {
        return iHasHeart;
    }

    public void setIHasHeart(int iHasHeart) {
        this.iHasHeart = iHasHeart;
    }
}

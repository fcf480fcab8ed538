/*
 * Holds one article's record: private fields behind get/set pairs, plus public display fields that
 * start with non-null defaults. Two methods derive values instead of returning a field as is.
 * getVipProfile picks one profile from newProfile by product ID and keeps it in vipProfileBean, so
 * later calls return the cached choice. hasImage reports whether imageList has any entry.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章信息
 */
public class ArticleInfoBean {

    /**
     * Each private field is reached only through its getter and setter below, which read or assign
     * it directly with no checks, conversion or defaulting.
     */
    private String iArticleID;
    private String iClassID;
    private int iProductID;
    private String iQQ;
    private String szName;
    private int iMsgID;
    private int iStatus;
    private String szTitle;
    private String szSummary;
    /**
     * Times such as this one are kept as plain strings; nothing in this class parses or compares
     * them.
     */
    private String dtTime;
    private String dtLastUpdate;
    private String szImageUrl;
    private String szVideoUrl;
    private int iCommentCnt;
    private int iMasterCommentCnt;
    private String dtLastComment;
    private String szCommentName;
    private String iCommentQQ;
    private int iHeartCnt;
    private int iType;
    private int iMasterArticle;
    private int iAuditStatus;
    private String dtAuditTime;
    /**
     * This identifier is a long, while the nearby author and commenter ID fields are String and
     * iAnswerQQ is int, so each setter takes its own type.
     */
    private long iAuditQQ;
    private String szAuditReson;
    private int iAttacheFlag;
    private int iHotType;
    private int iDownCnt;
    private int iQuestionID;
    private String szAnswerName;
    private int iAnswerQQ;
    private String dtLastAnswer;
    private int iAnswerCnt;
    private int iFlag;
    private int iClassFlag;
    private String szClassTitle;
    private String szClassImageUrl;
    private String szClassDesc;
    private int iVerID;
    /**
     * The public fields from here on have initial values, so a fresh bean gives empty strings,
     * zero and an empty list instead of null until a caller assigns them.
     */
    public String headerUrl = "";
    //浏览次数
    public int readCnt = 0;
    //简介
    public String summary = "";
    //本篇文章可用的图片
    public List<String> imageList = new ArrayList<>();
    /**
     * A boxed Boolean starting at false; code that unboxes it relies on it not being set to null.
     */
    public Boolean hasVideo = false;

    /**
     * 上周活跃分数
     */
    public int iWeekActive;
    /**
     * Source list for getVipProfile; it may be null or empty, in which case that method returns
     * null.
     */
    public List<VipProfileBean> newProfile;

    /**
     * Cache for getVipProfile; because it is public, a value assigned here directly is returned as
     * is, without any scan of newProfile.
     */
    public VipProfileBean vipProfileBean;

    // 取产品 240 或 241 的资料，两者都有时优先 241
    public VipProfileBean getVipProfile() {
        // The scan runs only while the cache is null, so a call that finds no match scans again
        // next time, while a found profile stays even if newProfile changes later.
        if (vipProfileBean == null) {
            // With two or more entries, every 240 or 241 entry overwrites the choice until the
            // first 241 stops the loop; for 240a, 100, 240b, 241, 240c the result is 241, and for
            // 240a, 240b it is 240b.
            if (newProfile != null && newProfile.size() > 1) {
                for (VipProfileBean profileBean : newProfile) {
                    if (profileBean.iProductID == 240 || profileBean.iProductID == 241) {
                        vipProfileBean = profileBean;
                        if (profileBean.iProductID == 241)
                            break;
                    }
                }
            } else if (newProfile != null && newProfile.size() == 1 && (newProfile.get(0).iProductID == 240 || newProfile.get(0).iProductID == 241)) {
                // A lone entry is taken only when its product ID is 240 or 241; otherwise the
                // cache stays null.
                vipProfileBean = newProfile.get(0);
            }
        }
        // Returns null when newProfile is null, empty, or holds no entry with product ID 240 or
        // 241.
        return vipProfileBean;
    }

    /**
     * Getters and setters follow the field names with the first letter upper-cased and do nothing
     * beyond returning or storing the field.
     */
    public String getIArticleID() {
        return iArticleID;
    }

    public void setIArticleID(String iArticleID) {
        this.iArticleID = iArticleID;
    }

    public String getIClassID() {
        return iClassID;
    }

    public void setIClassID(String iClassID) {
        this.iClassID = iClassID;
    }

    public int getIProductID() {
        return iProductID;
    }

    public void setIProductID(int iProductID) {
        this.iProductID = iProductID;
    }

    public String getIQQ() {
        return iQQ;
    }

    public void setIQQ(String iQQ) {
        this.iQQ = iQQ;
    }

    public String getSzName() {
        return szName;
    }

    public void setSzName(String szName) {
        this.szName = szName;
    }

    public int getIMsgID() {
        return iMsgID;
    }

    public void setIMsgID(int iMsgID) {
        this.iMsgID = iMsgID;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public String getSzTitle() {
        return szTitle;
    }

    public void setSzTitle(String szTitle) {
        this.szTitle = szTitle;
    }

    public String getSzSummary() {
        return szSummary;
    }

    public void setSzSummary(String szSummary) {
        this.szSummary = szSummary;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public String getDtLastUpdate() {
        return dtLastUpdate;
    }

    public void setDtLastUpdate(String dtLastUpdate) {
        this.dtLastUpdate = dtLastUpdate;
    }

    public String getSzImageUrl() {
        return szImageUrl;
    }

    public void setSzImageUrl(String szImageUrl) {
        this.szImageUrl = szImageUrl;
    }

    public String getSzVideoUrl() {
        return szVideoUrl;
    }

    public void setSzVideoUrl(String szVideoUrl) {
        this.szVideoUrl = szVideoUrl;
    }

    public int getICommentCnt() {
        return iCommentCnt;
    }

    public void setICommentCnt(int iCommentCnt) {
        this.iCommentCnt = iCommentCnt;
    }

    public int getIMasterCommentCnt() {
        return iMasterCommentCnt;
    }

    public void setIMasterCommentCnt(int iMasterCommentCnt) {
        this.iMasterCommentCnt = iMasterCommentCnt;
    }

    public String getDtLastComment() {
        return dtLastComment;
    }

    public void setDtLastComment(String dtLastComment) {
        this.dtLastComment = dtLastComment;
    }

    public String getSzCommentName() {
        return szCommentName;
    }

    public void setSzCommentName(String szCommentName) {
        this.szCommentName = szCommentName;
    }

    public String getICommentQQ() {
        return iCommentQQ;
    }

    public void setICommentQQ(String iCommentQQ) {
        this.iCommentQQ = iCommentQQ;
    }

    public int getIHeartCnt() {
        return iHeartCnt;
    }

    public void setIHeartCnt(int iHeartCnt) {
        this.iHeartCnt = iHeartCnt;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public int getIMasterArticle() {
        return iMasterArticle;
    }

    public void setIMasterArticle(int iMasterArticle) {
        this.iMasterArticle = iMasterArticle;
    }

    public int getIAuditStatus() {
        return iAuditStatus;
    }

    public void setIAuditStatus(int iAuditStatus) {
        this.iAuditStatus = iAuditStatus;
    }

    public String getDtAuditTime() {
        return dtAuditTime;
    }

    public void setDtAuditTime(String dtAuditTime) {
        this.dtAuditTime = dtAuditTime;
    }

    public long getIAuditQQ() {
        return iAuditQQ;
    }

    public void setIAuditQQ(long iAuditQQ) {
        this.iAuditQQ = iAuditQQ;
    }

    public String getSzAuditReson() {
        return szAuditReson;
    }

    public void setSzAuditReson(String szAuditReson) {
        this.szAuditReson = szAuditReson;
    }

    public int getIAttacheFlag() {
        return iAttacheFlag;
    }

    public void setIAttacheFlag(int iAttacheFlag) {
        this.iAttacheFlag = iAttacheFlag;
    }

    public int getIHotType() {
        return iHotType;
    }

    public void setIHotType(int iHotType) {
        this.iHotType = iHotType;
    }

    public int getIDownCnt() {
        return iDownCnt;
    }

    public void setIDownCnt(int iDownCnt) {
        this.iDownCnt = iDownCnt;
    }

    public int getIQuestionID() {
        return iQuestionID;
    }

    public void setIQuestionID(int iQuestionID) {
        this.iQuestionID = iQuestionID;
    }

    public String getSzAnswerName() {
        return szAnswerName;
    }

    public void setSzAnswerName(String szAnswerName) {
        this.szAnswerName = szAnswerName;
    }

    public int getIAnswerQQ() {
        return iAnswerQQ;
    }

    public void setIAnswerQQ(int iAnswerQQ) {
        this.iAnswerQQ = iAnswerQQ;
    }

    public String getDtLastAnswer() {
        return dtLastAnswer;
    }

    public void setDtLastAnswer(String dtLastAnswer) {
        this.dtLastAnswer = dtLastAnswer;
    }

    public int getIAnswerCnt() {
        return iAnswerCnt;
    }

    public void setIAnswerCnt(int iAnswerCnt) {
        this.iAnswerCnt = iAnswerCnt;
    }

    public int getIFlag() {
        return iFlag;
    }

    public void setIFlag(int iFlag) {
        this.iFlag = iFlag;
    }

    public String getSzClassTitle() {
        return szClassTitle;
    }

    public void setSzClassTitle(String szClassTitle) {
        this.szClassTitle = szClassTitle;
    }

    public int getIClassFlag() {
        return iClassFlag;
    }

    public void setIClassFlag(int iClassFlag) {
        this.iClassFlag = iClassFlag;
    }

    public String getSzClassImageUrl() {
        return szClassImageUrl;
    }

    public void setSzClassImageUrl(String szClassImageUrl) {
        this.szClassImageUrl = szClassImageUrl;
    }

    public String getSzClassDesc() {
        return szClassDesc;
    }

    public void setSzClassDesc(String szClassDesc) {
        this.szClassDesc = szClassDesc;
    }

    public int getIVerID() {
        return iVerID;
    }

    public void setIVerID(int iVerID) {
        this.iVerID = iVerID;
    }

    /**
     * True when imageList holds at least one entry; it relies on imageList staying non-null, as
     * its initial empty list is.
     */
    public boolean hasImage() {
        return imageList.size() > 0;
    }
}

/*
 * Holds the details of one bug report as plain state. This covers report and reporter ids,
 * nickname, product and task ids, title and description, attachment, image and video strings, and
 * audit and reward status. It also holds cluster, appeal and award data, fields prefixed First,
 * and a user count. Every private field has a getter and setter that store and return the value
 * unchanged, with no validation. szClusterTitle is the only public field and has no accessor.
 * Timestamps such as dtAddTime, dtAuditTime and dtFirstAddTime stay as raw strings, so callers
 * must parse or format them.
 */
package com.tencent.mirora.model.bean;

public class TaskBugDetailBean {

    /**
     * Declared long, like iQQ, iBugClusterID, iAuditUser and iFirstQQ; the other numeric fields
     * are int.
     */
    private long iBugID;
    private long iQQ;
    private String szNickName;
    private int iProductID;
    private int iTaskID;
    private String szBugTitle;
    private String szBugDesc;
    private String dtAddTime;
    private int iSourceType;
    private String szAnnexUrl;
    /**
     * Kept as a raw string. Unlike TaskBugMyFeedbackBean, this class has no isFromApp check on it.
     */
    private String szImgUrl;
    private String szVideo;
    /**
     * Raw status code. Unlike TaskBugMyFeedbackBean, no display label is derived from it here.
     */
    private int iAuditStatus;
    private int iRewardStatus;
    private int iRewardMoney;
    private int iQuailty;
    private long iBugClusterID;
    /**
     * Flag-like values such as this one and iHasAppeal are plain ints, so any value set is kept as
     * is.
     */
    private int iHasClusterRepaired;
    private long iAuditUser;
    private String dtAuditTime;
    private String szQAReason;
    private int iHasAppeal;
    private String szAppeal;
    private int iOfferAwardID;
    private int iTapd;
    /**
     * These First fields and iFirstQQ are separate values from szNickName, szBugTitle, dtAddTime
     * and iQQ. No getter falls back from one group to the other.
     */
    private String szFirstNickName;
    private String szFirstBugTitle;
    private String dtFirstAddTime;
    private int iUserCnt;
    private long iFirstQQ;


    /**
     * Every getter returns the stored field directly, with no default substitution; unset strings
     * come back null and unset numbers come back 0.
     */
    public long getIBugID() {
        return iBugID;
    }

    public void setIBugID(long iBugID) {
        this.iBugID = iBugID;
    }

    public long getIQQ() {
        return iQQ;
    }

    public void setIQQ(int iQQ) {
        this.iQQ = iQQ;
    }

    public String getSzNickName() {
        return szNickName;
    }

    public void setSzNickName(String szNickName) {
        this.szNickName = szNickName;
    }

    public int getIProductID() {
        return iProductID;
    }

    public void setIProductID(int iProductID) {
        this.iProductID = iProductID;
    }

    public int getITaskID() {
        return iTaskID;
    }

    public void setITaskID(int iTaskID) {
        this.iTaskID = iTaskID;
    }

    public String getSzBugTitle() {
        return szBugTitle;
    }

    public void setSzBugTitle(String szBugTitle) {
        this.szBugTitle = szBugTitle;
    }

    public String getSzBugDesc() {
        return szBugDesc;
    }

    public void setSzBugDesc(String szBugDesc) {
        this.szBugDesc = szBugDesc;
    }

    public String getDtAddTime() {
        return dtAddTime;
    }

    public void setDtAddTime(String dtAddTime) {
        this.dtAddTime = dtAddTime;
    }

    public int getISourceType() {
        return iSourceType;
    }

    public void setISourceType(int iSourceType) {
        this.iSourceType = iSourceType;
    }

    public String getSzAnnexUrl() {
        return szAnnexUrl;
    }

    public void setSzAnnexUrl(String szAnnexUrl) {
        this.szAnnexUrl = szAnnexUrl;
    }

    public String getSzImgUrl() {
        return szImgUrl;
    }

    public void setSzImgUrl(String szImgUrl) {
        this.szImgUrl = szImgUrl;
    }

    public String getSzVideo() {
        return szVideo;
    }

    public void setSzVideo(String szVideo) {
        this.szVideo = szVideo;
    }

    public int getIAuditStatus() {
        return iAuditStatus;
    }

    public void setIAuditStatus(int iAuditStatus) {
        this.iAuditStatus = iAuditStatus;
    }

    public int getIRewardStatus() {
        return iRewardStatus;
    }

    public void setIRewardStatus(int iRewardStatus) {
        this.iRewardStatus = iRewardStatus;
    }

    public int getIRewardMoney() {
        return iRewardMoney;
    }

    public void setIRewardMoney(int iRewardMoney) {
        this.iRewardMoney = iRewardMoney;
    }

    /**
     * Accessor names follow the field spelling iQuailty exactly, so any code that looks them up by
     * name must use that spelling.
     */
    public int getIQuailty() {
        return iQuailty;
    }

    public void setIQuailty(int iQuailty) {
        this.iQuailty = iQuailty;
    }

    public long getIBugClusterID() {
        return iBugClusterID;
    }

    public void setIBugClusterID(long iBugClusterID) {
        this.iBugClusterID = iBugClusterID;
    }

    public int getIHasClusterRepaired() {
        return iHasClusterRepaired;
    }

    public void setIHasClusterRepaired(int iHasClusterRepaired) {
        this.iHasClusterRepaired = iHasClusterRepaired;
    }

    public long getIAuditUser() {
        return iAuditUser;
    }

    public void setIAuditUser(int iAuditUser) {
        this.iAuditUser = iAuditUser;
    }

    public String getDtAuditTime() {
        return dtAuditTime;
    }

    public void setDtAuditTime(String dtAuditTime) {
        this.dtAuditTime = dtAuditTime;
    }

    public String getSzQAReason() {
        return szQAReason;
    }

    public void setSzQAReason(String szQAReason) {
        this.szQAReason = szQAReason;
    }

    public int getIHasAppeal() {
        return iHasAppeal;
    }

    public void setIHasAppeal(int iHasAppeal) {
        this.iHasAppeal = iHasAppeal;
    }

    public String getSzAppeal() {
        return szAppeal;
    }

    public void setSzAppeal(String szAppeal) {
        this.szAppeal = szAppeal;
    }

    public int getIOfferAwardID() {
        return iOfferAwardID;
    }

    public void setIOfferAwardID(int iOfferAwardID) {
        this.iOfferAwardID = iOfferAwardID;
    }

    public int getITapd() {
        return iTapd;
    }

    public void setITapd(int iTapd) {
        this.iTapd = iTapd;
    }

    public String getSzFirstNickName() {
        return szFirstNickName;
    }

    public void setSzFirstNickName(String szFirstNickName) {
        this.szFirstNickName = szFirstNickName;
    }

    public String getSzFirstBugTitle() {
        return szFirstBugTitle;
    }

    public void setSzFirstBugTitle(String szFirstBugTitle) {
        this.szFirstBugTitle = szFirstBugTitle;
    }

    public String getDtFirstAddTime() {
        return dtFirstAddTime;
    }

    public void setDtFirstAddTime(String dtFirstAddTime) {
        this.dtFirstAddTime = dtFirstAddTime;
    }

    public int getIUserCnt() {
        return iUserCnt;
    }

    public void setIUserCnt(int iUserCnt) {
        this.iUserCnt = iUserCnt;
    }

    public long getIFirstQQ() {
        return iFirstQQ;
    }

    public void setIFirstQQ(int iFirstQQ) {
        this.iFirstQQ = iFirstQQ;
    }

    /**
     * Read and written directly rather than through an accessor, unlike every other field in this
     * class.
     */
    public String szClusterTitle;


}

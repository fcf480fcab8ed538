/*
 * Holds what one user submitted for a daily task: the chosen option id or free-text answer, streak
 * length, completion count, status and extra money.
 */
package com.tencent.mirora.model.bean;

/**
 * 用户选择的信息
 */

public class DailyCheckUserInfoBean {
    /**
     * QQ number kept as a String rather than a number.
     */
    private String iQQ;
    /**
     * Stored as long, so passing it to DailyCheckBean's int setter needs an explicit narrowing
     * cast.
     */
    private long iDailyTaskID;// 每日任务id
    private String dDay;// 日期
    private int iContinueCnt;// 连续天数
    /**
     * Int fields default to 0 when unset, so a 0 cannot be told apart from an absent value here.
     */
    private int iAnsChoiceID;// 选择答案的ID
    /**
     * Null until set; there is no empty-string default.
     */
    private String szAnsContent;// 主观的答案描述
    private int iDoneCount;
    private int iStatus;// 状态值
    /**
     * An int, unlike ConfigRewardBean's iMoney, which is a String.
     */
    private int extraMoney; // 额外金额

    public String getIQQ() {
        return iQQ;
    }

    public void setIQQ(String iQQ) {
        this.iQQ = iQQ;
    }

    public long getIDailyTaskID() {
        return iDailyTaskID;
    }

    public void setIDailyTaskID(long iDailyTaskID) {
        this.iDailyTaskID = iDailyTaskID;
    }

    public String getDDay() {
        return dDay;
    }

    public void setDDay(String dDay) {
        this.dDay = dDay;
    }

    public int getIContinueCnt() {
        return iContinueCnt;
    }

    public void setIContinueCnt(int iContinueCnt) {
        this.iContinueCnt = iContinueCnt;
    }

    public int getIAnsChoiceID() {
        return iAnsChoiceID;
    }

    public void setIAnsChoiceID(int iAnsChoiceID) {
        this.iAnsChoiceID = iAnsChoiceID;
    }

    public String getSzAnsContent() {
        return szAnsContent;
    }

    public void setSzAnsContent(String szAnsContent) {
        this.szAnsContent = szAnsContent;
    }

    public int getIDoneCount() {
        return iDoneCount;
    }

    public void setIDoneCount(int iDoneCount) {
        this.iDoneCount = iDoneCount;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public int getExtraMoney() {
        return extraMoney;
    }

    public void setExtraMoney(int extraMoney) {
        this.extraMoney = extraMoney;
    }
}

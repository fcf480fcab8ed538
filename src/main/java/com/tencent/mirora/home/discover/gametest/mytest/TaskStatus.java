/*
 * Plain data for one test task: its counts, times and status. isEnd treats iStatus 6 as ended, and
 * that value drives the ended styling in the recruit task list.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

public class TaskStatus {
    public long iTaskID;
    public int iVerID;
    public int iProductID;
    public int iExcellentCnt;
    public int iNormalCnt;
    public int iRepairedCnt;
    public int iRewardScore;
    public int iRewardMoney;
    public String szTaskName;
    public String szImgUrl;
    public int iStatus;
    public String tStart;
    public String tEnd;
    public int iAuditNum;
    public int iSubmitNum;
    public int iTaskType;
    public int iStyle;
    public boolean isEnd() {
        return iStatus == 6;
    }
}

package com.tencent.mirora.model.bean;

/**
 * Result of an experience task. iRewardMoney is in fen, so 150 means 1.50 yuan.
 */
public class TaskExperienceResultInfoBean {
    public long iTaskID;          //任务号，对应yxgr_task任务表中的iTaskID
    public long iSurveyID;        //问卷ID
    public String szQAReason;
    public long iProductID;       //游戏ID/产品ID，暂时只支持手游
    public int iRewardMoney;      //奖励的金额，以分为单位（表t_rewardinfo(任务)单条IDC流水增长量）
    public String dtAuditTime;
    public String dtAddTime;
    public String szNickName;
    public long iAuditUser;
    public int iQuailty;
    public String szAppeal;
    public int iAuditStatus;    //审核状态    0-未审核 1-审核通过 2-审核不通过
    public int iHasFinish;      //审核状态    1-完成 0-未完成
    public int iRewardStatus;   //入账状态    0-未入账 1-重试中 2-入账成功 3-入账失败
    public String iQQ;            //微信号，表示反馈人
    public int iSourceType;     //任务类型    产品版本的是：0    游戏的是：1
    public int iHasAppeal;      //是否申诉    0-没有 1-有

}

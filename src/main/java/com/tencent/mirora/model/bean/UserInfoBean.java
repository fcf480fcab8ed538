/*
 * A plain holder for a user's profile and progress counters as public fields with no logic:
 * header, QQ, sex and name, task, article, bug and score counts, coin balance and total, level and
 * experience, login streak and a focused flag.
 */
package com.tencent.mirora.model.bean;

public class UserInfoBean {

    public String szHeader;
    public long iQQ;
    /**
     * iSex is a String here, while UserSexDetailInfo stores it as an int.
     */
    public String iSex;
    public String szName;
    public int iTaskNumBug;
    public int iTaskCommentNum;
    public int iTaskHeartNum;
    public int iTaskNumVideo;
    //游戏币余额
    public int iMoney;
    //累计游戏币
    public int iMoneyTotal;
    //等级、UFO经验、升级所需经验
    public int iLevel;
    public int iExp;
    public int iNeedExpToNextLevel;
    public int iArticleNum;
    public int iSubmitBugNum;
    public int iAuditBugNum;
    public boolean focused;
    public int iContinueLoginDay;

    public int iSubmitScoreNum;
    public int iScoreCommentNum;
    public int iScoreHeartNum;
    public int iFreshRewardStatus;
    //这个可以用来判断用户是否修改过
    public String tTime;
}

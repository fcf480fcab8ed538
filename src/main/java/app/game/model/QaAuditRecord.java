/*
 * Record of one QA audit entry: task and survey ids, string timestamps, quality, audit and reward
 * status, reward amount, appeal data and the auditing user.
 */
package app.game.model;

public class QaAuditRecord {

    public long iTaskID;
    public String dtAddTime;
    public int iQuailty;
    public int iAuditStatus;
    public String szQAReason;
    public int iRewardMoney;
    public int iRewardStatus;
    public String dtAuditTime;
    public long iAuditUser;
    public int iHasAppeal;
    public String szAppeal;
    public String szNickName;
    public long iSurveyID;
    public long iProductID;
    public int iHasFinish;
    public String iQQ;
    public int iSourceType;

}

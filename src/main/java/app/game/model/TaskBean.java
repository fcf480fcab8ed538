/*
 * Holds one test task as public mutable fields: identity, creator, counts, score totals, status
 * codes, times, binding requirements and audit data. Two methods turn iProductID and iTaskID into
 * H5 page URLs through the navigation URL API. The int constants form several separate code groups
 * whose values overlap, so a constant has meaning only against the field its group belongs to.
 */
package app.game.model;

import com.tencent.mirora.model.bean.VersionTaskState;

import app.core.AppNavigation;

public class TaskBean {


    /**
     * Values repeat across groups: 2 is NOT_START, EXPERIENCE_FINISHED and PROPAGATION_PASS, and 1
     * is NOT_PASS, EXPERIENCE_MODIFY, WHOLE_TASK, TYPE_EXPERIENCE and PROPAGATION_MODIFY. Compare
     * each field only with its own group.
     */
    public static final int END = 6;                   //测试结束
    public static final int NORMAL_TASK = 0;           //普通任务
    public static final int RUNNING = 4;               //测试中
    public static final int NOTICED = 3;               //等待测试时间
    public static final int NOT_START = 2;             //等待测试开始
    public static final int NOT_PASS = 1;              //未通过体验审核
    public static final int EXPERIENCE_FINISHED = 2;   //体验审核通过
    public static final int EXPERIENCE_MODIFY = 1;     //体验修改中
    public static final int EXPERIENCE_SUBMIT = 0;     //待审核体验提报人数
    /**
     * The two STYLE_ values, 109 and 110, sit outside the 0 to 7 range that the other constants
     * use.
     */
    public static final int STYLE_HIDE_COMPLETE = 110; //测试结束不展示
    public static final int STYLE_HIDE_IN_HALL = 109;  //任务大厅不展示
    public static final int FULL = 5;                  //体验测试已满
    public static final int WHOLE_TASK = 1;            //全流程任务
    public static final int TYPE_EXPERIENCE = 1;       //体验任务
    public static final int TYPE_BUG = 0;              //bug收集任务
    public static final int WAIT_CHECK = 0;            //待审核
    public static final int PEND = 7;                  //暂停
    /**
     * These three match the 0, 1 and 2 meanings listed for propagationStatus.
     */
    public static final int PROPAGATION_AUDITING = 0;
    public static final int PROPAGATION_MODIFY = 1;
    public static final int PROPAGATION_PASS = 2;
    /**
     * Together with iProductID, this is the key both URL methods use.
     */
    public long iTaskID;
    public String szTaskName;
    public String szCreator;
    public String szTrailer;
    public int iFocusNum;
    public int iPrestige;                           //任务声望
    public int iRewardTotal;                        //累积声望
    public int iInsightValid;                       //洞察力有效评分总和
    public int iInsightExcellent;                   //洞察力优秀评分总和
    public int iCreativityValid;                    //创意力有效评分总和
    public int iCreativityExcellent;                //创意力优秀评分总和
    public int iAppreciateValid;                    //体验力有效评分总和
    public int iAppreciateExcellent;                //体验力优秀评分总和
    public int iAwardExcellent;                     //奖励力评分总和
    public int iAwardValid;                         //奖励力评分总和
    public int iExpValid;                           //专业力评分总和
    public int iExpExcellent;                       //专业力优秀评分总和
    public int iExp;
    public int iExtraAward;                         //加分奖励
    public int iExtraAwardLimit;
    public int iDiscoveryBug;                        //发现bug数
    public String szDesc;                            //游戏介绍
    public int iControlStatus;                       //管控状态
    public int iEntire;                              //测试用时(天数）
    public int iTrailer;                             //体验用时
    public String szImgUrl;
    public int iStyle;
    public int expStatus;
    public boolean bGrobTask;

    public int iStatus;                              //任务状态
    public String tCreate;                           //任务创建时间
    public String tStart;                            //任务开始时间
    public String tEnd;                              //任务结束时间

    public int iPlayType;                            //玩法类型
    public int iVerID;
    public long iProductID;
    public int taskFinish = 0;                       //0.未完成 1.已完成

    //当前游戏版本号
    public int szGameVersion;

    public int iFeedBackCnt;                         //反馈数
    public int iFeedBackProcessingView;
    public int iFeedBackEndView;
    public int iSubmitCnt;                           //提报人数
    public int iUserCnt;                             //已进入任务的人数
    public int iSubmitLimitCnt;
    public int iLimitCnt;                           //限制人数

    public int iSubmitNum;                          //已参与提报人数
    public int iNormalCnt;
    public int iLimitType;                           //人数限制类型
    public String vGroupID;

    public int iExcellentCnt;
    public String szExcellentSubmitter; //优秀提报人

    /**
     * Declared as Object, so callers must check its runtime type before using it.
     */
    public Object iSolveBug;
    public String szFeedBack;
    public int iTaskType;
    //审核原因，表示审核失败的原因
    public String szAuditReason;
    //审核时间
    public String tAudit;
    public int iTaskUseType;
    public String szGuideDesc;
    //绑定手机号
    public int iBindPhone;
    //绑定角色信息
    public int iBindRole;
    //前置任务
    public String frontTaskName;
    public long iFrontTask;
    public String tTrailer;
    public long timeStamp;
    public String szTemplate;

    //传播状态 0待审核 1修改中 2审核通过
    public int propagationStatus;

    /**
     * 是否未完成前置任务
     **/
    public int frontTaskFinish = -1;
    public int iBossUnAuditCnt;
    //测试问卷状态
    public QaAuditRecord surveyStatus;

    @VersionTaskState
    public int appTaskState = 1;

    public long iCommentArticleID;

    /**
     * Passes iProductID and iTaskID to the URL API; if either was never set, it is sent as 0.
     */
    public String getTaskUrl() {
        return AppNavigation.getUrlApi().urlOfH5ExperienceTask(iProductID, iTaskID);
    }

    /**
     * Takes the same inputs as getTaskUrl but asks for the V2 task detail URL.
     */
    public String getTaskDetailUrl() {
        return AppNavigation.getUrlApi().urlOfV2TaskDetail(iProductID, iTaskID);
    }
}

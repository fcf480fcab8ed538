/*
 * Holds one version task as sent by the server, plus a client-side appTaskState that only the
 * getter and setter touch. It builds H5 links by passing iProductID and either iTaskID or
 * iFrontTask to the route helper, and resolves the image link either as given or against the H5
 * base path. The state predicates read taskFinish, iStatus, bGrobTask and frontTaskFinish. Each
 * predicate other than isFinished first requires taskFinish to differ from 1, so a finished task
 * matches none of them.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.comm.network.server.ServerConfig;

public class VersionTaskBean {

    public int iTaskType;
    public int iStatus = 0;
    public int iPlayType = 0;
    public int iRewardTotal = 0;
    public long iTaskID = 0;
    public int iStyle = 0;
    public String szTaskName;
    public long iFrontTask = 0;
    public Object iSolveBug;
    public String tAudit;
    public String szAuditReason;
    public int taskFinish = 0;
    /**
     * Starts at -1. isWaitReceived and isRunning accept -1 or 1, while isFrontTaskNotFinish
     * accepts 0 or 2, so these values decide which of them can hold.
     */
    public int frontTaskFinish = -1;
    public String frontTaskName;
    public int iTaskUseType = 0;
    public String vGroupID;
    public String szImgUrl;

    //是否已抢到任务
    public boolean bGrobTask;

    public int iBindRole = 0;
    public String szCreator;
    public String tStart;
    public String tEnd;
    public long iProductID = 0;
    public String szDesc;
    public int iSubmitNum = 0;
    public int iLimitCnt = 0;
    public int iLimitType;
    public int iPrestige;
    public int iVerID;

    public int iExcellentCnt = 0;
    public String szExcellentSubmitter;
    public int szGameVersion;

    public int iNormalCnt = 0;       //普通提交数
    public int iAwardValid = 0;
    public int iAwardExcellent = 0;

    public int iEntire = 0;

    public String szTemplate;

    public int iExtraAward = 0;
    public int iExtraAwardLimit = 0;
    public int iTrailer = 0;
    public String szTrailer;
    public String tTrailer;
    public String tCreate;

    //任务可否审核，0：默认不可审核，非0任务可审核
    public int iControlStatus = 0;

    //玩法督导已提交未审核数
    public int iSubmitCnt = 0;
    //玩法督导已提交可审核数
    public int iSubmitLimitCnt = 0;
    //玩法督导总数
    public int iUserCnt = 0;

    public int iAppreciateValid = 0;    //appreciate valid
    public int iAppreciateExcellent = 0;//appreciate excellent
    public int iInsightValid = 0;    //insight valid
    public int iInsightExcellent = 0;//insight excellent
    public int iCreativityValid = 0;    //creativity valid
    public int iCreativityExcellent = 0;//creativity excellent
    public int iExpValid = 0;
    public int iExpExcellent = 0;

    //提交体验报告后，用户建议奖励经验
    public int iExp = 0;

    //问卷审核结果 0:待审核和审核不通过, 1:完成
    public TaskExperienceResultInfoBean surveyStatus;

    public long iCommentArticleID = 0;

    public int iBindPhone = 0;
    public String szGuideDesc;
    public String szFeedBack;

    public int iFocusNum = 0;

    public int iDiscoveryBug = 0; //bug反馈数

    public int iFeedBackCnt;  // 反馈数，兼容
    public int iFeedBackProcessingView;  // 反馈数
    public int iFeedBackEndView;  // 反馈数
    public int iBossUnAuditCnt;

    public long timeStamp;   //时间戳

    public int expStatus;  // 体验状态：0有体验报告提交; 1需修改体验报告; 2体验报告已完成

    // 玩法督导任务审核状态
    public int propagationStatus;

    /*
     * 客户端自己规定的， 属于客户端本地属性
     */
    //是否完成任务
    public static final int EXPERIENCE_SUBMIT = 0;
    public static final int EXPERIENCE_MODIFY = 1;
    public static final int EXPERIENCE_FINISHED = 2;

    //奖励刷新类型
    public static final int WHOLE_TASK = 1; //整个任务完成了
    public static final int NORMAL_TASK = 0; //普通任务刷新

    /**
     * Client-only value starting at 1; none of the predicates below read it.
     */
    public int appTaskState = 1;

    //同 ufo版
    public static final int NOT_PASS = 0x01; //已提交,未审核
    public static final int NOT_START = 0x02; //未开始
    public static final int NOTICED = 0X03; //公告
    public static final int RUNNING = 0x04; //进行中
    public static final int FULL = 0x05; //已满
    public static final int END = 0x06; //过期
    //本地添加的状态
    public static final int PEND = 0x07; //长期未更新

    //会在已完成界面隐藏
    public static final int STYLE_HIDE_COMPLETE = 110; //同 ufo版
    //会在进行中界面隐藏
    public static final int STYLE_HIDE_IN_HALL = 109;

    //同 ufo版
    public static final int TYPE_BUG = 0x00;    //bug回收
    public static final int TYPE_EXPERIENCE = 0x01;//体验报告
    public static final int WAIT_CHECK = 0X00; //等待审核

    // 经验玩法督导任务审核类型
    public static final int PROPAGATION_AUDITING = 0; // 自己提交的审核中
    public static final int PROPAGATION_MODIFY = 1; // 自己提交，未通过，需要修改
    public static final int PROPAGATION_PASS = 2; // 自己提交，通过


    /**
     * 获取App端自行记录的任务状态
     */

    public int getAppTaskState() {
        return appTaskState;
    }

    public void setAppTaskState(int appTaskState) {
        this.appTaskState = appTaskState;
    }

    /**
     * 获取任务发布开始日期
     *
     * @return xxxx-MM-dd
     */

    public String getStartDay() {
        // tStart must be non-null. The text before the first space is returned, so "yyyy-MM-dd
        // HH:mm:ss" gives "yyyy-MM-dd", and a value with no space comes back whole.
        String[] arrStartDate = tStart.split(" ");
        return arrStartDate[0];
    }

    /**
     * 获取进行任务的H5链接
     */
    public String getH5TaskUrl() {
        return UfoHelper.route().urlOfV2TaskDetail(iProductID, iTaskID);
    }

    public String getH5FrontTaskUrl() {

        // Same route as getH5TaskUrl, but with iFrontTask in place of iTaskID, so it opens the
        // front task's detail page.
        return UfoHelper.route().urlOfV2TaskDetail(iProductID, iFrontTask);
    }


    /**
     * 获取进行体验报告的H5链接
     */
    public String getH5ExperienceUrl() {

        return UfoHelper.route().urlOfH5ExperienceTask(iProductID, iTaskID);
    }

    /**
     * 获取我的体验报告反馈H5链接
     */
    public String getH5MyExperienceFeedbackUrl() {

        return UfoHelper.route().urlOfExperienceFeedback(iProductID, iTaskID);
    }

    /**
     * 获取任务图片链接
     */
    public String getTaskImgUrl() {
        // szImgUrl must be non-null. The scheme is searched anywhere in the string, not only at
        // the start; anything without one is treated as a path under the H5 server.
        if (szImgUrl.contains("http://") || szImgUrl.contains("https://")) {
            return szImgUrl;
        } else {
            return ServerConfig.get().urlOfH5GivenPath(szImgUrl);
        }
    }

    /**
     * 这个任务是否完成（完成不等于可获取积分）
     */
    public boolean isFinished() {
        // Only exactly 1 counts as finished; any other value, including 0, is unfinished.
        return taskFinish == 1;
    }

    /**
     * 是否已过期
     */
    public boolean isOutDated() {
        return !isFinished() && (iStatus == END);
    }

    /**
     * 前置任务以及前置 前置任务失败（未完成）
     */
    public boolean isFrontTaskNotFinish() {
        // Matches a task that is running or full and not grabbed, whose front task is 0 or 2; for
        // example iStatus FULL, bGrobTask false and frontTaskFinish 2 gives true.
        return !isFinished()
                && (iStatus == RUNNING || iStatus == FULL)
                && !bGrobTask
                && (frontTaskFinish == 0 || frontTaskFinish == 2);
    }

    /**
     * 未开始
     */
    public boolean isNotStart() {
        return !isFinished() && (iStatus == NOT_START || iStatus == NOTICED);
    }

    /**
     * 未满教练足够情况下：进行中，是抢任务：前置任务初始状态或已完成
     */
    public boolean isWaitReceived() {
        // Only RUNNING qualifies, not FULL. So a full, ungrabbed task with frontTaskFinish -1
        // satisfies neither this, isRunning nor isFrontTaskNotFinish.
        return !isFinished()
                && (iStatus == RUNNING)
                && !bGrobTask
                && (frontTaskFinish == -1 || frontTaskFinish == 1);
    }

    /**
     * 进行中
     */
    public boolean isRunning() {
        // A grabbed task still counts as running when iStatus is FULL.
        return !isFinished()
                && (iStatus == RUNNING || iStatus == FULL)
                && bGrobTask
                && (frontTaskFinish == -1 || frontTaskFinish == 1);
    }


}

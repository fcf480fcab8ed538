/*
 * Holds three task levels: primary, junior and high. Each LevelBean keeps its title and detail as
 * HTML strings and turns them into display text through StringUtil.getTextFromHtml.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

public class AcademyBean {

    public static int TASK_STATUS_WHITE_LIST = 10;
    public static int TASK_STATUS_WAIT_MODIFY = 11;
    public static int TASK_STATUS_GET_REWARD = 13;
    public static int JOB_STATUS_FINISHED = 1;

    public LevelBean primary;
    public LevelBean junior;
    public LevelBean high;

    public static class LevelBean {
        public int iTaskReward;
        public String szTaskTitle;
        public String szJumpUrl;
        public String szTaskDetail;
        public int iTaskStatus;
        public int iJob1Status;
        public int iJob2Status;
        public long iTaskID;

        /**
         * The HTML is converted again on every call, and nothing is stored back into szTaskTitle
         * or szTaskDetail, so repeated binding repeats the parse.
         */
        public CharSequence getTextOfTaskTitle() {
            return StringUtil.getTextFromHtml(szTaskTitle);
        }

        public CharSequence getTextOfTaskDetail() {
            return StringUtil.getTextFromHtml(szTaskDetail);
        }
    }
}

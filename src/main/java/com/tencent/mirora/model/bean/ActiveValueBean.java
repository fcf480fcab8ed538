/*
 * Weekly activity summary: the week's value against its cap, per-day maximums from Monday to
 * Sunday, reward state, and a list of task entries with their earned and remaining activity.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class ActiveValueBean {

    public int iWeekActive;//本周活跃值
    public int iWeekTotal;//本周总活跃值上限
    public int iMonTotal;//周一最大活跃值
    public int iTuesTotal;//周二最大活跃值
    public int iWedTotal;//周三最大活跃值
    public int iThurTotal;//周四
    public int iFriTotal;//周五
    public int iSatTotal;//周六
    public int iSunTotal;
    public int iReward;//可获取的奖励活跃值
    public int iHasGetReward;//是否获取奖励
    public int iRewardThreshold;//周活跃值达到奖励活跃值的挑战值
    public int iMaxDayTotal;//周当日最大活跃值
    public List<ATaskListBean> aTaskList;

    /**
     * One activity source: its name, the value earned so far and the value still obtainable.
     */
    public static class ATaskListBean {
        public String szActiveName;
        public int iActive;
        public int iRemainActive;
    }
}

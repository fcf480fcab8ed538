/*
 * Serializable holder that groups remaining-time data, play-time limits and start-game
 * suggestions. The nested classes only carry fields, and nothing here converts between the seconds
 * and minute values.
 */
package com.tencent.xfcg.biz.ui.config;

import com.tencent.xfcg.biz.util.model.PrepareZennoRioGraphBean;

import java.io.Serializable;

public class ZennoRioTimeBaseInfo implements Serializable {
    public ZennoRioRemainTime zennoRioRemainTime; //开通时长，用户当前云游戏状态信息对应接口
    public ZennoRioTimeInfo gamePlayTimeInfo;  //剩余时长，最多可用，游戏类型对应接口
    public PrepareZennoRioGraphBean.StartGameInfo startInfo;   //开始游戏获取的建议值

    public static class ZennoRioRemainTime {   //用户当前云游戏状态信息对应接口数据
        public long code;
        public long seconds;    //剩余最大时长
    }

    public static class ZennoRioTimeInfo { //游戏类型对应接口数据
        public long code;
        public long totalLeft;  // 还能玩n分钟，总时长还剩余n分钟
        public long dailyLeft;  //  还能玩n分钟，今日时长还剩余n分钟

    }
}

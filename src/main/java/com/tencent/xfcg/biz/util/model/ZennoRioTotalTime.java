/*
 * Groups play-time info, remaining time and start info into a single holder.
 */
package com.tencent.xfcg.biz.util.model;

public class ZennoRioTotalTime {
    public GamePlayTimeInfo gamePlayTimeInfo;
    public ZennoRioRemainTime zennoRioRemainTime;
    public PrepareZennoRioGraphBean.StartGameInfo startInfo;
}

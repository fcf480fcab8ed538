/*
 * Queue status response: queueInfo gives the total queue size and the caller's position,
 * controlInfo gives the next action (one of the ACTION_ constants) with timing values, and
 * cloudCfg carries cloud-game config. toString dereferences both queueInfo and controlInfo, so
 * both must be set before logging.
 */
package com.tencent.mirora.model.bean;

import java.util.Locale;

/**
 * CGW 排队信息
 */
public class QueueStatusBean {

    public final static int ACTION_DIRECT_START = 0;  // 直接进入游戏
    public final static int ACTION_JOIN_QUEUE = 1;  // 立即排队
    public final static int ACTION_CANCEL_QUEUE = 2;  // 取消排队
    public final static int ACTION_YOUR_POSITION = 3;  // 轮到你了

    /**
     * iQueueSize		int			排队系统中总的排队人数
     * iYourPosition	int			你的排队位置
     */
    public QueueInfo queueInfo;

    /**
     * iYourAction				int	你的下一步操作:
     *                                      0:直接进入游戏 | 1:立即排队 | 2:取消排队 | 3:轮到你了
     * iHoldTime				int	你最多可以游戏的时长（秒）
     */
    public ControlInfo controlInfo;

    /**
     * Inner (non-static) classes, so each QueueInfo or ControlInfo instance belongs to an
     * enclosing QueueStatusBean.
     */
    public class QueueInfo {
        public int iQueueSize;
        public int iYourPosition;

        @Override
        public String toString() {
            return String.format(Locale.getDefault(),"iQueueSize=%d;iYourPosition=%d", iQueueSize, iYourPosition);
        }
    }

    public class ControlInfo {
        public int iYourAction;
        public int iHoldTime;
        public long iCurrTimeStamp;
        public int iNextQueryTime;
        public long iCurrentTS;

        @Override
        public String toString() {
            return String.format(Locale.getDefault(),"iYourAction=%d;iHoldTime=%d", iYourAction, iHoldTime);
        }
    }

    public ZennoRioConfigBean cloudCfg;//云游戏配置信息

    @Override
    public String toString() {
        // No separator joins the two parts: size 10, position 3, action 1 prints as
        // iQueueSize=10;iYourPosition=3iYourAction=1; followed by the timestamp and next query
        // time.
        return queueInfo.toString() + String.format(Locale.getDefault(),"iYourAction=%d;iCurrTimeStamp=%d;iNextQueryTime=%d", this.controlInfo.iYourAction, this.controlInfo.iCurrTimeStamp, this.controlInfo.iNextQueryTime);
    }
}

/*
 * Mutable holder for what the launch queue dialog shows, with public fields that callers set
 * directly. Only type is set by the constructor; unset ints start at 0, and content, leftText and
 * rightText start at null.
 */
package com.tencent.xfcg.biz.ui.loading;

/**
 * 游戏启动排队界面信息
 */
public class StartZennoRioBean {
    /**
     * 开始启动弹框的类型
     */
    public StartDialogType type;

    /**
     * 需要可以主动关闭，默认为true
     */
    public boolean needClose = true;

    /**
     * 排队信息
     */
    public CharSequence content;

    public String leftText;
    public String rightText;

    /**
     * 排队人数
     */
    public int queuePosition;

    /**
     * 排队时间
     */
    public int queueTime;

    /**
     * 后台下发的RTT阈值，默认0
     */
    public int mRttThreshold = 0;

    /**
     * 是否重试触发的测试网速排队
     */
    public boolean speedRetry = false;

    /**
     * 排队类型，普通/VIP
     */
    public QueueVipType queueType = QueueVipType.QUEUE_NORMAL;

    /**
     * 超时而重新排队次数
     */
    public int vipExceedCount;

    public StartZennoRioBean(StartDialogType type) {
        this.type = type;
    }
}

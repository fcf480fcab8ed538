package com.tencent.gamerevacommon.bussiness.widget;

/**
 * 游戏内VIP信息View接口
 */

public interface IVipDialog {
    /**
     * 更新排队信息
     */
    void updateLineUpDialog(int total, int count);

}

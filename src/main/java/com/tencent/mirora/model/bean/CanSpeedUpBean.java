/*
 * Carries two integer flags and decides whether speed-up is available.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamermm.interfaze.GamerProvider;

public class CanSpeedUpBean {
    public int iCanSpeedUpCT;
    public int iCanSpeedUp;

    //常玩 渠道是移动 且 可加速
    public boolean canSpeedUp() {
        // iCanSpeedUp must equal exactly 1, and the channel comparison is case-sensitive.
        return ("cmcc".equals(GamerProvider.providerMonitor().getMainChannel()) && iCanSpeedUp == 1);
    }
}

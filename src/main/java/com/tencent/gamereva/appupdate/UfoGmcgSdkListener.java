/*
 * Receives the SDK init result: on success it asks the allocation manager to check the current
 * game's queue; on failure it only logs the detailed error.
 */
package com.tencent.gamereva.appupdate;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.zennorio.allocation.UfoZennoRioAllocationManager;
import com.tencent.gamermm.zennorio.GmCgSdkListener;

public class UfoGmcgSdkListener implements GmCgSdkListener {

    @Override
    public void initSuccess() {
        GULog.i("ufo", "sdk初始化成功，查询排队信息");
        // 查询当前游戏队列
        UfoZennoRioAllocationManager.get().checkZennoRioQueue();
    }

    @Override
    public void initFailed(GmCgError error) {
        GULog.e("ufo", "sdk初始化失败：" + error.getDetailErrorMsg());
    }
}

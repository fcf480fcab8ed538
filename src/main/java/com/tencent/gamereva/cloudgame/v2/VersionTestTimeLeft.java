/*
 * A launch-chain step that, only for version-test play, sets the session time left to 24*60*60 =
 * 86400 (one day) and the play type to 0, then passes control on. Other launches go through
 * unchanged.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;

/**
 * 【版本测试】用于获取可玩时间
 */
class VersionTestTimeLeft extends ZennoRioLaunchStep {


    @Override
    public void intercept(ZennoRioLaunchParams params, IChainCallback<ZennoRioLaunchParams> callback) {
        if (!params.isVersionPlay()) {
            GULog.i("ZennoRioLaunchStep", "非版本测试玩法，跳过");
            // Each branch calls onNext exactly once, so the chain always moves on.
            callback.onNext();
            return;
        }

        GULog.i("ZennoRioLaunchStep", "版本测试玩法");
        params.pSessionTimeLeft = 24 * 60 * 60;// 一天
        params.pGmCgPlayType = 0;

        callback.onNext();
    }
}

/*
 * Launch step for normal play that fetches the game's free-time limits. It stores the smaller of
 * the daily and total remainders, floored at zero, as session time left. The step continues even
 * when no free time is left.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.CloudTimeLimitBean;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

/**
 * 免费时长
 * 1、普通玩法，检查免费时长
 */
class FreeTimeLeft extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        if (params.isNormalPlay()) {
            GULog.i(TAG, "云游戏普通玩法，检查免费时长");
            UfoModel.get().req().getCloudTimeLimit(params.pGameId, 2)
                    .map(new ResponseConvert<CloudTimeLimitBean>())
                    .subscribe(new LaunchStepSubscriber<CloudTimeLimitBean>(params, callback) {
                        @Override
                        public void onNext(CloudTimeLimitBean cloudTimeLimitBean) {
                            // The tighter limit wins: daily 600 and total 300 give 300, and a
                            // negative remainder such as -5 is clamped to 0.
                            long timeLeft = Math.min(cloudTimeLimitBean.iDailyLeft, cloudTimeLimitBean.iTotalLeft);
                            timeLeft = Math.max(0, timeLeft);
                            // Play type is set to 0 only when free time exists; with zero it keeps
                            // its earlier value, which AccountTimeLeft checks.
                            if (timeLeft > 0) {
                                zennoRioLaunchParams().pGmCgPlayType = 0;
                            }

                            zennoRioLaunchParams().pSessionTimeLeft = timeLeft;
                            GULog.i(TAG, "检查游戏(" + zennoRioLaunchParams().pGameId + ")的免费时长：" + timeLeft);
                            chainCallback().onNext();
                        }
                    });
        } else {
            GULog.i(TAG, "非云游戏普通方法，跳过检查免费时长");
            callback.onNext();
        }
    }
}

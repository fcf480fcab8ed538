/*
 * Launch step for challenge play that allows only games whose package name contains one specific
 * package id; others fail with NotSupportGame. For allowed games it fetches the remaining
 * challenge count, stores it in pChallengeTime, and fails with NoTimeLeft when the count is zero
 * or less. Non-challenge play skips the step.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.CGActivityLeftTimesBean;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

/**
 * 挑战次数
 * 1、挑战玩法，检查挑战次数
 * 2、仅王者游戏支持挑战玩法
 */
class ChallengeTimeLeft extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        if (params.isChallengePlay()) {
            // This reads pZennoRioInfo, so the game info must already be on the params when this
            // step runs. A substring match also accepts longer package names that include the id.
            if (params.pZennoRioInfo.getPackageName().contains("com.tencent.tmgp.sgame")) {
                GULog.i(TAG, "王者挑战玩法，检查挑战次数");
                UfoModel.get().req().getCGChallengePlayLeftTimes()
                        .map(new ResponseConvert<CGActivityLeftTimesBean>())
                        .subscribe(new LaunchStepSubscriber<CGActivityLeftTimesBean>(params, callback) {
                            @Override
                            public void onNext(CGActivityLeftTimesBean bean) {
                                zennoRioLaunchParams().pGmCgPlayType = 0;
                                // The session length is fixed at 3600, in the same unit as the
                                // seconds AccountTimeLeft stores, regardless of the remaining
                                // count.
                                zennoRioLaunchParams().pSessionTimeLeft = 3600L;

                                zennoRioLaunchParams().pChallengeTime = bean.iLeft;
                                if (zennoRioLaunchParams().pChallengeTime > 0) {
                                    chainCallback().onNext();
                                } else {
                                    chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NoTimeLeft, "没有剩余的挑战次数"));
                                }

                                GULog.i(TAG, "检查挑战玩法限制：" + bean.iLeft);
                            }
                        });
            } else {
                GULog.i(TAG, "非王者游戏，不支持挑战玩法");
                callback.onFailure(params.fail(ZennoRioLaunchParams.Failure.NotSupportGame, "挑战玩法当前仅支持王者荣耀"));
            }
        } else {
            GULog.i(TAG, "非挑战玩法，跳过检查挑战次数");
            callback.onNext();
        }
    }
}

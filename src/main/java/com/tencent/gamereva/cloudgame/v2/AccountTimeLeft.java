/*
 * Launch step that fetches the account's remaining time for normal or hang play, unless play type
 * is not 1 and free time is still left. It sets play type 1, stores the fetched seconds as session
 * time left, and fails the chain with NoAccountDurationLeft when none remains.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

/**
 * 账号时长
 * 1. 普通或挂机玩法，扣费游戏或免费时长不足时，查询账户剩余时长
 * 2. 支持按时扣费的游戏
 */
class AccountTimeLeft extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        // Because && binds tighter, this reads (not normal and not hang) or (play type not 1 and
        // free time still left). For example, normal play with play type 0 and free time left is
        // skipped here.
        if (!params.isNormalPlay() && !params.isHangPlay()
                || params.pGmCgPlayType != 1 && !params.noFreeTimeLeft()) {
            GULog.i(TAG, "非扣费游戏，跳过检查账户时长");
            callback.onNext();
            return;
        }

        GULog.i(TAG, "检查用户账户时长");
        UfoModel.get().req().getElsaViaRestTime()
                .map(new ResponseConvert<ElsaViaRestTime>())
                .subscribe(new LaunchStepSubscriber<ElsaViaRestTime>(params, callback) {
                    @Override
                    public void onNext(ElsaViaRestTime elsaViaRestTime) {
                        // The fetched seconds replace any free time stored earlier, and play type
                        // becomes 1 whether or not any time remains.
                        zennoRioLaunchParams().pGmCgPlayType = 1;
                        zennoRioLaunchParams().pSessionTimeLeft = elsaViaRestTime.seconds;
                        if (zennoRioLaunchParams().noSessionTimeLeft()) {
                            chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NoAccountDurationLeft, null));
                        } else {
                            chainCallback().onNext();
                        }
                        GULog.i(TAG, "检查用户账户时长：" + elsaViaRestTime.seconds);
                    }
                });
    }
}

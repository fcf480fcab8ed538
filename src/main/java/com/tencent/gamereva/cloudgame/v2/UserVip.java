/*
 * Runs as a launch-chain step that fetches the user's VIP info for the main channel, stores it on
 * the launch params and saves the app VIP free count. It then either continues the chain or fails
 * it.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.UfoVipBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

class UserVip extends ZennoRioLaunchStep {

    @Override
    public void intercept(ZennoRioLaunchParams pLaunchParams, IChainCallback<ZennoRioLaunchParams> pChainCallback) {
        GULog.i("ZennoRioLaunchStep", "检查用户身份");

        UfoModel.get().req().getVipInfo(GamerProvider.providerMonitor().getMainChannel()).map(new ResponseConvert<>())
                .subscribe(new LaunchStepSubscriber<UfoVipBean>(pLaunchParams, pChainCallback) {
            @Override
            public void onNext(UfoVipBean pUfoVipBean) {
                // The bean and free count are stored before any check, so they are set even when
                // the 60 fps branch returns early.
                this.zennoRioLaunchParams().pVip = pUfoVipBean;
                UfoZennoRioHelper.saveVipFreeCount(pUfoVipBean.getAppVipFreeCount());

                // 60帧游戏由中台判断
                if (zennoRioLaunchParams().isGameSupport60Fps()) {
                    GULog.i("ZennoRioLaunchStep", "60帧游戏由中台判断");
                    chainCallback().onNext();
                    return;
                }

                // Fails with OnlyVipCanPlay only when the game is VIP-only and the user is not
                // VIP; otherwise the chain continues.
                if (zennoRioLaunchParams().isOnlyVipCanPlay() && !zennoRioLaunchParams().isVip()) {
                    chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.OnlyVipCanPlay, "该游戏为会员专属，开通会员即刻畅玩游戏"));
                    return;
                }
                chainCallback().onNext();
            }
        });
    }
}

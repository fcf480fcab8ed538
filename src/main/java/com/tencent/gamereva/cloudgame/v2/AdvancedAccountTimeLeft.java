/*
 * Launch step for advanced-account play that asks the server how many trial uses remain for the
 * game and sets play type 0. It then either grants a session of the configured
 * iAdvancedAccountLimitTime or fails with NoTimeLeft. Other play types pass straight to the next
 * step.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.CGActivityLeftTimesBean;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

/**
 * 大R账户时长
 * 1、大R玩法，查询大R账户时长
 * 2、检查是否有次数体验大R
 */
class AdvancedAccountTimeLeft extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        if (params.isAdvancedAccountPlay()) {
            GULog.i(TAG, "大R玩法，检查大R账户时长");
            UfoModel.get().req().getAdvancedAccountPlayLeftTimes(params.pGameId)
                    .map(new ResponseConvert<CGActivityLeftTimesBean>())
                    .subscribe(new LaunchStepSubscriber<CGActivityLeftTimesBean>(params, callback) {
                        @Override
                        public void onNext(CGActivityLeftTimesBean cgActivityLeftTimesBean) {
                            GULog.i(TAG, "检查大R玩法限制(" + zennoRioLaunchParams().pGameId + ")");
                            // Play type is reset to 0 as soon as the response arrives, before the
                            // remaining-uses check.
                            zennoRioLaunchParams().pGmCgPlayType = 0;
                            // Two gates must both pass: iLeft above zero and a positive limit in
                            // the cloud-game config. For example, iLeft 3 with limit 1800 stores
                            // 1800 and continues, while iLeft 3 with limit 0 or a null config
                            // fails.
                            if (cgActivityLeftTimesBean.iLeft > 0) {
                                ZennoRioConfigBean config = zennoRioLaunchParams().getZennoRioConfig();
                                if (null != config && config.iAdvancedAccountLimitTime > 0) {
                                    zennoRioLaunchParams().pSessionTimeLeft = config.iAdvancedAccountLimitTime;
                                    chainCallback().onNext();
                                } else {
                                    // Session time is zeroed on both failure branches, so a value
                                    // stored by an earlier step does not remain on the params.
                                    zennoRioLaunchParams().pSessionTimeLeft = 0;
                                    chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NoTimeLeft, "单次体验时长已到"));
                                }
                            } else {
                                zennoRioLaunchParams().pSessionTimeLeft = 0;
                                chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NoTimeLeft, "没有剩余体验次数"));
                            }
                        }
                    });
        } else {
            GULog.i(TAG, "非大R玩法，跳过检查大R账户时长");
            callback.onNext();
        }
    }
}

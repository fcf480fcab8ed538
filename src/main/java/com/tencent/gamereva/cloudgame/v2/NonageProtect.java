/*
 * Gates a cloud-game launch on minor protection. It asks the server for the user's age status and
 * falls back to a cached rule when that call errors. It then either fails the launch chain with
 * NonageNotAllow or passes control to the next step.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.NonageProtectConfigBean;
import com.tencent.mirora.model.bean.NonageProtectNoticeRule;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import rx.Observable;

class NonageProtect extends ZennoRioLaunchStep {

    @Override
    public void intercept(ZennoRioLaunchParams pZennoRioLaunchParams, IChainCallback<ZennoRioLaunchParams> pCallback) {
        GULog.i("ZennoRioLaunchStep", "检查未成年守护");
        UfoModel.get().req().queryUserAge()
                .map(new ResponseConvert<>())
                .onErrorResumeNext(throwable -> {
                    GULog.w("ZennoRioLaunchStep", "调用未成年查询接口失败，使用本地缓存");
                    NonageProtectNoticeRule pRule = NonageProtectNoticeRule.load();
                    NonageProtectConfigBean bean = new NonageProtectConfigBean();
                    if (pRule != null) {
                        bean.isChild = pRule.isNonage ? 1 : 0;
                    } else {
                        bean.isChild = 1;
                    }
                    // Offline the age is unknown, so it is set to 0 and both descriptions use
                    // fixed text.
                    bean.age = 0;
                    bean.desc = "为响应国家政策，配合未成年保护网络防沉迷工作，腾讯先锋平台已上线【成长守护模式】";
                    bean.desc2 = "该游戏为【成长守护模式限制类】，因此暂时无法体验该游戏";
                    return Observable.just(bean);
                })
                .subscribe(new LaunchStepSubscriber<NonageProtectConfigBean>(pZennoRioLaunchParams, pCallback) {
                    @Override
                    public void onNext(NonageProtectConfigBean pConfigBean) {
                        GULog.i("ZennoRioLaunchStep", "未成年信息：" + pConfigBean);
                        // Both conditions are required: an adult, or a minor launching a game
                        // without protection, continues with onNext.
                        if (pConfigBean.isNonage() &&
                                zennoRioLaunchParams().pZennoRioInfo.isNonageProtect()) {
                            chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NonageNotAllow,
                                    pConfigBean.getPlayDesc()));
                        } else {
                            chainCallback().onNext();
                        }
                    }
                });
    }

}

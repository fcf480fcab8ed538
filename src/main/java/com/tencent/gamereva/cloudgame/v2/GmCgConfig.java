/*
 * Launch step that fetches the platform-side game config for the config's szGameMatrixID and
 * stores it in pGmCgGameConfig. PC platform, a missing config, or an empty matrix id skip the step
 * without error.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.StringUtils;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.bean.ZennoRioConfigBean;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;
import com.tencent.gamermm.interfaze.comm.HttpRespError;

/**
 * 获取中台配置
 */
class GmCgConfig extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        ZennoRioConfigBean config = params.getZennoRioConfig();
        // Skipping passes the chain on rather than failing, so pGmCgGameConfig keeps whatever
        // value it had when no matrix id is set.
        if (params.isPcPlatform() || config == null || TextUtils.isEmpty(config.szGameMatrixID)) {
            GULog.i(TAG, "不满足查询中台配置条件，跳过");
            callback.onNext();
            return;
        }

        GULog.i(TAG, StringUtils.format("查询中台游戏(%s)配置", config.szGameMatrixID));
        GmCgApiServiceWrapper.getGmCgGameConfigRx(false, config.szGameMatrixID)
                .subscribe(new LaunchStepSubscriber<GmCgGameConfigInfo>(params, callback) {
                    @Override
                    protected void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(GmCgGameConfigInfo configInfo) {
                        zennoRioLaunchParams().pGmCgGameConfig = configInfo;

                        chainCallback().onNext();
                    }
                });
    }
}

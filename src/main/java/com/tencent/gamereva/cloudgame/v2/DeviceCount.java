/*
 * Launch step that lists the user's devices matched by HangDeviceMatcher and fails with DeviceFull
 * when two or more are held; with fewer, the chain continues.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.HangDeviceMatcher;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.gamermm.zennorio.GmCgApiServiceWrapper;

import java.util.List;

/**
 * 检查设备数
 */
class DeviceCount extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        GULog.i(TAG, "检查设备数");
        GmCgApiServiceWrapper.getMyDevicesRx(1, false, new HangDeviceMatcher())
                .subscribe(new LaunchStepSubscriber<List<GmCgDeviceInfo>>(params, callback) {
                    @Override
                    public void onNext(List<GmCgDeviceInfo> deviceInfos) {
                        // The limit is inclusive: 0 or 1 device continues, 2 or more fails. The
                        // outer callback used here is the same object chainCallback() returns.
                        if (deviceInfos.size() >= 2) {
                            GULog.w(TAG, "占有设备数超过2");
                            callback.onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.DeviceFull, null));
                        } else {
                            callback.onNext();
                        }
                    }
                });
    }
}

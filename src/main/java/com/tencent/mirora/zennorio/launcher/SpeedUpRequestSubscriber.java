/*
 * Handles the reply to the speed-up request and is the last stage of the chain. It records success
 * or failure in the channel through the outer query subscriber. A success sets mSpeedUpResult,
 * which is the flag that later makes stop() send a stop request.
 */
package com.tencent.mirora.zennorio.launcher;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;

class SpeedUpRequestSubscriber extends CommonRespSubscriber<Void> {
    final CanSpeedUpQuerySubscriber outer;
    final ZennoRioCustomizeChannelSpeedUp.SpeedUpResultListener listener;

    SpeedUpRequestSubscriber(CanSpeedUpQuerySubscriber outer, ZennoRioCustomizeChannelSpeedUp.SpeedUpResultListener listener) {
        super();
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onErrorHappen(HttpRespError errorInfo) {
        // Marking failure here means a later stop() sends no stop request.
        outer.channel.mSpeedUpResult = false;
        outer.channel.mMessage = (errorInfo != null) ? errorInfo.getMessage() : "";
        GULog.e("ufo", "移动加速失败：" + outer.channel.mMessage);
        if (listener != null) {
            listener.onResult(false, outer.channel.mMessage);
        }
    }

    @Override
    public void onNext(Void unused) {
        outer.channel.mSpeedUpResult = true;
        // A message is chosen only for install channel numbers 1 and 4. For any other number,
        // mMessage keeps whatever value it had before, which may be null.
        int current = GamerProvider.providerMonitor().getInstallChannelNo();
        if (current == 1) {
            outer.channel.mMessage = "中国移动正在为您提供云游戏加速服务";
        } else if (current == 4) {
            outer.channel.mMessage = "中国电信正在为您提供云游戏加速服务";
        }
        if (listener != null) {
            listener.onResult(true, outer.channel.mMessage);
        }
        GULog.i("ufo", "加速成功：" + outer.channel.mMessage);
    }
}

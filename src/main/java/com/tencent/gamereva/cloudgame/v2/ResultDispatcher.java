/*
 * Ends the launch pre-check chain by passing the accumulated launch params to onComplete, instead
 * of calling onNext as the other steps do.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;

class ResultDispatcher extends ZennoRioLaunchStep {
    @Override
    public void intercept(ZennoRioLaunchParams pInput, IChainCallback<ZennoRioLaunchParams> pCallback) {
        GULog.i("ZennoRioLaunchStep", "转发前置检查结果");
        pCallback.onComplete(pInput);
    }
}

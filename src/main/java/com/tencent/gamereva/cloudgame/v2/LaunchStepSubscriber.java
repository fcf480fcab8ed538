/*
 * Base subscriber shared by the launch steps. It holds the launch params and chain callback for
 * the anonymous onNext handlers and turns request failures into chain failures, so a step only has
 * to handle the success case.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.zennorio.GmCgSdkError;
import com.tencent.gamermm.interfaze.comm.HttpRespError;

abstract class LaunchStepSubscriber<T> extends CommonRespSubscriber<T> {

    private final ZennoRioLaunchParams mParams;

    private final IChainCallback<ZennoRioLaunchParams> mCallback;

    protected LaunchStepSubscriber(ZennoRioLaunchParams params, IChainCallback<ZennoRioLaunchParams> callback) {
        this.mParams = params;
        this.mCallback = callback;
    }

    @Override
    protected void onErrorHappen(HttpRespError error) {
        super.onErrorHappen(error);
        if (null != error) {
            mCallback.onFailure(mParams.fail(ZennoRioLaunchParams.Failure.NetError, error.getMessage()));
        }
    }

    @Override
    protected void onNetworkError(Throwable throwable, int code) {
        super.onNetworkError(throwable, code);
        // SDK errors are split: an invalid token yields GmCgReInit, other SDK codes yield
        // GmCgSdkError, and any other throwable becomes a plain NetError.
        if (throwable instanceof GmCgSdkError) {
            // 中台sdk错误
            if (((GmCgSdkError) throwable).pGmCgError == GmCgError.ErrorInvalidToken) {
                // 令牌过期
                GULog.e("ufo", "云游戏登录态过期，尝试重新登陆");
                mCallback.onFailure(mParams.fail(ZennoRioLaunchParams.Failure.GmCgReInit, throwable.getMessage()));
            } else {
                // 其它错误
                mCallback.onFailure(mParams.fail(ZennoRioLaunchParams.Failure.GmCgSdkError, throwable.getMessage()));
            }
        } else {
            mCallback.onFailure(mParams.fail(ZennoRioLaunchParams.Failure.NetError, "网络错误"));
        }
    }

    /**
     * These accessors give anonymous subclasses the params and callback passed to the constructor.
     */
    public ZennoRioLaunchParams zennoRioLaunchParams() {
        return mParams;
    }

    public IChainCallback<ZennoRioLaunchParams> chainCallback() {
        return mCallback;
    }
}

/*
 * Enforces real-name certification before a cloud-game launch when the app config enables it, and
 * otherwise passes straight to the next step. The account certification info is fetched with
 * retries. Its instructions are checked in a fixed priority: a certification URL fails the chain
 * with NoRealName; a logout instruction fails it with ForceLogout, but only when minor protection
 * is enabled; a tips instruction is saved on the launch params before continuing.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.auth.account.Instruction;
import com.tencent.gamermm.comm.network.RetryFunc;

class RealName extends ZennoRioLaunchStep {
    @Override
    public void intercept(ZennoRioLaunchParams pInput, IChainCallback<ZennoRioLaunchParams> pCallback) {
        if (UfoAppConfig.enableRealNameAuth()) {
            GULog.i("ZennoRioLaunchStep", "检查实名认证");
            AuthRemoteDataSource.create().getAccountCertInfo()
                    .retryWhen(new RetryFunc.Builder(3).setRetryDelayRadio(1f).build())
                    .subscribe(new LaunchStepSubscriber<AccountCertInfo>(pInput, pCallback) {
                        @Override
                        public void onNext(AccountCertInfo pInfo) {
                            // A null info object, or one with no instructions, counts as certified
                            // and falls through to the onNext below.
                            if (pInfo != null) {
                                Instruction pInstructionCert = pInfo.getCertUrl();
                                Instruction pInstructionLogout = pInfo.getCertLogout();
                                Instruction pInstructionTips = pInfo.getCertTips();
                                if (pInstructionCert != null) {
                                    chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NoRealName, pInstructionCert.url));
                                    return;
                                }
                                if (UfoAppConfig.enableNonage() &&
                                        pInstructionLogout != null) {
                                    chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.ForceLogout,
                                            new String[]{pInstructionLogout.title, pInstructionLogout.msg}));
                                    return;
                                }
                                if (pInstructionTips != null) {
                                    // The tips are stored on the shared launch params so they
                                    // travel down the chain; they do not block the launch.
                                    zennoRioLaunchParams().pTipsInstruction = pInstructionTips;
                                    chainCallback().onNext();
                                    return;
                                }
                            }
                            GULog.i("ZennoRioLaunchStep", "通过实名认证");
                            chainCallback().onNext();
                        }
                    });
        } else {
            GULog.i("ZennoRioLaunchStep", "未开启实名认证，跳过");
            // Calls the chain callback directly because no subscriber wraps it on this path.
            pCallback.onNext();
        }
    }
}

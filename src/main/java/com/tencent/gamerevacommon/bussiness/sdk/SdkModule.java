/*
 * Singleton that drives SDK start-up. It first fetches a login code through SdkRequest, then
 * stores the code and the user id in GmCgSDKConfig. Next it refreshes the server settings,
 * initializes GmCgSdk with a logger that forwards to UfoLog, and logs in through
 * GmCgSDKConfig.initSDK. A missing code, a request error or a failed login each reposts initSdk
 * with one fewer attempt. When attempts reach zero a toast is shown, and the listener is told only
 * of success.
 */
package com.tencent.gamerevacommon.bussiness.sdk;

import android.annotation.SuppressLint;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgLogger;
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.sdk.model.GetSdkLoginCodeResp;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

public class SdkModule extends BaseModule {

    private static final String TAG = SdkModule.class.getSimpleName();

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static SdkModule INSTANCE = new SdkModule();
    }

    private SdkModule() {
    }

    public static SdkModule getInstance() {
        return INNER.INSTANCE;
    }

    public interface LoginListener {
        void onSuccess();
    }

    /**
     * retryCount is the number of attempts left: with 3 there are at most three code fetches, and
     * at 0 the toast shows and the method stops without calling the listener.
     */
    public void initSdk(@IntRange(from = 1, to = 3) int retryCount, String userId, LoginListener loginListener) {

        UfoLog.i(TAG, "SdkModule/initSdk:retryCount = " + retryCount + ",userid = " + userId);

        if (retryCount <= 0) {
            TVToastUtils.showToastLong("初始化SDK失败");
            return;
        }

        SdkRequest.getInstance().getSdkLoginCode(new ITVCallBack<GetSdkLoginCodeResp>() {

            @Override
            public void onSuccess(@Nullable GetSdkLoginCodeResp result) {
                if (result == null || result.getResult() == null) {
                    UfoLog.i(TAG, "UserModule/onSuccess: result is null");

                    // The retry is posted through HandlerUtils rather than called in place, so it
                    // runs later instead of nesting inside this callback.
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            initSdk(retryCount - 1, userId, loginListener);
                        }
                    });
                    return;
                }

                // The order matters: initSDK reads the user id and key, and init resets the server
                // type to 1, so setServerType must follow it.
                GmCgSDKConfig.sUserId = userId;
                GmCgSDKConfig.sUserKey = result.getResult().getSzCode();
                GmCgSDKConfig.init(ApplicationUtils.getApp());
                GmCgSDKConfig.setServerType(TVConfig.getInstance().getSDKServerType());
                GmCgSdk.init(ApplicationUtils.getApp(), true, new GmCgLogger() {
                    @Override
                    public void v(String tag, String msg) {
                        UfoLog.v(tag, msg);
                    }

                    @Override
                    public void d(String tag, String msg) {
                        // Debug messages are logged at info level through UfoLog.i.
                        UfoLog.i(tag, msg);
                    }

                    @Override
                    public void i(String tag, String msg) {
                        UfoLog.i(tag, msg);
                    }

                    @Override
                    public void e(String tag, String msg) {
                        UfoLog.e(tag, msg);
                    }

                    @Override
                    public void w(String tag, String msg) {
                        UfoLog.w(tag, msg);
                    }
                }, 2, TVConfig.getInstance().getAppChannel());

                UfoLog.d(TAG, "SdkModule/SDK登录 onSuccess: CGGlbConfig.getAppContext() == null ? " + (CGGlbConfig.getAppContext() == null));

                // 登录SDK
                GmCgSDKConfig.initSDK(mContext, new GmCgSdkLoginListener() {
                    @Override
                    public void onGmCgSdkLoginResult(GmCgError error_code) {
                        // Only ErrorNone counts as success; every other code reposts initSdk with
                        // one fewer attempt.
                        if (GmCgError.ErrorNone == error_code) {
                            UfoLog.i(TAG, "UserModule/SDK登录成功");
                            //回调登陆成功
                            if (loginListener != null) {
                                loginListener.onSuccess();
                            }
                        } else {
                            //  初始化失败，重试
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    initSdk(retryCount - 1, userId, loginListener);
                                }
                            });
                            UfoLog.i(TAG, "UserModule/onGmCgInitFail " + error_code.getErrorCode() + " " + error_code.getErrorMsg());
                            UfoLog.i(TAG, "UserModule/" + error_code.getDetailErrorMsg());
                        }
                    }
                });
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.d(TAG, "UserModule/onError: " + error);

                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        initSdk(retryCount - 1, userId, loginListener);
                    }
                });
            }
        });
    }

    @Override
    public void trimMemory(int level) {

    }

    @Override
    public void lowMemory() {

    }
}

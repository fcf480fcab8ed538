/*
 * Connects the app's own account and logging to the cloud-game SDK. init gives the SDK a logger
 * that forwards each level to GULog, turns on its reports and applies a stored flag;
 * handleInitResult reports the init outcome to a listener. Login runs in two steps: the public
 * login fetches a login code from the server while the main account is signed in, and the private
 * overload builds the login config, pushes device identifiers and calls the SDK. The biz id,
 * server type and identity are static, so all instances share them, and update lets a
 * LoginStateObservable start login on sign-in.
 */
package com.tencent.gamermm.zennorio;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgLogger;
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg;
import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.comm.network.RetryFunc;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.LoginStateObservable;
import zennorio.login.LoginListenerAdapter;

import java.util.Observable;
import java.util.Observer;

import rx.schedulers.Schedulers;

/**
 * 基于GmcgSdk单元的包装实现
 */
public class GmCgSdkWrapper implements Observer {

    private static String mIdentity;                //用于登录的广义身份
    private static String mBizId;                   //用于登录的BizId
    private static int mServerType;
    public GmCgSdkListener mGmCgSdkListener;             //登录结果监听器

    /**
     * Writes bizId and serverType into the shared static fields, so the most recently built
     * wrapper decides what every later login sends; the listener may be null and is kept per
     * instance for update.
     */
    public GmCgSdkWrapper(String bizId, int serverType, @Nullable GmCgSdkListener initListener) {
        mBizId = bizId;
        mServerType = serverType;
        mGmCgSdkListener = initListener;
    }

    /**
     * 获取登录Gmcg账号使用的身份，如果未显示设置的话，默认使用主账号的身份
     *
     * @return 广义身份，主要用于登录Gmcg时的身份Identity
     */
    public static String getIdentity() {
        //如果显示设置了身份，那么使用显示设置的身份
        if (StringUtil.notEmpty(mIdentity)) {
            return mIdentity;
        }
        return GamerProvider.provideAuth().getAccountId();
    }

    /**
     * SDK初始化函数
     */
    public static void init(Context context) {
        GULog.w("perf", "init GmcgSdk");
        GmCgSdk.init(context.getApplicationContext(), true, new GmCgLogger() {

            @Override
            public void v(String tag, String content) {
                GULog.v(tag, content);
            }

            @Override
            public void d(String tag, String content) {
                GULog.d(tag, content);
            }

            @Override
            public void i(String tag, String content) {
                GULog.i(tag, content);
            }

            @Override
            public void w(String tag, String content) {
                GULog.w(tag, content);
            }

            @Override
            public void e(String tag, String content) {
                GULog.e(tag, content);
            }
        }, 1, GamerProvider.providerMonitor().getCompleteChannel());
        GmCgSdk.enableTdmReport(true, true);


        // Reads a stored boolean that defaults to false, so forceUseFsr gets true only when that
        // key was saved as true.
        boolean determineUseFsr = GamerProvider.provideStorage().getBooleanStorage(null, ".cg.force.use.fsr", false);
        GmCgSdk.forceUseFsr(determineUseFsr);
    }

    /**
     * 处理SDK初始化结果的方法
     */
    public static void handleInitResult(GmCgSdkListener listener, GmCgError error) {
        // listener may be null on both paths; on failure the error message is also shown as a
        // toast, and the error code is logged with the current thread's name.
        if (GmCgError.isOK(error)) {
            GULog.i("ufo", "gmcg sdk init success");
            if (null != listener) {
                listener.initSuccess();
            }
        } else {
            GULog.e("ufo", "gmcg sdk init fail: " + error.getErrorCode() + " " + Thread.currentThread().getName());
            GamerProvider.provideLib().showToastMessage(error.getErrorMsg());
            if (listener != null) {
                listener.initFailed(error);
            }
        }
    }

    /**
     * 初始化并登录gmcg sdk
     */
    public static void login(final GmCgSdkListener listener) {
        // With no main account signed in, nothing is requested and the listener gets neither
        // initSuccess nor initFailed, so sign-in has to be caught separately, which update does.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            GULog.i("perf", "gmcg sdk login account: " + getIdentity());
            // Requests a login code, retrying through RetryFunc before ResponseConvert unwraps the
            // response; subscribeOn(io) moves the request off the caller's thread, and with no
            // observeOn the callbacks below also run off the main thread.
            GamerProvider.provideComm()
                    .newReq(CGApiService.class)
                    .getLoginCode()
                    .retryWhen(new RetryFunc.Builder(5).setRetryDelayRadio(1.0f).build())
                    .map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorHandlingSubscriber<LoginCode>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            super.onErrorHappen(e);
                            if (null != listener) {
                                listener.initFailed(GmCgError.ErrorRequestFail);
                            }
                        }

                        @Override
                        public void onNext(LoginCode loginCode) {
                            GULog.i("cloud game", StringUtil.format("start init sdk, version: %s, id: %s",
                                    "3.0.0.241031170.8.1-SNAPSHOT", getIdentity()));
                            // Reads the static bizId and serverType when the code arrives, so a
                            // constructor call made while the request was pending changes what is
                            // sent.
                            login(mBizId, mServerType, getIdentity(), loginCode.szCode, listener);
                        }
                    });
        } else {
            GULog.w("perf", "未登录，不执行GmcgSdk.login操作");
        }
    }

    /**
     * Passing null or an empty string clears the override, because getIdentity only uses a
     * non-empty value.
     */
    public static void setIdentity(String identity) {
        mIdentity = identity;
    }

    /**
     * Gmcg,登录时的其它配置参数设置
     */
    private static void login(String bizId, int serverType, String identity, String loginCode, GmCgSdkListener listener) {
        GmCgSdkLoginCfg cfg = new GmCgSdkLoginCfg(bizId, identity, loginCode);
        cfg.setServerType(serverType);
        // Device identifiers are pushed before GmCgSdk.login is called; the adapter forwards the
        // SDK's login results to listener.
        setPrivacyDeviceInfo();
        GmCgSdk.login(cfg, new LoginListenerAdapter(listener));
    }

    /**
     * 把统一设备信息设置给云游戏SDK，QIMEI为空时重新获取
     */
    public static void setPrivacyDeviceInfo() {
        GUUnifyDeviceInfo deviceInfo = GUBaseApi.getUnifyDeviceInfo();

        GULog.i("cloud game", StringUtil.format("设置给云游戏SDK的OAID: %s, QIMEI: %s q36:" + deviceInfo.getQIMEI36(),
                deviceInfo.getOAID(), deviceInfo.getQIMEI()));

        //如果QIMEI空值处理
        if (TextUtils.isEmpty(deviceInfo.getQIMEI())) {
            // An empty QIMEI is refilled from the beacon report and written back into deviceInfo,
            // so the call below passes that value; it can still be empty if the beacon has none.
            GULog.w("cloud game", "QIMEI为空，重新设置");
            deviceInfo.setQIMEI(GUMonitorBeaconReport.getQimei());
            GULog.w("cloud game", "重新设置后的QIMEI: " + deviceInfo.getQIMEI());
        }


        GULog.i("cloud game", CGSystemUtil.getStackTrackString());
        // Arguments are matched by position to the SDK method, and the same QIMEI value fills two
        // consecutive parameters.
        GmCgSdk.setPrivacyDeviceInfo(
                deviceInfo.getIMEI(),
                deviceInfo.getAndroidID(),
                deviceInfo.getXID(),
                deviceInfo.getOAID(),
                deviceInfo.getQIMEI(),
                deviceInfo.getQIMEI(),
                deviceInfo.getBuildModel(),
                deviceInfo.getBuildBrand(),
                deviceInfo.getBuildManufacturer(),
                deviceInfo.getBuildHardware(),
                deviceInfo.getBuildBoard()
        );
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginStateObservable) {
            //主账号登录状态变化，大于0表示已登录
            int flag = (int) arg;
            // Only LoginStateObservable events reach here, and arg must be an Integer or the cast
            // throws; a positive flag starts the login-code request with this instance's listener,
            // while 0 or a negative value does nothing.
            if (flag > 0) {
                GULog.i("cloud game", "获取sdk login code, bizId: " + mBizId);
                GULog.w("perf", "GmcgSdk login with account: " + GamerProvider.provideAuth().getAccountId());
                login(mGmCgSdkListener);
            }
        }
    }
}

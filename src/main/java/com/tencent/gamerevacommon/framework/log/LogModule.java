/*
 * Sets up the shared GU logging task once at startup. init builds a GULogConfig from the app
 * channel, application id and current user id, then hands it to GULogTask. Under the Jiguang build
 * configuration this setup is skipped after the base init. release only logs.
 */
package com.tencent.gamerevacommon.framework.log;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.gamematrix.gubase.log.api.GULogConfig;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.BaseModule;

/**
 * 日志模块
 */
public class LogModule extends BaseModule {

    private static final String TAG = LogConfig.TAG;

    /**
     * 内部类延迟创建单例对象
     */
    private static class INNER {
        /**
         * Holder class, so the single LogModule is created lazily on the first getInstance call.
         */
        @SuppressLint("StaticFieldLeak")
        static LogModule INSTANCE = new LogModule();
    }

    /**
     * 获取单例
     *
     * @return 获取单例对象
     */
    public static LogModule getInstance() {
        return INNER.INSTANCE;
    }


    /**
     * 模块初始化
     */
    @Override
    public void init(Context context) {
        super.init(context);

        // The base init has already run, so only the GU log setup is skipped here.
        if (TVConfig.getInstance().isForJiguang()) {
            return;
        }

        //在模块该方法中完成初始化操作
        UfoLog.i(TAG, "UfoLogModule/init: ");
        // The uid is read once, here. It stays empty when no user is logged in, and a later login
        // does not update the config built below.
        String uid = "";
        if (UserModule.getInstance().isLogin()) {
            uid = UserModule.getInstance().getUser().getUserId();
        }
        GULogConfig config = new GULogConfig.Builder(context)
                .setAppChannel(TVConfig.getInstance().getAppChannel())
                .setAppId(TVConfig.getInstance().getApplicationId())
                .setUid(uid)
                .build();
        GULogTask.getInstance().initConfig(config);
    }

    /**
     * 模块释放
     */
    @Override
    public void release() {
        //模块该方法中完成资源的释放操作
        UfoLog.i(TAG, "UfoLogModule/release: ");
    }
}

/*
 * Singleton that groups eight framework modules and drives their lifecycle together. initAll must
 * come first. It hands the config provider to ConfigModule, then runs this module's own init, and
 * then inits each grouped module in the order the constructor added them. release, lowMemory and
 * trimMemory pass the call to every module in that same order.
 */
package com.tencent.gamerevacommon;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.sdk.SdkModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.IModule;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.log.LogModule;
import com.tencent.gamerevacommon.framework.request.RequestModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TVFrameWorkModule extends BaseModule {
    private static final String TAG = "TVFrameWorkModule";
    /**
     * Synchronized list whose order, fixed in the constructor, sets the order of init and release.
     */
    private List<IModule> mModules = Collections.synchronizedList(new ArrayList<>());

    private TVFrameWorkModule() {
        mModules.add(CacheModule.getInstance());
        mModules.add(LogModule.getInstance());
        mModules.add(RequestModule.getInstance());
        mModules.add(UserModule.getInstance());
        mModules.add(GameModule.getInstance());
        mModules.add(ConfigModule.getInstance());
        mModules.add(NetStatusModule.getInstance());
        mModules.add(SdkModule.getInstance());
    }

    public static TVFrameWorkModule getInstance() {
        // Served from the holder class, so the instance is created on the first call, and JVM
        // class initialization makes that creation thread-safe.
        return INNER.INSTANCE;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Returns after the base init but skips the monitor report setup.
        if (TVConfig.getInstance().isForJiguang()) {
            return;
        }
        GmMcMonitorBeaconReport.getInstance().GUFirebaseInit(context, TVConfig.getInstance().getSDKAppBizNo(),
                TVConfig.getInstance().getAppChannel(), TVConfig.getInstance().getSDKServerChannel(), true);
    }

    public void initAll(Context context, ITVConfig provider) {
        // The provider is set before anything else runs, including this module's own init, which
        // reads TVConfig.
        ConfigModule.getInstance().setProvider(provider);
        // Calling init alone does not initialize the grouped modules; only initAll loops over
        // them.
        init(context);
        for (IModule module : mModules) {
            module.init(context);
        }
    }

    @Override
    public void release() {
        for (IModule module : mModules) {
            module.release();
        }
    }

    @Override
    public void lowMemory() {
        for (IModule module : mModules) {
            module.lowMemory();
        }
    }

    @Override
    public void trimMemory(int level) {
        // Passes the same level to every module unchanged.
        for (IModule module : mModules) {
            module.trimMemory(level);
        }
    }

    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static TVFrameWorkModule INSTANCE = new TVFrameWorkModule();
    }
}

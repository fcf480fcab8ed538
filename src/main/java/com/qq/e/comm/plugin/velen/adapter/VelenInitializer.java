/*
 * Connects the library's report, log and scheduler hooks to SDK adapters and loads the cache
 * configuration once per process. getInstance creates the single instance, and its constructor
 * builds the adapters. init then registers them and initializes VelenCacheConfig, which
 * FileCacheCleaner and DownloadManager read when they initialize their fields. Both steps use
 * double-checked locking on the class object.
 */
package com.qq.e.comm.plugin.velen.adapter;

import android.content.Context;

import com.qq.e.comm.plugin.velen.VelenCore;
import com.qq.e.comm.plugin.velen.log.VelenLogManager;
import com.qq.e.comm.plugin.velen.log.VelenLogger;
import com.qq.e.comm.plugin.velen.report.ReportListener;
import com.qq.e.comm.plugin.velen.report.ReportManager;
import com.qq.e.comm.plugin.velen.thread.ThreadManager;
import com.qq.e.comm.plugin.velen.thread.TaskScheduler;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class VelenInitializer {

    private static volatile VelenInitializer sInstance;

    private volatile boolean mInitialized = false;

    /**
     * These fields hold the only strong references to the adapters, because the managers receive
     * WeakReference wrappers; without the fields the adapters could be garbage-collected while
     * still registered.
     */
    private ReportListener reportListener;
    private VelenLogger logger;
    private TaskScheduler threadScheduler;

    private VelenInitializer() {
        reportListener = new ReportAdapter();
        logger = new LogAdapter();
        threadScheduler = new DelayedTaskAdapter();

    }

    public static VelenInitializer getInstance() {
        if (sInstance == null) {
            synchronized (VelenInitializer.class) {
                if (sInstance == null) {
                    sInstance = new VelenInitializer();
                }
            }
        }
        return sInstance;
    }

    private void registerModules() {
        ReportManager.registerListener(new WeakReference<ReportListener>(reportListener));
        VelenLogManager.registerLogger(new WeakReference<VelenLogger>(logger));
        ThreadManager.registerScheduler(new WeakReference<TaskScheduler>(threadScheduler));
    }

    private void initModule(Context context) {
        // 资源化配置初始化
        VelenCore.VelenCacheConfig.init(context);
    }


    public void init(Context context) {
        GDTLogger.i(String.format("init %b", mInitialized));

        // This check runs without the lock, and the volatile flag makes a finished init visible to
        // other threads. The check is repeated under the lock so that exactly one caller registers
        // the modules and loads the config.
        if (mInitialized) {
            return;
        }

        synchronized (VelenInitializer.class) {
            if (mInitialized) {
                return;
            }

            mInitialized = true;

            // 注册全部 Module
            registerModules();
            // 初始化各个 module
            initModule(context);
        }
    }

}

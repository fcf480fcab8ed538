/*
 * Singleton that creates the fusion SDK service implementations once and registers them with
 * ServiceManager on the first call to registerServices. It also holds a weak reference to an
 * ADListener. The constructor turns on console logging when the SM integer "enable_console_log"
 * equals 1, then builds (interface class, implementation) pairs in a fixed order. It also
 * registers SplashEventHandlerCenter with the event service right away, at construction, not when
 * services are registered. It keeps the net data and adapter instances in fields, and
 * getAdapterService returns the adapter.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.service;

import android.util.Pair;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.settings.ConfigServiceImpl;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.SplashEventHandlerCenter;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.download.ResDownloadServiceImpl;
import com.qq.e.comm.plugin.util.LogServiceImpl;
import com.qq.e.comm.plugin.util.ThreadServiceImpl;
import com.tencent.ams.fusion.service.Service;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.config.ConfigService;
import com.tencent.ams.fusion.service.log.LogService;
import com.tencent.ams.fusion.service.resdownload.ResDownloadService;
import com.tencent.ams.fusion.service.splash.data.FusionAdapterService;
import com.tencent.ams.fusion.service.splash.data.SplashNetDataService;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService;
import com.tencent.ams.fusion.service.splash.preload.SplashPreloadService;
import com.tencent.ams.fusion.service.splash.preload.task.impl.SplashPreloadServiceImpl;
import com.tencent.ams.fusion.service.splash.select.SplashSelectOrderService;
import com.tencent.ams.fusion.service.splash.select.task.impl.SplashSelectOrderServiceImpl;
import com.tencent.ams.fusion.service.thread.ThreadService;
import com.tencent.ams.fusion.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashServiceRegistry {

    /**
     * This flag is set to true before registerService runs, so a concurrent second caller returns
     * before registration has finished, and if registration throws it is never retried.
     */
    private volatile boolean initialized;

    /**
     * The pairs are passed to registerService in the order they are added in the constructor.
     */
    private List<Pair<Class<? extends Service>, Service>> services;

    private SplashNetDataServiceImpl netDataService;

    private SplashAdapterServiceImpl adapterService;

    /**
     * A weak reference does not keep the listener alive, so getListener can return null once it
     * has been garbage collected.
     */
    private WeakReference<ADListener> listenerRef;

    /**
     * The field is volatile so the double-checked locking in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile SplashServiceRegistry instance;

    public static SplashServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (SplashServiceRegistry.class) {
                if (instance == null) {
                    instance = new SplashServiceRegistry();
                }
            }
        }
        return instance;
    }

    private SplashServiceRegistry() {
        services = new ArrayList<>();
        // The null checks mean console logging is off when the manager or SM is missing, or when
        // the value is anything other than 1.
        boolean isConsoleLogEnabled =
                GDTADManager.getInstance() != null
                        && GDTADManager.getInstance().getSM() != null
                        && GDTADManager.getInstance().getSM().getInteger("enable_console_log", 0) == 1;
        LogUtil.setDebug(isConsoleLogEnabled);
        // 添加LogService
        services.add(new Pair<>(LogService.class, new LogServiceImpl()));
        // 添加ThreadService
        services.add(new Pair<>(ThreadService.class, new ThreadServiceImpl()));
        // 添加ConfigService
        services.add(new Pair<>(ConfigService.class, new ConfigServiceImpl()));
        // 添加ResDownloadService
        services.add(
                new Pair<>(
                        ResDownloadService.class, new ResDownloadServiceImpl()));
        // 消息监听中心
        ServiceManager.getInstance()
                .getEventService()
                .register(new SplashEventHandlerCenter());
        // 添加SplashNetDataService
        netDataService = new SplashNetDataServiceImpl();
        services.add(new Pair<>(SplashNetDataService.class, netDataService));
        // 添加SplashCacheDataService
        services.add(
                new Pair<>(
                        SplashCacheDataService.class,
                        new SplashCacheDataServiceImpl()));
        // 添加SplashSelectOrderService
        services.add(
                new Pair<>(
                        SplashSelectOrderService.class, new SplashSelectOrderServiceImpl()));
        // 添加SplashPreloadService
        services.add(
                new Pair<>(
                        SplashPreloadService.class, new SplashPreloadServiceImpl()));
        // 添加FusionAdapterService
        adapterService = new SplashAdapterServiceImpl();
        // This is the same instance that getAdapterService returns.
        services.add(
                new Pair<>(FusionAdapterService.class, adapterService));
    }

    public void registerServices() {
        if (initialized) {
            return;
        }
        // This locks the class object, the same monitor getInstance uses, which is enough to make
        // the check-and-set atomic.
        synchronized (SplashServiceRegistry.class) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        // Registration runs outside the lock, once, and only by the caller that set the flag.
        ServiceManager.getInstance().registerService(services);
    }


    public SplashAdapterServiceImpl getAdapterService() {
        return adapterService;
    }

    public ADListener getListener() {
        // This returns null when no listener was ever set, after clearListener, or after the
        // listener has been collected.
        return null != listenerRef ? listenerRef.get() : null;
    }

    public void clearListener() {
        this.listenerRef = null;
    }

    public void setListener(ADListener listener) {
        // Each call replaces the earlier reference, so only the most recent listener is kept.
        this.listenerRef = new WeakReference<>(listener);
    }
}

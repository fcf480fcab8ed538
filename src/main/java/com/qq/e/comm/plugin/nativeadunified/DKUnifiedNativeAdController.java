/*
 * Loads a Hippy-based dynamic ad view and reports the outcome once to a ShowListener. The
 * constructor reads settings and builds an exposure checker. show() checks its inputs, posts a
 * main-thread timeout and hands off to showDynamicView on a background executor. showDynamicView
 * gets the engine from initEngine, which blocks while a new engine starts, then builds creation
 * params and asks the engine for a view on the UI thread. The created view is added to the
 * caller's container and exposure checking starts. The engine, containerView and listener fields
 * are shared by the caller thread, the executor, the UI thread and engine callbacks, and clear()
 * tears them all down.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.Metric.MetricReporter;
import com.qq.e.comm.plugin.base.ad.model.AdBaseModel;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.services.ExposureChecker;
import com.qq.e.comm.plugin.nativeadunified.data.PassThroughHolder;
import com.qq.e.comm.plugin.nativeadunified.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.HippyInitMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.UnifiedNativeAdMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.listener.LoadListener;
import com.qq.e.comm.plugin.nativeadunified.listener.NativeAdError;
import com.qq.e.comm.plugin.nativeadunified.listener.ShowListener;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.NullCheckUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * closeHandler is given this object as its visibilityChecker in initHandlers, so isAdVisible below
 * answers for it.
 */
public class DKUnifiedNativeAdController implements UnifiedNativeAdMethodHandler.VisibilityChecker {
    /**
     * Cloud logger for show milestones and errors, while GDTLogger carries the local trace lines.
     */
    private static final CloudLogger logger = CloudLogger.of("native_unified");

    /**
     * True when debug mode is on or the "hippyEngineDebugEnable" setting is enabled. It turns on
     * Hippy debug init params, lets onViewCreate accept a view with no load listener, and skips
     * the real-time bundle fetch.
     */
    private boolean debugEnabled;
    /**
     * Milliseconds initEngine waits for engine init before giving up, from "loadHippyViewTimeout"
     * with 5000 as the default.
     */
    private long loadTimeout;

    /**
     * Set by show before any input check, then read by showDynamicView, initEngine and the
     * lifecycle register and unregister methods.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * These four fields are volatile because they are written and read on the caller thread, the
     * executor thread, the UI thread and engine callback threads.
     */
    private volatile LoadListener loadListener;
    private volatile DKEngine engine = null;
    private volatile View containerView = null;
    private volatile ShowListener showListener = null;

    /**
     * Gates only the onResume forwarding in the lifecycle callbacks; onStop is forwarded whether
     * or not this is set.
     */
    private boolean resumeEnabled = false;

    /**
     * Non-null only while registered, so registerActivityLifecycle creates and registers at most
     * one instance until unregisterActivityLifecycle nulls it again.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * Zero-length array used only as the monitor in initEngine, so two callers cannot each build
     * an engine.
     */
    private final byte[] lock = new byte[0];

    /**
     * Kept in a field because ExposureChecker is handed only a WeakReference to it; without this
     * strong reference the callback could be collected before it fires.
     */
    private TangramExposureCallback exposureCallback;
    private ExposureChecker exposureChecker; // 曝光检测

    /**
     * Wraps whatever containerView holds at call time. onViewCreate calls this only after the
     * stored view has been added to the container.
     */
    public void startExposureCheck() {
        if (exposureChecker != null) {
            exposureChecker.startCheck(new WeakReference<View>(getContainerView()));
        }
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * Teardown order: drop both listeners so no later callback reaches the caller, detach the
     * view, cancel the pending timeout, unregister lifecycle callbacks, then unregister handlers
     * and destroy the engine. Any throwable is logged and swallowed. notifyShowFailed calls this
     * on the UI thread after every failure.
     */
    public void clear() {
        GDTLogger.i("DKUnifiedNativeAdController: clear");

        try {
            loadListener = null;
            showListener = null;

            clearContainerView();

            if (mainHandler != null) {
                mainHandler.removeCallbacks(initTimeoutTask);
            }

            unregisterActivityLifecycle();

            // Local copy of the volatile field, so the three unregister calls and onDestroy all
            // act on the same engine even if another thread nulls the field meanwhile.
            DKEngine dkEngine = engine;
            if (dkEngine != null) {
                dkEngine.unregisterMethodHandler(loadHandler);
                dkEngine.unregisterMethodHandler(closeHandler);
                dkEngine.unregisterMethodHandler(viewHandler);
                dkEngine.onDestroy();
            }
            engine = null;

            containerView = null;
        } catch (Throwable throwable) {
            GDTLogger.e("DKUnifiedNativeAdController: [clear] error: " + throwable.getMessage(), throwable);
        }
    }

    /**
     * Reports only whether onViewCreate has stored a view and clear has not nulled it; it does not
     * measure on-screen area.
     */
    @Override
    public boolean isAdVisible() {
        if (containerView != null) {
            return true;
        }
        GDTLogger.e("DKUnifiedNativeAdController: containerView = null,view is not visible");
        return false;
    }

    /**
     * False until the exposure callback fires; nothing in this class resets it.
     */
    private boolean exposed;
    /**
     * Posted by show and run on the main looper; if no terminal path has removed it by then, it
     * reports error 100 through notifyShowFailed, which also clears the controller.
     */
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            GDTLogger.w("DKUnifiedNativeAdController: init timeout.");
            NativeAdError adError = new NativeAdError(100, "hippy init timeout!");
            notifyShowFailed(adError);
        }
    };
    /**
     * All four handlers are created together in initHandlers and registered on the engine being
     * built, each bound to the loadListener of that moment.
     */
    private HippyInitMethodHandler bundleHandler;
    private CommonMethodHandler loadHandler;
    private UnifiedNativeAdMethodHandler closeHandler;
    private VideoPlayerMethodHandler viewHandler;

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread whatever thread calls
     * show.
     */
    private volatile Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filtered list from setApiProviders, appended to the Hippy init providers in
     * onWillCreateEngine, so it only affects engines created after it is set.
     */
    private List<HippyAPIProvider> apiProviders;
    private AdData adData;
    private JSONObject adParams;

    /**
     * adData must be non-null, since getAdId() is called on it directly below; adParams and the ad
     * id are passed to ExposureChecker.create.
     */
    public DKUnifiedNativeAdController(LoadListener loadListener, AdData adData, JSONObject adParams) {
        GDTLogger.i("DKUnifiedNativeAdController: DKUnifiedNativeAdController, thread: " + Thread.currentThread()
                + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        // 读取配置并赋值给字段
        debugEnabled = DebugConfig.isDebugMode() || SettingsManager.isEnabled("hippyEngineDebugEnable", 0, 1);
        loadTimeout = SettingsManager.getInt("loadHippyViewTimeout", 5000);
        this.loadListener = loadListener;
        this.adData = adData;
        this.adParams = adParams;

        // When the checker reports exposure, the Hippy instance is resumed first, then the flag is
        // set and passed on to closeHandler.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> weakReference) {
                // 首先：恢复 Hippy 实例
                resumeHippyInstance();

                // 更新曝光状态并触发回调
                exposed = true;
                // Stops further checking once exposure has been seen, so the callback is not
                // expected to repeat.
                if (exposureChecker != null) {
                    exposureChecker.onExposureDestroy(); // 曝光成功后清理检测
                }
                onVisibilityChanged(isExposed());
            }
        };
        // Per-ad settings with 100 as the default for both; their units and meaning are defined by
        // ExposureChecker.
        long frequency = SettingsManager.getIntForPos(adData.getAdId(),
                "unifiedDymamicPlayDetectionFrequency", 100);
        int ratio = SettingsManager.getIntForPos(adData.getAdId(),
                "unifiedDymamicPlayDetectionArea", 100);
        exposureChecker =
                ExposureChecker.create(this.adParams, new WeakReference<TangramExposureCallback>(exposureCallback),
                        this.adData.getAdId(), frequency, ratio);
    }

    public boolean isExposed() {
        return exposed;
    }

    /**
     * No-op until initHandlers has created closeHandler.
     */
    public void onVisibilityChanged(boolean visible) {
        if (closeHandler != null) {
            closeHandler.setVisible(visible);
        }
    }

    private void resumeHippyInstance() {
        if (engine != null) {
            engine.sendEvent("@hippy:resumeInstance", null);
        }
    }

    /**
     * Reached from onViewInitialized and from the bundle handler's init-finished callback. Because
     * the listener is nulled after its first use, only the first of these reaches the caller. Each
     * call still cancels the timeout.
     */
    private void onShowSuccess() {
        logger.log("DKUnifiedNativeAdController: show success");

        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read on the UI thread at run time, so a clear() that happened in between leaves
                // this null and nothing is delivered.
                ShowListener listener = showListener;
                if (listener != null) {
                    listener.onSuccess(engine);
                    showListener = null;
                }
            }
        });
    }

    /**
     * Logs -1 for both codes when adError is null. The timeout is cancelled at once. The listener
     * call and clear() run later on the UI thread.
     */
    private void notifyShowFailed(final NativeAdError adError) {
        logger.logError("DKUnifiedNativeAdController: show failed, errorCode="
                + (adError != null ? adError.getErrorCode() : -1)
                + ", subErrorCode="
                + (adError != null ? adError.getSubErrorCode() : -1));
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowListener listener = showListener;
                if (listener != null) {
                    listener.onFailed(adError);
                    showListener = null;
                }

                // Runs even when no listener is left, so a failure reported after a success still
                // tears down the engine and view.
                clear();
            }
        });
    }

    /**
     * Detaching from the parent is a view operation, so both the removal and the nulling are
     * posted to the UI thread.
     */
    private void clearContainerView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeFromParent(containerView);
                containerView = null;
            }
        });
    }

    /**
     * Returns "" when adData is null; the value is only used as the ad id argument of
     * MetricReporter.report.
     */
    private String getAdId() {
        String adId = "";
        AdBaseModel adData = this.adData;
        if (adData != null) {
            adId = adData.getAdId();
        }
        return adId;
    }

    public void setResumeEnabled(boolean enabled) {
        resumeEnabled = enabled;
    }

    /**
     * Returns the checker built in the constructor; it is never replaced.
     */
    public ExposureChecker getExposureChecker() {
        return this.exposureChecker;
    }

    /**
     * Accepts a raw List and keeps only HippyAPIProvider elements, silently dropping the rest. For
     * example, [providerA, "x", providerB] becomes [providerA, providerB]. A null argument keeps
     * the previous list, and a non-null one replaces it.
     */
    public void setApiProviders(List apiProviders) {
        try {
            if (apiProviders != null) {
                this.apiProviders = new ArrayList<HippyAPIProvider>();
                for (int i = 0; i < apiProviders.size(); i++) {
                    if (apiProviders.get(i) instanceof HippyAPIProvider) {
                        this.apiProviders.add((HippyAPIProvider) apiProviders.get(i));
                    }
                }
            }
        } catch (Throwable throwable) {
            GDTLogger.e("DKUnifiedNativeAdController: setAPPProviders error：" + throwable);
        }
    }

    /**
     * Public entry point. The listener and context are stored before validation so an input error
     * (101: context gone or empty moduleId) still reaches this listener. Otherwise the timeout is
     * armed and the real work moves off the calling thread.
     */
    public void show(WeakReference<Context> contextWeakReference, final String moduleId,
            final ShowListener showListener, final NativeAdContainer container, final Activity activity) {
        logger.log("DKUnifiedNativeAdController: show start, hasContext=" + NullCheckUtil.isValid(contextWeakReference)
                + ", hasModuleId=" + !TextUtils.isEmpty(moduleId)
                + ", hasActivity=" + (activity != null));

        this.showListener = showListener;
        this.contextRef = contextWeakReference;

        if (!NullCheckUtil.isValid(contextWeakReference) || TextUtils.isEmpty(moduleId)) {
            GDTLogger.w("DKUnifiedNativeAdController: activity is null or data is null");
            notifyShowFailed(new NativeAdError(101, "init input params error!"));
            return;
        }

        if (mainHandler != null) {
            // The timeout is posted before the background task is queued. Each terminal path
            // (onShowSuccess, notifyShowFailed, clear) removes it. If it fires first, it reports
            // error 100 and clears the controller.
            mainHandler.postDelayed(initTimeoutTask, SettingsManager.getInt("loadHippyViewTimeout", 5000));
        }

        // Runs on an executor because initEngine can block on its latch for up to loadTimeout
        // milliseconds.
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                showDynamicView(moduleId, container, activity);
            }
        });
    }

    /**
     * Fails with 103 when the context is gone or no activity was given, and with 104 when
     * initEngine returns null, including the case where engine init times out. After that it
     * builds the view params and creates the view on the activity's UI thread.
     */
    private void showDynamicView(final String moduleId, final NativeAdContainer container,
            final Activity activity) {

        GDTLogger.i("DKUnifiedNativeAdController: showDynamicView with mModuleId = " + moduleId);

        if (!NullCheckUtil.isValid(contextRef) || activity == null) {
            GDTLogger.w("DKUnifiedNativeAdController: showDynamicView activity is null");
            notifyShowFailed(new NativeAdError(103, "showDynamicView activity is null"));
            return;
        }
        // The bundle path is looked up before the engine exists. An empty result is retried below
        // only outside debug mode.
        String bundlePath = DKEngine.getBundlePath(moduleId);
        GDTLogger.w("DKUnifiedNativeAdController: bundlePath: " + bundlePath);
        engine = initEngine(moduleId, activity);
        if (engine == null) {
            GDTLogger.w("DKUnifiedNativeAdController: engine is null");
            notifyShowFailed(new NativeAdError(104, "engine is null is null!"));
            UnifiedAdReporter.report(1400003, adData);
            // These report codes also cover onEngineInitializeError, so an engine init failure and
            // a null engine show up as one failure kind.
            MetricReporter.report(30090L, getAdId(), 1, 0);
            return;
        }

        // Real-time lookup waits up to 3000 ms on this executor thread; in debug mode the path
        // stays as looked up, even if empty.
        if (!debugEnabled && TextUtils.isEmpty(bundlePath)) {
            GDTLogger.w("DKUnifiedNativeAdController: local unified bundle path is empty.");
            bundlePath = DKEngine.getBundlePathRealTime(moduleId, 3000L);
        }
        // Creation params for createView. PKAN falls back to "pcad-native" for an empty moduleId,
        // PKAT is fixed at "8", PKJFP carries the bundle path, and PKDV is added only when
        // "hippyEnableJsVersionCheck" is enabled.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("PKAN", TextUtils.isEmpty(moduleId) ? "pcad-native" : moduleId);
        params.put("PKAT", "8");
        params.put("PKJFP", bundlePath);
        if (SettingsManager.isEnabled("hippyEnableJsVersionCheck", 1, 1)) {
            params.put("PKDV", PassThroughHolder.getInstance().getPassThroughInfo());
        }
        // Uses the passed activity's UI thread. createView and its listener callbacks touch views
        // and must not run on the executor.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DKEngine.CreateViewInfo createViewInfo = new DKEngine.CreateViewInfo();
                    createViewInfo.context = contextRef.get();
                    // On a first show this is still null, because containerView is only set from
                    // onViewCreate.
                    createViewInfo.container = containerView;
                    createViewInfo.params = params;

                    createViewInfo.onViewCreateListener = new DKEngine.OnViewCreateListener() {
                        @Override
                        public void onViewCreateStart() {

                        }

                        @Override
                        public boolean onInterceptViewCreate(View view, int errorCode, Runnable beginLoadAction) {
                            return false;
                        }

                        @Override
                        public void onViewCreate(final View view, int errorCode) {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewCreate, view: " + view + ", errorCode: " + errorCode);

                            // Accepts the view only for errorCode 9000, with a load listener
                            // present (or debug mode), and once closeHandler exists. Any other
                            // case fails with 105. After clear() nulls loadListener, a late view
                            // is rejected outside debug mode.
                            if (errorCode == 9000 && (debugEnabled || loadListener != null)
                                    && closeHandler != null) {

                                // The same view is shared with closeHandler and loadHandler, and
                                // storing it here makes isAdVisible return true.
                                containerView = view;

                                closeHandler.view = view;

                                CommonMethodHandler loadHandler1 = loadHandler;
                                if (loadHandler1 != null) {
                                    loadHandler1.setView(view);
                                }

                                // The view is detached from any earlier parent first and added
                                // only if that left it parentless. Exposure checking starts only
                                // after the add, so a null container means no exposure tracking.
                                DynamicUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtil.removeFromParent(view);
                                        if (container != null && view.getParent() == null) {
                                            container.addView(view);
                                            startExposureCheck();
                                        }
                                    }
                                });
                            } else {
                                logger.logError("DKUnifiedNativeAdController: view create failed, errorCode="
                                        + errorCode);
                                NativeAdError adError = new NativeAdError(105, "view create error!");
                                notifyShowFailed(adError);
                            }
                        }

                        @Override
                        public void onViewLoadComplete() {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewLoadComplete");
                        }

                        // Reports init success metrics, then reports success to the caller through
                        // onShowSuccess.
                        @Override
                        public void onViewInitialized() {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewInitialized");
                            UnifiedAdReporter.report(1400004, adData);
                            MetricReporter.report(30091L, getAdId(), 1, 0);
                            onShowSuccess();
                        }

                        // The engine's errorCode becomes the sub-code of error 106.
                        @Override
                        public void onViewInitializeError(int errorCode) {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewInitializeError, errorCode: " + errorCode);
                            NativeAdError adError = new NativeAdError(106, errorCode, "on view initialize error!");
                            UnifiedAdReporter.report(1400005, adData);
                            MetricReporter.report(30092L, getAdId(), 1, 0);
                            notifyShowFailed(adError);
                        }
                    };
                    // Any throwable while building the info or creating the view becomes error
                    // 120.
                    engine.createView(createViewInfo);
                } catch (Throwable throwable) {
                    logger.logError("DKUnifiedNativeAdController: create view exception", throwable);
                    notifyShowFailed(new NativeAdError(120, "unknown error!"));
                }
            }
        });
    }

    /**
     * Acts only when the stored context is an Application, the same condition under which
     * registerActivityLifecycle registered the callbacks.
     */
    private void unregisterActivityLifecycle() {
        GDTLogger.d("DKUnifiedNativeAdController: unregisterActivityLifecycle");
        if (!NullCheckUtil.isValid(contextRef)) {
            return;
        }

        Application app = null;
        if (contextRef.get() instanceof Application && contextRef != null) {
            app = (Application) contextRef.get();
        }

        if (app != null && lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * 初始化Hippy引擎，已有引擎时直接返回
     *
     * @param moduleId 模块ID
     * @param activity 当前Activity
     */
    private DKEngine initEngine(final String moduleId, final Activity activity) {
        // Returns null when the context is gone; showDynamicView then reports 104.
        if (!NullCheckUtil.isValid(contextRef)) {
            GDTLogger.i("DKUnifiedNativeAdController: init engine error. activity is null");
            return null;
        }

        // Fast path without the lock for an already published engine; the check is repeated inside
        // the lock because another thread may publish one in between.
        DKEngine enginePrev = engine;
        if (enginePrev != null) {
            GDTLogger.i("DKUnifiedNativeAdController: engine exits.");
            return engine;
        }

        synchronized (lock) {
            GDTLogger.i("DKUnifiedNativeAdController: initEngine");
            if (engine != null) {
                return engine;
            }

            // One-element array so the anonymous listener below can reach the engine under
            // construction.
            final DKEngine[] engineHolder = new DKEngine[]{new DKHippyEngine()};
            // Handlers are created and registered on the new engine before createEngine is called.
            initHandlers(engineHolder[0], activity);

            Map<String, String> engineParam = new HashMap<String, String>();
            engineParam.put("PKAN", moduleId);
            engineParam.put("PKIDM", debugEnabled ? "1" : "0");

            // Released by either init callback. If await times out, abandoned is set under its own
            // monitor, and a late onEngineInitialized then destroys the engine instead of
            // publishing it. Example: loadTimeout 5000, init finishes at 6000 ms; abandoned is
            // already true, so the engine is destroyed, engine stays null and showDynamicView has
            // already reported 104.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final boolean[] abandoned = new boolean[]{false};
            try {
                GDTLogger.i("DKUnifiedNativeAdController: create engine");
                engineHolder[0].createEngine(contextRef.get(), engineParam, new DKEngine.OnCreateEngineListener() {
                    @Override
                    public void onWillCreateEngine() {
                        // Runs before the engine is built. In debug mode it sets debugMode,
                        // enableLog and the debug server host on the init params. It then appends
                        // a snapshot copy of apiProviders to the init providers, creating that
                        // list if absent.
                        try {
                            if (engineHolder[0] instanceof DKHippyEngine) {
                                HippyEngine.EngineInitParams initParams = ((DKHippyEngine) engineHolder[0]).getInitParams();
                                if (initParams != null && debugEnabled) {
                                    initParams.debugMode = true;
                                    initParams.enableLog = true;
                                    initParams.debugServerHost = "localhost:38989";
                                }
                                List<HippyAPIProvider> providers = initParams.providers;
                                if (providers == null) {
                                    providers = new ArrayList<HippyAPIProvider>();
                                    initParams.providers = providers;
                                }

                                if (apiProviders != null) {
                                    List<HippyAPIProvider> hippyAPIProviders = new CopyOnWriteArrayList<HippyAPIProvider>(apiProviders);
                                    providers.addAll(hippyAPIProviders);
                                }
                            }
                        } catch (Throwable throwable) {
                            logger.logError("DKUnifiedNativeAdController: prepare engine params exception", throwable);
                        }
                    }

                    @Override
                    public void onEngineInitialized() {
                        GDTLogger.i("DKUnifiedNativeAdController: onEngineInitialized");
                        synchronized (abandoned) {
                            if (abandoned[0]) {
                                engineHolder[0].onDestroy();
                                return;
                            }
                            engine = engineHolder[0];
                            registerActivityLifecycle(activity);
                        }
                        countDownLatch.countDown();
                        UnifiedAdReporter.report(1400002, adData);
                        MetricReporter.report(30089L, getAdId(), 1, 0);
                    }

                    @Override
                    public void onEngineInitializeError(int errorCode) {
                        GDTLogger.i("DKUnifiedNativeAdController: onEngineInitializeError, errorCode: " + errorCode);
                        NativeAdError adError = new NativeAdError(102, errorCode, "engine initialize error!");
                        notifyShowFailed(adError);
                        engine = null;
                        unregisterActivityLifecycle();
                        countDownLatch.countDown();
                    }
                });
                // await returns false on timeout, and initEngine then returns the still-null
                // engine field.
                if (!countDownLatch.await(loadTimeout, TimeUnit.MILLISECONDS)) {
                    synchronized (abandoned) {
                        abandoned[0] = true;
                    }
                }
            } catch (Throwable throwable) {
                // Covers exceptions from createEngine and an interrupted await; the engine field
                // is reset so the caller sees null.
                logger.logError("DKUnifiedNativeAdController: init engine exception", throwable);
                engine = null;
            }

            return engine;
        }
    }

    /**
     * Registers only when the stored context is an Application and no callbacks are registered
     * yet. The callbacks forward resume and stop only for hostActivity. The API-14 checks match
     * the level at which Application.ActivityLifecycleCallbacks was added.
     */
    private void registerActivityLifecycle(final Activity hostActivity) {
        GDTLogger.d("DKUnifiedNativeAdController: registerActivityLifecycle");
        try {
            if (!NullCheckUtil.isValid(contextRef)) {
                return;
            }

            Application app = null;
            if (contextRef.get() instanceof Application && contextRef != null) {
                app = (Application) contextRef.get();
            }

            if (app == null) {
                return;
            }

            if (lifecycleCallbacks == null) {
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 14) {
                    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            GDTLogger.d("DKUnifiedNativeAdController: onActivityCreated, activity: " + activity);
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            GDTLogger.d("DKUnifiedNativeAdController: onActivityDestroyed, activity: "
                                    + activity + ", ref: " + hostActivity);
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            GDTLogger.d("DKUnifiedNativeAdController: onActivityPaused, activity: "
                                    + activity + ", ref: " + hostActivity);
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            GDTLogger.d("DKUnifiedNativeAdController: onActivityResumed, activity: "
                                    + activity + ", ref: " + hostActivity);
                            // Local copy of the volatile engine. Resume is forwarded only for the
                            // host activity, with an engine present and resumeEnabled set.
                            DKEngine localEngine = engine;
                            if ((activity.equals(hostActivity)) && localEngine != null && resumeEnabled) {
                                localEngine.onResume();
                            }
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            GDTLogger.d("DKUnifiedNativeAdController: onActivityStarted, activity: " + activity);
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            GDTLogger.d("DKUnifiedNativeAdController: onActivityStopped, activity: "
                                    + activity + ", ref: " + hostActivity);
                            // Stop is forwarded for the host activity whenever an engine is
                            // present, without checking resumeEnabled.
                            DKEngine localEngine = engine;
                            if ((activity.equals(hostActivity)) && localEngine != null) {
                                localEngine.onStop();
                            }
                        }
                    };
                }

                if (sdkInt >= 14) {
                    app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        } catch (Throwable throwable) {
            GDTLogger.e(throwable.getMessage());
        }
    }

    /**
     * 初始化Hippy引擎监听器
     *
     * @param engine Hippy引擎
     */
    private void initHandlers(DKEngine engine, final Activity activity) {
        // Does nothing for a null engine. Each handler captures the current loadListener. The
        // bundle handler's init-finished callback reports success, while the close callback only
        // logs.
        if (engine != null) {
            loadHandler = new CommonMethodHandler(loadListener);

            bundleHandler = new HippyInitMethodHandler(loadListener, new HippyInitMethodHandler.InitFinishedCallback() {
                @Override
                public void onInitFinished() {
                    onShowSuccess();
                }
            });

            closeHandler = new UnifiedNativeAdMethodHandler(loadListener, new UnifiedNativeAdMethodHandler.CloseCallback() {
                @Override
                public void onClose() {
                    GDTLogger.d("DKUnifiedNativeAdController: closeUnifiedNative");
                }
            });

            // Lets closeHandler ask isAdVisible, which depends on containerView set in
            // onViewCreate.
            closeHandler.visibilityChecker = this;
            viewHandler = new VideoPlayerMethodHandler(loadListener);

            engine.registerMethodHandler(loadHandler);
            engine.registerMethodHandler(bundleHandler);
            engine.registerMethodHandler(closeHandler);
            engine.registerMethodHandler(viewHandler);
        }
    }

}

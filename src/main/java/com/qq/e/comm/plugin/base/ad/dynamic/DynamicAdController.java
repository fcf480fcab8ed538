/*
 * Loads a dynamic module into a caller-supplied container and reports the outcome to an
 * ADListener. show checks its inputs, arms a main-thread timeout and hands off to a background
 * executor. There, showDynamicView gets an engine from initEngine, which blocks on a latch for the
 * engine callbacks, then resolves the bundle path and asks the engine for a view on the UI thread.
 * The view callbacks either attach the view and signal success, or go to notifyShowFailure, which
 * cancels the timeout, tells the listener and tears everything down via clear. The engine, the
 * shown view, the listener and the three stored method handlers are shared across these threads.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.dynamic.data.utils.ErrorReporter;
import com.qq.e.comm.plugin.base.ad.dynamic.handler.AdCommonMethodHandler;
import com.qq.e.comm.plugin.base.ad.dynamic.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.base.ad.dynamic.handler.RewardAdMethodHandler;
import com.qq.e.comm.plugin.base.ad.dynamic.handler.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.AdUtil;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.mtt.hippy.HippyEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DynamicAdController {

    /**
     * Written from the executor thread and from engine callbacks and read on the UI thread, hence
     * volatile; callers copy it to a local before use so a concurrent clear cannot null it between
     * the check and the call. It is null until initialization succeeds and again after clear.
     */
    private volatile DKEngine engine = null;

    /**
     * Holds the view the engine produced once onViewCreate accepts it, so removeAdView can detach
     * that view from its parent.
     */
    private View adView = null;

    /**
     * Only used as the monitor for the locked second check in initEngine.
     */
    private final byte[] lock = new byte[0];

    //是否是调试模式
    private final boolean debugMode;
    /**
     * Set on every show call before validation, so even an input error reaches it; read on the UI
     * thread by both notify methods and nulled by clear.
     */
    private ADListener listener = null;

    /**
     * Longest time, in milliseconds, that initEngine waits for an engine callback; the overall
     * show timeout in initTimeoutTask uses a separate setting.
     */
    private final long initTimeout;
    /**
     * Kept in fields so clear can unregister exactly these instances from the engine.
     */
    private AdCommonMethodHandler viewHandler;
    private RewardAdMethodHandler pageHandler;
    private VideoPlayerMethodHandler dataHandler;

    private String moduleId = "";

    /**
     * Set by the engine error callback after it has already notified failure, so showDynamicView
     * skips its own null-engine failure and the listener is not told twice.
     */
    private volatile boolean engineInitErrorReported = false;

    /**
     * Posted by show and removed by either notify method; if neither runs within the
     * loadHippyViewTimeout delay, it fails the show, which also clears the controller.
     */
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            GDTLogger.w("DynamicAdController: init timeout.");
            notifyShowFailure(new DynamicAdError(100, "hippy init timeout!"));
        }
    };
    /**
     * Bound to the main looper, so the timeout task runs on the UI thread whichever thread calls
     * show.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DynamicAdController() {
        GDTLogger.i("DynamicAdController: DynamicAdController" +
                ", thread: " + Thread.currentThread() +
                ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));

        // Debug mode changes the bundle lookup, the listener check in onViewCreate and the engine
        // init parameters.
        debugMode = DebugConfig.isDebug()
                || SettingsManager.isEnabled("hippyEngineDebugEnable", 0, 1);
        // 5000 is passed as the default value for the setting.
        initTimeout = SettingsManager.getInt("initDynamicAdTimeout", 5000);
    }

    /**
     * @param adView        承载动态视图的容器
     * @param moduleId      动态模块 id
     * @param adListener    广告事件监听
     */
    public void show( ViewGroup adView, String moduleId, ADListener adListener) {
        GDTLogger.i("DynamicAdController: show called. moduleId: " + moduleId);

        // Reported on each call before validation; the success and failure paths report their own
        // codes for the same module.
        ErrorReporter.reportError(1022070, moduleId);

        this.listener = adListener;

        // A null container or empty module id fails at once, before the timeout is armed and
        // before moduleId is stored.
        if (adView == null || TextUtils.isEmpty(moduleId)) {
            GDTLogger.w("DynamicAdController: activity is null or data is null");
            notifyShowFailure(new DynamicAdError(101, "init input params error!"));
            return;
        }

        this.moduleId = moduleId;

        if (!AdUtil.isDynamicAdSupported()) {
            notifyShowFailure(new DynamicAdError(99, "not supported dynamic Ad!"));
            return;
        }

        // The timeout is armed before the background task is queued, so a quick failure there
        // always finds it for the removeCallbacks in notifyShowFailure.
        mainHandler.postDelayed(initTimeoutTask, SettingsManager.getInt("loadHippyViewTimeout", 5000));

        // The remaining work runs off the calling thread because initEngine can block on a latch
        // for up to initTimeout.
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                showDynamicView(adView, moduleId);
            }
        });
    }

    /**
     * Teardown: cancels the timeout, detaches the shown view on the UI thread, unregisters the
     * stored handlers, destroys the engine and drops the listener so later callbacks deliver
     * nothing. Exceptions are swallowed so callers such as notifyShowFailure are not interrupted.
     */
    public void clear(){
        GDTLogger.i("DynamicAdController: clear");
        try {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(initTimeoutTask);
            }

            removeAdView();

            DKEngine temp = engine;
            if (temp != null) {
                temp.unregisterMethodHandler(viewHandler);
                temp.unregisterMethodHandler(pageHandler);
                temp.unregisterMethodHandler(dataHandler);
                temp.onDestroy();
            }

            listener = null;
            engine = null;
            adView = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * View removal is posted to the UI thread, and the field is nulled there as well.
     */
    private void removeAdView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeFromParent(adView);
                adView = null;
            }
        });
    }

    /**
     * 挂起引擎
     */
    public void stopEngine() {
        // Read once into a local so a concurrent clear cannot null it between the check and
        // onStop; nothing happens before initialization or after teardown.
        DKEngine temp = engine;
        if (temp != null) {
            GDTLogger.d("DynamicAdController: stop engine");
            temp.onStop();
        }
    }

    /**
     * 恢复引擎
     */
    public void resumeEngine() {
        // Same local-copy pattern as stopEngine; a resume without an engine is ignored.
        DKEngine temp = engine;
        if (temp != null) {
            GDTLogger.d("DynamicAdController: resume engine");
            temp.onResume();
        }
    }

    /**
     * 通知监听方展示成功
     */
    private void notifyShowSuccess() {
        // The timeout is cancelled first so it cannot fire a failure after success has been
        // signalled.
        mainHandler.removeCallbacks(initTimeoutTask);

        ErrorReporter.reportError(1022071, moduleId);

        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read at delivery time on the UI thread, so if clear has already
                // run no success event is sent.
                ADListener listenerTemp = listener;
                if (listenerTemp != null) {
                    listenerTemp.onADEvent(new ADEvent(11, null));
                }
            }
        });
    }

    private void showDynamicView( final ViewGroup adView, final String moduleId) {

        GDTLogger.i("DynamicAdController: showDynamicView with moduleId = " + moduleId);

        if (adView == null) {
            GDTLogger.w("DynamicAdController: activity is null or data is null");
            notifyShowFailure(new DynamicAdError(103, "activity is null or data is null!"));
            return;
        }

        // In non-debug mode an empty result here is retried below with a real-time lookup, passing
        // 3000.
        String bundlePath = DKEngine.getBundlePath(moduleId);
        GDTLogger.w("DynamicAdController: bundlePath: "+bundlePath);

        // Blocks this executor thread until an engine callback arrives or initTimeout elapses.
        engine = initEngine(adView, moduleId);
        if (engine == null) {
            GDTLogger.w("DynamicAdController: engine is null");
            // When the engine error callback has already reported, this path returns silently so
            // the listener gets one failure, not two.
            if (!engineInitErrorReported) {
                notifyShowFailure(new DynamicAdError(104, "engine is null is null!"));
            }
            return;
        }

        // In debug mode the bundle path is used as found, even when empty.
        if (!debugMode) {
            if (TextUtils.isEmpty(bundlePath)) {
                GDTLogger.w("DynamicAdController: local rewarded bundle path is empty.");
                bundlePath = DKEngine.getBundlePathRealTime(moduleId, 3000);
            }
        }

        // Parameters for createView: the module id (empty when missing), a constant flag, the
        // bundle path and, when the js version check setting is on, the module's js version.
        final Map<String, String> params = new HashMap<>();
        params.put("PKAN", TextUtils.isEmpty(moduleId) ? "" : moduleId);
        params.put("PKAT", "1");
        params.put("PKJFP", bundlePath);
        if (SettingsManager.isEnabled("hippyEnableJsVersionCheck", 1, 1)) {
            params.put("PKDV", JsVersionProvider.getInstance().getJsVersion(moduleId));
        }

        // View creation is posted to the UI thread and uses the container's context.
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DKEngine.CreateViewInfo createViewInfo = new DKEngine.CreateViewInfo();
                    createViewInfo.context = adView.getContext();
                    createViewInfo.container = DynamicAdController.this.adView;
                    createViewInfo.params = params;
                    createViewInfo.onViewCreateListener = new DKEngine.OnViewCreateListener() {
                        @Override
                        public void onViewCreateStart() {
                        }

                        @Override
                        public void onViewCreate(final View view, int i) {
                            GDTLogger.i("DynamicAdController: onViewCreate, view: " + view + ", errorCode: " + i);
                            // Any creation code other than 9000 fails the show and the view is
                            // never attached.
                            if (i != 9000) {
                                DynamicAdError error = new DynamicAdError(105, "view create error!");
                                notifyShowFailure(error);
                                return;
                            }

                            // Outside debug mode a view is rejected when no listener is set, as
                            // happens once clear has run.
                            if (!debugMode && listener == null) {
                                DynamicAdError error = new DynamicAdError(105, "view create error!");
                                notifyShowFailure(error);
                                return;
                            }

                            // Recorded so removeAdView can later detach this view from the
                            // container.
                            DynamicAdController.this.adView = view;

                            // Attaching is posted to the UI thread so the container is only
                            // changed there, whatever thread the engine calls back on.
                            DynamicUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adView.addView(view);
                                }
                            });
                        }

                        @Override
                        public boolean onInterceptViewCreate(View view, int i, Runnable runnable) {
                            return false;
                        }

                        @Override
                        public void onViewInitialized() {
                            GDTLogger.i("DynamicAdController: onViewInitialized");
                            // Success is signalled either here or from the CommonMethodHandler
                            // init callback in registerHandlers, depending on the same setting
                            // checked in both places.
                            if (shouldNotifyOnViewInitialized()) {
                                notifyShowSuccess();
                            }
                        }

                        @Override
                        public void onViewLoadComplete() {
                            GDTLogger.i("DynamicAdController: onViewLoadComplete");
                        }

                        @Override
                        public void onViewInitializeError(int i) {
                            GDTLogger.i("DynamicAdController: onViewInitializeError, errorCode: " + i);
                            // The engine's error code travels as the sub code of error 106.
                            DynamicAdError error = new DynamicAdError(106, i, "on view initialize error!");
                            notifyShowFailure(error);
                        }
                    };

                    // engine can be null here if a failure or clear ran between initialization and
                    // this UI task; then no view is created.
                    if (engine != null) {
                        engine.createView(createViewInfo);
                    }
                } catch (Throwable e) {
                    // Any exception while building or requesting the view becomes a generic
                    // failure, which also clears the controller.
                    GDTLogger.e("DynamicAdController: create view error.", e);
                    DynamicAdError error = new DynamicAdError(120, "unknown error!");
                    notifyShowFailure(error);
                }
            }
        });
    }

    /**
     * Returns the existing engine or creates one, waiting up to initTimeout milliseconds for its
     * callbacks; the double check on the volatile field plus the lock means only one engine is
     * being created at a time. The settled flag lets exactly one of success, error or timeout win:
     * success publishes the engine, error reports and destroys it, timeout destroys it and leaves
     * engine null. A callback arriving after the timeout finds settled already true and publishes
     * nothing.
     */
    private DKEngine initEngine( View adView, String moduleId) {
        if (adView == null || adView.getContext() == null) {
            GDTLogger.i("DynamicAdController: init engine error. activity is null");
            return null;
        }

        if (engine != null) {
            GDTLogger.i("DynamicAdController: engine exits.");
            return engine;
        }

        synchronized (lock) {
            GDTLogger.i("DynamicAdController: initEngine");

            if (engine != null){
                return engine;
            }

            // A one-element array lets the anonymous listener reach the engine being created
            // before it is published to the field.
            final DKEngine[] engineHolder = {new DKHippyEngine()};

            // Handlers are bound to the listener current at this moment, which show sets before
            // scheduling this work.
            registerHandlers(engineHolder[0], adView, moduleId);

            final Map<String, String> params = new HashMap<>();
            params.put("PKAN", moduleId);
            params.put("PKIDM", debugMode ? "1" : "0");
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicBoolean settled = new AtomicBoolean(false);
            // Reset per attempt so a flag left by an earlier failed attempt does not suppress this
            // attempt's failure report.
            engineInitErrorReported = false;
            try {

                GDTLogger.i("DynamicAdController: create engine");
                engineHolder[0].createEngine(adView.getContext(), params, new DKEngine.OnCreateEngineListener() {
                    @Override
                    public void onEngineInitialized() {
                        GDTLogger.i("DynamicAdController: onEngineInitialized");
                        // Publishes the engine only if neither the error callback nor the timeout
                        // has settled first.
                        if (settled.compareAndSet(false, true)) {
                            engine = engineHolder[0];
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onEngineInitializeError(int i) {
                        GDTLogger.i("DynamicAdController: onEngineInitializeError, errorCode: " + i);
                        DynamicAdError error = new DynamicAdError(102, i, "engine initialize error!");
                        if (settled.compareAndSet(false, true)) {
                            engineInitErrorReported = true;
                            notifyShowFailure(error);
                            engineHolder[0].onDestroy();
                        }
                        engine = null;
                        latch.countDown();
                    }

                    @Override
                    public void onWillCreateEngine() {
                        // hippy引擎创建前，设置引擎初始化参数
                        try {
                            // Only a DKHippyEngine exposes init parameters; for any other engine
                            // nothing is changed here.
                            if (engineHolder[0] instanceof DKHippyEngine) {
                                DKHippyEngine hippyEngine = (DKHippyEngine) engineHolder[0];

                                final HippyEngine.EngineInitParams initParams = hippyEngine.getInitParams();
                                if (initParams != null) {
                                    // 创建v8初始化参数
                                    initParams.v8InitParams = new HippyEngine.V8InitParams();
                                    if (debugMode) {
                                        // 调试模式下开启hippy调试与引擎日志，并指定本地调试服务地址
                                        initParams.debugMode = true;
                                        initParams.enableLog = true;
                                        initParams.debugServerHost = "localhost:38989";
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            GDTLogger.e(e.getMessage());
                        }
                    }
                });

                // The return value is ignored; a timeout shows as settled still being false, so
                // the unfinished engine is destroyed and null is returned. Example: with
                // initTimeout 5000 and no callback within 5000 ms, showDynamicView receives null
                // and reports error 104.
                latch.await(initTimeout, TimeUnit.MILLISECONDS);
                if (settled.compareAndSet(false, true)) {
                    engineHolder[0].onDestroy();
                }
            } catch (Throwable e) {
                GDTLogger.e("DynamicAdController: init engine error.", e);
                engine = null;
            }

            return engine;
        }
    }

    /**
     * Creates the three stored handlers bound to the current listener and container, plus an
     * unstored CommonMethodHandler whose init callback signals success when the view-initialized
     * path is off. Registration errors are only logged, leaving whichever handlers were registered
     * in place.
     */
    private void registerHandlers(DKEngine engine, View adView, String moduleId) {
        if (engine != null) {
            viewHandler = new AdCommonMethodHandler(listener, adView, moduleId);
            pageHandler = new RewardAdMethodHandler(listener);
            dataHandler = new VideoPlayerMethodHandler(listener);
            try {
                engine.registerMethodHandler(viewHandler);
                engine.registerMethodHandler(pageHandler);
                engine.registerMethodHandler(dataHandler);
                engine.registerMethodHandler(new CommonMethodHandler(new CommonMethodHandler.HippyInitCallback() {
                    @Override
                    public void onInitFinished() {
                        if (!shouldNotifyOnViewInitialized()) {
                            GDTLogger.i("DynamicAdController: [jsRenderFinished] call notifyShowSuccess");
                            notifyShowSuccess();
                        }
                    }
                }));
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
    }

    /**
     * Chooses the success trigger: true means onViewInitialized, false means the
     * CommonMethodHandler init callback.
     */
    private boolean shouldNotifyOnViewInitialized() {
        return SettingsManager.isEnabled("enableRewardNotifyShowSuccessOnViewInitialized", 0, 1);
    }

    /**
     * Shared failure path: cancels the timeout, reports main and sub codes, then on the UI thread
     * sends event 10 carrying code, sub code and message to the listener before calling clear.
     * Because clear nulls the listener, a later failure in the same show reaches no one.
     */
    private void notifyShowFailure(final DynamicAdError error) {
        GDTLogger.i("DynamicAdController: notifyShowFailure");

        mainHandler.removeCallbacks(initTimeoutTask);

        if (error != null) {
            ErrorReporter.reportErrorWithCodes(1022072, error.getCode(), error.getSubCode(), moduleId);
        }

        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ADListener listenerTemp = listener;
                    if (listenerTemp != null) {
                        listenerTemp.onADEvent(new ADEvent(10, new Object[]{error.getCode(), error.getSubCode(), error.getMessage()}));
                    }

                    clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards an event to the running engine; it is dropped when there is no engine or the name
     * is empty.
     */
    public void sendEvent(String eventName, Object params) {
        DKEngine engineLocal = engine;
        if (engineLocal != null && !TextUtils.isEmpty(eventName)) {
            GDTLogger.d("DynamicAdController:  sendEvent2Hippy : event = " + eventName + ";params = " + params);
            engineLocal.sendEvent(eventName, params);
        }
    }
}

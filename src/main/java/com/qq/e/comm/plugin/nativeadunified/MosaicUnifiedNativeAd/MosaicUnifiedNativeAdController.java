/*
 * Drives one dynamic native ad from engine creation to a shown view and on to teardown. show
 * stores the listener and context, starts a main-thread timeout and hands off to a background
 * thread. On that thread initEngine builds the engine and waits for it, then the UI thread
 * installs loaders and a video player and asks the engine to create the view. View results come
 * back through MosaicViewCreateListener, and whichever of onShowSuccess or notifyShowError first
 * runs on the UI thread delivers to the ShowListener and clears it, with errors also running
 * clear. Exposure is tracked by an ExposureChecker whose callback sets exposed and forwards it to
 * the close handler, and host-activity stop and resume are passed to the engine as background and
 * foreground events.
 */
package com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.Metric.MetricReporter;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.services.ExposureChecker;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView;
import com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd.image.MosaicImageLoader;
import com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd.video.MosaicVideoLoader;
import com.qq.e.comm.plugin.nativeadunified.UnifiedAdReporter;
import com.qq.e.comm.plugin.nativeadunified.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.HippyInitMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.UnifiedNativeAdMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.handler.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.nativeadunified.listener.LoadListener;
import com.qq.e.comm.plugin.nativeadunified.listener.NativeAdError;
import com.qq.e.comm.plugin.nativeadunified.listener.ShowListener;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.NullCheckUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.MosaicEventHandler;
import com.tencent.ams.mosaic.utils.DebugUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements VisibilityChecker so the close handler can ask about visibility, and
 * MosaicEventHandler so the engine's event center can report JS failures to onEvent.
 */
public class MosaicUnifiedNativeAdController implements UnifiedNativeAdMethodHandler.VisibilityChecker, MosaicEventHandler {
    private static final CloudLogger logger = CloudLogger.of("native_unified");

    /**
     * Lifecycle tracking only happens when this holds an Application, and the same is true of the
     * application passed to createEngine and to the video view; any other Context leaves those
     * with a null application.
     */
    private WeakReference<Context> contextRef = null;// 业务侧传入的context
    /**
     * Volatile because it is written by engine callbacks, the background init thread and clear,
     * and read from UI-thread runnables and lifecycle callbacks. It is null until
     * onEngineInitialized publishes an engine, and again after clear.
     */
    private volatile DKMosaicEngine mosaicEngine = null;
    /**
     * The engine-created view, set by MosaicViewCreateListener on a successful creation;
     * isAdVisible treats non-null as visible.
     */
    private volatile View containerView = null;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * Monitor for engine creation in initEngine, so a second caller that enters the lock reuses an
     * engine the first caller already published.
     */
    private final byte[] lock = new byte[0];

    private volatile LoadListener loadListener;

    private volatile ShowListener showListener = null;// 展示监听器

    /**
     * Set only by the exposure callback and never reset in this class.
     */
    private boolean exposed;//是否已经曝光
    private TangramExposureCallback exposureCallback;
    /**
     * Set from outside through setPaused; the foreground event on host resume is sent only while
     * this is true.
     */
    private boolean paused = false;
    private CommonMethodHandler bridgeHandler;
    private UnifiedNativeAdMethodHandler closeHandler;
    private VideoPlayerMethodHandler extraHandler;
    private HippyInitMethodHandler showHandler;
    /**
     * Milliseconds that initEngine waits for engine initialisation. It is read once at
     * construction from the same setting (default 5000) that show uses for the overall show
     * timeout.
     */
    private long loadTimeout;

    public MosaicUnifiedNativeAdController(LoadListener loadListener, AdData adData, JSONObject params) {
        GDTLogger.i("MosaicUnifiedNativeAdController: DKUnifiedNativeAdController, thread: " + Thread.currentThread() + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        loadTimeout = SettingsManager.getInt("loadHippyViewTimeout", 5000);//初始化超时时间
        this.loadListener = loadListener;
        this.adData = adData;
        this.params = params;
        // Computed here because applyDebugConfig reads it during initEngine.
        debuggable = checkLocalDebuggable();
        // Kept in a field as well as passed weakly to the checker, so the callback stays reachable
        // for as long as the controller does.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> view) {
                exposed = true;
                // The checker is told exposure is done after the first exposure, since exposed
                // never returns to false.
                if (exposureChecker != null) {
                    exposureChecker.onExposureDestroy();
                }

                // If exposure comes before registerEngineHandlers has created the close handler,
                // this update has no effect.
                updateCloseHandler(isExposed());
            }
        };
        // Without ad data no checker is created, so startExposureCheck does nothing and
        // getExposureChecker returns null.
        if (this.adData != null) {
            // The detection frequency and area settings are looked up per ad id, each defaulting
            // to 100.
            long frequency = SettingsManager.getIntByAdId(this.adData.getAdId(), "unifiedDymamicPlayDetectionFrequency", 100);//默认值是100
            int detectionArea = SettingsManager.getIntByAdId(this.adData.getAdId(), "unifiedDymamicPlayDetectionArea", 100);
            exposureChecker = ExposureChecker.create(this.params, new WeakReference<TangramExposureCallback>(exposureCallback), this.adData.getAdId(), frequency, detectionArea);
        }
    }

    /**
     * Handles only the four JS failure keys: playback is stopped and the show fails with code 120;
     * all other events are ignored. The controller is registered with the event center only after
     * a view is created, so this runs only from then on.
     */
    @Override
    public void onEvent(MosaicEvent event) {
        if (event != null) {
            switch (event.getEventKey()) {
                case "onInjectPropFailed":
                case "onCallJsFunctionFailed":
                case "onJsEvaluateFailed":
                case "onJsEngineInitFailed":
                    MosaicUnifiedNativeAdController.logger.logError("MosaicUnifiedNativeAdController: js event failed, eventKey=" + event.getEventKey());
                    if (videoView != null) {
                        videoView.stop();
                    }
                    notifyShowError(new NativeAdError(120, "unknown error!"));
                    break;
            }
        }
    }

    /**
     * Reached from the show handler's init-finished callback and from onViewInitialized, so it can
     * run twice. The listener is nulled after the first success, so later calls only log and
     * remove a timeout that is already gone.
     */
    void onShowSuccess() {
        MosaicUnifiedNativeAdController.logger.log("MosaicUnifiedNativeAdController: show success");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }

        DynamicUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Read into a local first because clear and notifyShowError also write
                        // showListener.
                        ShowListener temp = showListener;
                        if (temp != null) {
                            temp.onSuccess(mosaicEngine);
                            showListener = null;
                        }
                    }
                }
        );
    }

    /**
     * Every failure path ends here. It cancels the timeout, passes the error to the listener if no
     * result has been delivered yet, and then tears everything down through clear. A null error is
     * allowed and is logged with -1 codes.
     */
    void notifyShowError(final NativeAdError error) {
        MosaicUnifiedNativeAdController.logger.logError("MosaicUnifiedNativeAdController: show failed, errorCode=" + (error != null ? error.getErrorCode() : -1) + ", subErrorCode=" + (error != null ? error.getSubErrorCode() : -1));
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }

        DynamicUtils.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        ShowListener temp = showListener;
                        if (temp != null) {
                            temp.onError(error);
                            showListener = null;
                        }
                        // clear runs even when the listener was already notified, so an error that
                        // arrives after success still destroys the engine.
                        clear();
                    }
                }
        );
    }

    /**
     * Used both by clear and by the close handler's close callback. Nulling containerView on the
     * UI thread is what makes isAdVisible return false after a close.
     */
    private void detachContainerView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeFromParent(containerView);
                containerView = null;
            }
        });
    }

    /**
     * Main-looper handler that runs initTimeoutTask; it is assigned at declaration and nowhere
     * else, so the null checks on it never skip.
     */
    private volatile Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fires only if neither onShowSuccess nor notifyShowError removed it within the show timeout.
     * It fails the show with code 100 through notifyShowError, which also clears the controller.
     */
    private final Runnable initTimeoutTask = new Runnable() {

        @Override
        public void run() {
            GDTLogger.w("MosaicUnifiedNativeAdController: init timeout.");
            NativeAdError error = new NativeAdError(100, "mosaic init timeout!");
            notifyShowError(error);
        }
    };

    /**
     * Returns an empty string when there is no ad data, so metric reports always receive a
     * non-null id.
     */
    String getAdId() {
        return adData != null ? adData.getAdId() : "";
    }

    /**
     * Entry point. The listener and context are stored before validation so that an early failure
     * still reaches this listener, and all work after the timeout is started runs off the calling
     * thread.
     */
    public void show(
            final WeakReference<Context> contextRef,
            final String moduleId,
            final ShowListener listener,
            final NativeAdContainer container,
            final Activity activity) {
        MosaicUnifiedNativeAdController.logger.log("MosaicUnifiedNativeAdController: show start, hasContext=" + NullCheckUtil.isReferenceValid(contextRef) + ", hasModuleId=" + !TextUtils.isEmpty(moduleId) + ", hasActivity=" + (activity != null));
        // 1. 更新成员变量
        this.showListener = listener;
        this.contextRef = contextRef;

        // 2. 基础检查
        if (!NullCheckUtil.isReferenceValid(contextRef) || TextUtils.isEmpty(moduleId)) {
            GDTLogger.w("MosaicUnifiedNativeAdController: activity is null or data is null");
            notifyShowError(new NativeAdError(101, "init input params error!"));
            return;
        }

        // Posted before the background task is queued; onShowSuccess and notifyShowError remove it.
        if (mainHandler != null) {
            // Example: with the setting absent, the listener gets error 100 if no result has
            // arrived 5000 ms after this post.
            mainHandler.postDelayed(initTimeoutTask, SettingsManager.getInt("loadHippyViewTimeout", 5000));
        }

        // 3. 异步执行展示逻辑
        ExecutorUtil.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor because initEngine blocks on a latch for up to
                // loadTimeout.
                showDynamicView(moduleId, container, activity);
            }
        });
    }

    /**
     * Background-thread step: it obtains an engine, blocking in initEngine, and then moves to the
     * activity's UI thread for view setup. A null engine or missing ad data ends the show with 104
     * and a failure report.
     */
    private void showDynamicView(final String moduleId, final NativeAdContainer container, final Activity activity) {
        GDTLogger.i("MosaicUnifiedNativeAdController: showDynamicView with mModuleId = " + moduleId);
        if (!NullCheckUtil.isReferenceValid(this.contextRef) || activity == null) {
            GDTLogger.w("MosaicUnifiedNativeAdController: showDynamicView activity is null");
            notifyShowError(new NativeAdError(103, "showDynamicView activity is null"));
            return;
        }

        mosaicEngine = initEngine(moduleId, activity);
        if (mosaicEngine == null || adData == null) {
            GDTLogger.w("MosaicUnifiedNativeAdController: engine is null");
            notifyShowError(new NativeAdError(104, "engine is null!"));
            UnifiedAdReporter.report(1600003, adData);
            MetricReporter.report(30098L, getAdId(), 1L, 0L);
            return;
        }
        // The checks are repeated inside the runnable because clear can null mosaicEngine between
        // the post and the run.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!NullCheckUtil.isReferenceValid(contextRef) || activity == null) {
                                GDTLogger.w("MosaicUnifiedNativeAdController: UIThread showDynamicView activity is null");
                                NativeAdError error = new NativeAdError(103, "showDynamicView activity is null");
                                notifyShowError(error);
                                return;
                            }
                            Application application = null;
                            if (contextRef.get() instanceof Application && contextRef != null) {
                                application = (Application) contextRef.get();
                            }
                            if (mosaicEngine == null || adData == null) {
                                NativeAdError error = new NativeAdError(104, "engine is null!");
                                notifyShowError(error);
                                return;
                            }


                            // The loaders are keyed by ad id and installed before
                            // createMosaicView, so they are in place before the view is requested.
                            MosaicImageLoader imageLoader = new MosaicImageLoader(adData.getAdId());
                            MosaicVideoLoader videoLoader = new MosaicVideoLoader(adData.getAdId());
                            mosaicEngine.setImageLoader(imageLoader);
                            mosaicEngine.setVideoLoader(videoLoader);

                            // A new video view is created only for ads with a video URL; otherwise
                            // videoView is not replaced, and on a first show it stays null.
                            if (!TextUtils.isEmpty(adData.getVideoUrl())) {
                                videoView = new TGHippyVideoView(application);
                            }

                            // Captured into a final local for the anonymous provider; when there
                            // is no video URL on a first show, the provider returns null here.
                            final DKVideoPlayer player = videoView;
                            // Only the video player is supplied; the GL video player, web view and
                            // download manager all come back as null.
                            mosaicEngine.setCustomAbilityProvider(new DKCustomAbilityProvider() {
                                @Override
                                public DKVideoPlayer getDKVideoPlayer(Context context) {
                                    return player;
                                }

                                @Override
                                public DKGLVideoPlayer getDKGLVideoPlayer(Context context) {
                                    return null;
                                }

                                @Override
                                public DKWebView getDKWebView(Context context) {
                                    return null;
                                }

                                @Override
                                public DKDownloadManager getDownloadManager(Context context) {
                                    return null;
                                }
                            });
                            createMosaicView(mosaicEngine, container, activity);
                        } catch (Throwable e) {
                            MosaicUnifiedNativeAdController.logger.logError("MosaicUnifiedNativeAdController: show mosaic view exception", e);
                            NativeAdError error = new NativeAdError(120, "unknown error!");
                            notifyShowError(error);
                        }
                    }
                }
        );

    }


    /**
     * Binds a MosaicViewCreateListener to this controller, the engine and the container, so
     * view-creation results come back through it.
     */
    private void createMosaicView(final DKMosaicEngine engine, NativeAdContainer container, Activity activity) {
        createView(mosaicEngine, new MosaicViewCreateListener(this, engine, container), container, activity);
    }


    /**
     * Posts to the UI thread again and repeats the context, activity and ad-data check. It then
     * gives the engine a CreateViewInfo with the activity as context, the caller's container and
     * the listener that receives success or failure.
     */
    private void createView(final DKMosaicEngine engine, final DKEngine.OnViewCreateListener listener, final NativeAdContainer container, final Activity activity) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!NullCheckUtil.isReferenceValid(contextRef) || activity == null || adData == null) {
                                GDTLogger.i("MosaicUnifiedNativeAdController: init mosaicView error. activity is null");
                                NativeAdError error = new NativeAdError(103, "showDynamicView activity is null");
                                notifyShowError(error);
                                return;
                            }
                            Application application = null;
                            if (contextRef.get() instanceof Application && contextRef != null) {
                                application = (Application) contextRef.get();
                            }

                            DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
                            info.context = activity;
                            info.container = container;
                            // These view parameters differ from initEngine's in the PKAT value and
                            // add the template id, bundle version and ad info; a missing template
                            // id or ad info is sent as an empty string.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("PKAN", "explicit-ad-lgt");
                            params.put("PKAT", "8");
                            params.put("PKTID", !TextUtils.isEmpty(adData.getTemplateId()) ? adData.getTemplateId() : "");
                            String moduleVersion = DKBundleManager.getModuleVersion("explicit-ad-lgt");
                            params.put("PKDV", moduleVersion);
                            params.put("PKAI", !TextUtils.isEmpty(loadListener.getAdInfo()) ? loadListener.getAdInfo() : "");
                            info.params = params;
                            info.onViewCreateListener = listener;
                            engine.createView(info);
                            LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] mosaicEngine.createView");
                        } catch (Throwable e) {
                            MosaicUnifiedNativeAdController.logger.logError("MosaicUnifiedNativeAdController: create view exception", e);
                            NativeAdError error = new NativeAdError(120, "unknown error!");
                            notifyShowError(error);
                        }
                    }
                }
        );
    }


    /**
     * Returns the shared engine, creating it at most once per success. A fast path returns an
     * existing engine; otherwise the lock is taken and the check repeated. Creation is
     * asynchronous, so the caller waits on a latch for up to loadTimeout ms and then returns
     * whatever mosaicEngine holds: the engine on success, null on error, exception or timeout.
     */
    private DKMosaicEngine initEngine(final String moduleId, final Activity activity) {
        if (!NullCheckUtil.isReferenceValid(contextRef)) {
            GDTLogger.i("MosaicUnifiedNativeAdController: init engine error. activity is null");
            return null;
        }
        // application stays null unless the stored Context is an Application, and it is passed to
        // createEngine as it is.
        Application application = null;
        if (contextRef.get() instanceof Application && contextRef != null) {
            application = (Application) contextRef.get();
        }

        if (mosaicEngine != null) {
            GDTLogger.i("MosaicUnifiedNativeAdController: engine exits.");
            return mosaicEngine;
        }

        synchronized (lock) {
            GDTLogger.i("MosaicUnifiedNativeAdController: initEngine");
            if (mosaicEngine != null) {
                return mosaicEngine;
            }
            final DKMosaicEngine engine = new DKMosaicEngine();
            Map<String, String> params = new HashMap<String, String>();
            params.put("PKAN", "explicit-ad-lgt");
            params.put("PKAT", "3");
            // Debug flags and params are applied first so that they are in place when createEngine
            // is called.
            applyDebugConfig(engine, params);
            final CountDownLatch initLatch = new CountDownLatch(1);
            // One-element array so the anonymous listener can read a flag the waiting thread
            // writes; the array is also the monitor both sides lock.
            final boolean[] abandoned = new boolean[]{false};
            try {
                engine.createEngine(application,
                        params,
                        new OnCreateMosaicEngineListener() {
                            public long startTime;

                            @Override
                            public void onWillCreateEngine() {
                                LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onWillCreateEngine");
                            }

                            @Override
                            public void onSoLoadStart() {
                                LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onSoLoadStart");
                            }

                            @Override
                            public void onSoLoadFailed(int i) {
                                LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onSoLoadFailed :" + i);
                            }

                            @Override
                            public void onSoLoadSuccess(int i) {
                                LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onSoLoadSuccess :" + i);
                            }

                            @Override
                            public void onEngineInitialized() {
                                LogUtil.i("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onEngineInitialized cost: " + (SystemClock.elapsedRealtime() - startTime) + "ms");
                                // Checked and published under the same monitor as the timeout
                                // branch, so an engine is either published or destroyed, never
                                // both. Example: if the wait gave up at 5000 ms and this arrives
                                // at 5200 ms, the engine is destroyed and mosaicEngine stays null.
                                synchronized (abandoned) {
                                    if (abandoned[0]) {
                                        engine.onDestroy();
                                        return;
                                    }
                                    mosaicEngine = engine;
                                    // Lifecycle callbacks are registered only for an engine that
                                    // was published.
                                    registerActivityLifecycle(activity);
                                }
                                // The latch is released before the handlers are registered, so the
                                // waiting thread can continue while registration is still running.
                                initLatch.countDown();
                                registerEngineHandlers(engine, activity);
                                UnifiedAdReporter.report(1600002, adData);
                                MetricReporter.report(30097L, getAdId(), 1L, 0L);
                            }

                            @Override
                            public void onEngineInitializeError(int i) {
                                LogUtil.w("MosaicUnifiedNativeAdController: ", "preWarmMosaicEngine - onEngineInitializeError: " + i);
                                NativeAdError error = new NativeAdError(102, i, "engine initialize error!");
                                notifyShowError(error);
                                // engine setting to null
                                mosaicEngine = null;
                                unregisterActivityLifecycle();
                                initLatch.countDown();
                            }
                        }
                );
                // A timeout marks the engine abandoned, so a late onEngineInitialized destroys it
                // instead of publishing it; the result is decided by whether mosaicEngine is set.
                if (!initLatch.await(loadTimeout, TimeUnit.MILLISECONDS)) {
                    synchronized (abandoned) {
                        abandoned[0] = true;
                    }
                }
            } catch (Throwable e) {
                GDTLogger.e("MosaicUnifiedNativeAdController: init engine error.", e);
                mosaicEngine = null;
            }
        }
        return mosaicEngine;
    }

    public boolean isExposed() {//是否已经曝光
        return exposed;
    }


    /**
     * Starts exposure polling on the current container view; it is called once a view exists and
     * does nothing without ad data. The view is passed through a WeakReference, so the checker
     * does not keep it from being collected.
     */
    public void startExposureCheck() {
        if (exposureChecker != null) {
            exposureChecker.startCheck(new WeakReference<>(getContainerView()));
        }
    }

    public View getContainerView() {
        return containerView;
    }


    /**
     * Teardown. The engine is sent onDestroy at once on the calling thread; the rest is handed to
     * DynamicUtils.runOnUiThread with a 1000 argument. There the engine is destroyed, three of the
     * method handlers are unregistered, and the listeners, view and event center are dropped.
     * Exceptions inside that runnable are logged and not rethrown.
     */
    public void clear() {
        GDTLogger.i("MosaicUnifiedNativeAdController: clear");
        if (mosaicEngine != null) {
            mosaicEngine.sendEvent("onDestroy", null);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadListener = null;
                    showListener = null;
                    detachContainerView();
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(initTimeoutTask);
                    }
                    unregisterActivityLifecycle();
                    if (eventCenter != null) {
                        eventCenter.unregisterHandler(MosaicUnifiedNativeAdController.this);
                    }
                    // Read once into a local so the destroy and unregister calls all act on the
                    // same engine.
                    DKMosaicEngine engine = mosaicEngine;
                    if (engine != null) {
                        engine.onDestroy();
                        engine.unregisterMethodHandler(bridgeHandler);
                        engine.unregisterMethodHandler(closeHandler);
                        engine.unregisterMethodHandler(extraHandler);
                    }
                    mosaicEngine = null;
                    containerView = null;
                    eventCenter = null;
                } catch (Throwable e) {
                    GDTLogger.e("MosaicUnifiedNativeAdController: [clear] error: " + e.getMessage(), e);
                }
            }
        }, 1000);
    }

    @Override
    public boolean isAdVisible() {
        if (containerView != null) {
            return true;
        }
        GDTLogger.e("MosaicUnifiedNativeAdController: containerView = null,view is not visible");
        return false;
    }

    /**
     * Returns 0 when there is no video view.
     */
    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }


    private AdData adData;
    /**
     * Created in showDynamicView only for video ads; onEvent stops it on a JS failure and
     * getCurrentPosition reads from it.
     */
    private TGHippyVideoView videoView;


    //region UnifiedDynamicLocalDebugger
    private JSONObject params;
    /**
     * Fixed at construction; when true, applyDebugConfig turns on JS and template debugging and
     * sets the debug address.
     */
    private boolean debuggable;

    /**
     * 是否是本地可调试
     */
    private boolean checkLocalDebuggable() {
        // Debugging is on if either the global local-debug switch is set or the
        // debugLocalIPAddress setting is non-empty.
        boolean isDebuggable = DebugConfig.isLocalDebugEnabled() || !TextUtils.isEmpty(getDebugLocalIp());
        GDTLogger.i("MosaicUnifiedNativeAdController: isUnifiedDynamicLocalDebuggable :" + isDebuggable);
        return isDebuggable;
    }

    /**
     * Affects only the engine about to be created. The second put replaces the first, so the PKIDM
     * value sent is "1".
     */
    private void applyDebugConfig(DKMosaicEngine engine, Map<String, String> params) {
        if (debuggable) {
            engine.setDebugJs(true);
            engine.setDebugTemplate(true);
            params.put("PKIDM", null);
            params.put("PKIDM", "1");
            applyDebugIp();
        }
    }

    /**
     * Address precedence: the DebugConfig address, then the debugLocalIPAddress setting, then a
     * fixed built-in address when both are empty.
     */
    private void applyDebugIp() {
        if (debuggable) {
            String address = DebugConfig.getDebugIpAddress();
            if (TextUtils.isEmpty(address)) {
                address = getDebugLocalIp();
            }
            GDTLogger.i("MosaicUnifiedNativeAdController: setDebugIpAdress address = " + address);
            if (!TextUtils.isEmpty(address)) {
                DebugUtils.getInstance().setDebugIpAddress(address);
            } else {
                DebugUtils.getInstance().setDebugIpAddress("203.0.113.70");
            }
        }
    }

    //调试模式下使用的本地地址
    private String getDebugLocalIp() {
        // A global setting, looked up with a null ad id rather than per ad.
        String ipAddress = SettingsManager.getStringByAdId(null, "debugLocalIPAddress", "");
        GDTLogger.i("getWUJIDebugLocalIpAddress :" + ipAddress);
        return ipAddress;
    }

    //endregion

    public void updateCloseHandler(boolean exposed) {
        if (closeHandler != null) {
            closeHandler.setExposed(exposed);
        }
    }

    /**
     * Registers one set of callbacks on the Application for the host activity. It returns early
     * when the stored Context is not an Application and does not register again while callbacks
     * already exist. Exceptions are only logged.
     */
    private void registerActivityLifecycle(Activity hostActivity) {
        GDTLogger.d("MosaicUnifiedNativeAdController: registerActivityLifecycle");
        try {
            if (!NullCheckUtil.isReferenceValid(contextRef)) {
                return;
            }
            Application application = null;
            if (contextRef.get() instanceof Application && contextRef != null) {
                application = (Application) contextRef.get();
            }
            if (application == null) {
                return;
            }
            if (lifecycleCallbacks == null) {
                // API 14 is the level at which Application activity lifecycle callbacks are
                // available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                            GDTLogger.d("MosaicUnifiedNativeAdController: onActivityCreated, activity: " + activity);
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            GDTLogger.d("MosaicUnifiedNativeAdController: onActivityStarted, activity: " + activity);
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            GDTLogger.d("MosaicUnifiedNativeAdController: onActivityResumed, activity: " + activity + ", ref: " + hostActivity);
                            DKMosaicEngine engine = mosaicEngine;
                            // Foreground is signalled only for the host activity and only after
                            // setPaused(true); events from other activities are ignored.
                            if (activity.equals(hostActivity) && engine != null && paused) {
                                engine.sendEvent("onSwitchForeground", null);
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            GDTLogger.d("MosaicUnifiedNativeAdController: onActivityPaused, activity: " + activity + ", ref: " + hostActivity);
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            GDTLogger.d("MosaicUnifiedNativeAdController: onActivityStopped, activity: " + activity + ", ref: " + hostActivity);
                            DKMosaicEngine engine = mosaicEngine;
                            // Stopping the host activity sends background whenever an engine
                            // exists, whatever paused is.
                            if (activity.equals(hostActivity) && engine != null) {
                                engine.sendEvent("onSwitchBackground", null);
                            }
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            GDTLogger.d("MosaicUnifiedNativeAdController: onActivityDestroyed, activity: " + activity + ", ref: " + hostActivity);
                        }
                    };
                }
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    /**
     * Can be called repeatedly: after a successful run lifecycleCallbacks is null and later calls
     * do nothing. It is called on engine init error and from clear.
     */
    private void unregisterActivityLifecycle() {
        GDTLogger.d("MosaicUnifiedNativeAdController: unregisterActivityLifecycle");
        if (!NullCheckUtil.isReferenceValid(contextRef)) {
            return;
        }
        Application application = null;
        if (contextRef.get() instanceof Application && contextRef != null) {
            application = (Application) contextRef.get();
        }
        Application.ActivityLifecycleCallbacks callbacks = lifecycleCallbacks;
        if (application != null && callbacks != null) {
            try {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            } catch (Throwable e) {
                GDTLogger.e("MosaicUnifiedNativeAdController: unregisterActivityLifecycleCallbacks error.", e);
            }
            lifecycleCallbacks = null;
        }
    }

    /**
     * Creates four method handlers that share loadListener and registers them with the engine. The
     * fields are kept so MosaicViewCreateListener can give the view to the bridge and close
     * handlers and clear can unregister handlers. The show handler's init-finished callback
     * reports success, and the close handler's callback detaches the view.
     */
    private void registerEngineHandlers(DKMosaicEngine engine, Activity activity) {
        if (engine != null) {
            bridgeHandler = new CommonMethodHandler(loadListener);
            showHandler = new HippyInitMethodHandler(loadListener, new HippyInitMethodHandler.InitFinishedCallback() {
                @Override
                public void onInitFinished() {
                    onShowSuccess();
                }
            });
            closeHandler = new UnifiedNativeAdMethodHandler(loadListener, new UnifiedNativeAdMethodHandler.CloseCallback() {
                @Override
                public void onClose() {
                    GDTLogger.d("MosaicUnifiedNativeAdController: closeUnifiedNative");
                    detachContainerView();
                }
            });
            // The close handler asks this controller for visibility through isAdVisible.
            closeHandler.visibilityChecker = this;
            extraHandler = new VideoPlayerMethodHandler(loadListener);
            engine.registerMethodHandler(bridgeHandler);
            engine.registerMethodHandler(showHandler);
            engine.registerMethodHandler(closeHandler);
            engine.registerMethodHandler(extraHandler);
        }

    }

    /**
     * Event center of the engine's JS engine, set after the view is created; clear unregisters
     * this controller from it.
     */
    private MosaicEventCenter eventCenter;

    void setContainerView(View view) {
        containerView = view;
    }

    void setEventCenter(MosaicEventCenter center) {
        eventCenter = center;
    }

    MosaicEventCenter getEventCenter() {
        return eventCenter;
    }

    UnifiedNativeAdMethodHandler getCloseHandler() {
        return closeHandler;
    }

    CommonMethodHandler getBridgeHandler() {
        return bridgeHandler;
    }

    AdData getAdData() {
        return adData;
    }

    static CloudLogger getLogger() {
        return logger;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public ExposureChecker getExposureChecker() {
        return exposureChecker;
    }

    /**
     * Null when the controller was built without ad data.
     */
    private ExposureChecker exposureChecker;
}

/*
 * Shows a dynamic DKEngine reward ad view inside an activity and reports the outcome once to a
 * HippyLoadListener. show() stores the listener and activity, puts up a loading layout and arms a
 * timeout, then builds the engine on an executor thread in createDynamicView and asks it, on the
 * UI thread, to create the view. Success goes through notifyShowSuccess, either when the view
 * initializes or when the JS render finishes, depending on a setting. Timeouts, bad input and
 * engine or view errors go through notifyShowFailure, which ends in clear(). The showCleared flag
 * and the engine field are both guarded by lock, so an engine created after clear() is destroyed
 * rather than installed. Subclasses supply the engine, container, params, timeout and local-bundle
 * check, and attachEngine registers four method handlers that clear() later unregisters.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.dynamic.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.EngineErrorInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyAdListener;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.listener.HippyLoadListener;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.method.AdCommonMethodHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.method.RewardAdMethodHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.method.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.util.NullCheckUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class HippyRewardBaseController {

    /**
     * Static, so every controller instance logs through the same "reward" logger.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");
    /**
     * Built once in the constructor from the module id and used as a prefix on every log line.
     */
    private final String logTag;
    /**
     * Held weakly; getActivity() returns null before the first show() or once the activity has
     * been collected.
     */
    public WeakReference<Activity> activityRef = null;
    /**
     * Volatile because createDynamicView writes it on an executor thread while UI-thread code and
     * sendEvent read it.
     */
    public volatile DKEngine engine = null;
    public View view = null;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    /**
     * Zero-length array used only as a monitor for engine replacement and showCleared.
     */
    public final byte[] lock = new byte[0];
    private long startTime;
    private AdCommonMethodHandler dataMethodHandler;
    private RewardAdMethodHandler backHandler;
    private VideoPlayerMethodHandler viewMethodHandler;
    private CommonMethodHandler renderHandler;
    private View loadingView = null;
    /**
     * Cleared after the first onLoadSuccess or onLoadError, and by clear(), so each show() reports
     * to its listener at most once.
     */
    private HippyLoadListener showListener = null;
    private HippyAdListener eventListener;
    // Set by clear() and reset by show(); guarded by lock.
    private boolean showCleared = false;
    /**
     * Fixed at construction; true skips the real-time bundle fetch and lets view creation succeed
     * without an event listener.
     */
    public boolean localBundle;
    /**
     * Delay in milliseconds between show() arming timeoutTask and the task reporting failure.
     */
    public final long timeoutMs;
    // Fails the show if the engine has not reported success in time.
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            logger.logError(logTag + "init timeout.");
            EngineErrorInfo error = new EngineErrorInfo(100, "engine init timeout!");
            notifyShowFailure(error);
        }
    };

    /**
     * Bound to the main looper, so timeoutTask always runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HippyRewardBaseController(String moduleId) {
        logTag = moduleId + "_DKRewardedController: ";
        GDTLogger.i(logTag + "DKRewardedAdController, thread: " + Thread.currentThread() + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        localBundle = hasLocalBundle();
        timeoutMs = getTimeout();
    }

    /**
     * Reads the field once into a local so a concurrent reassignment cannot yield a null
     * dereference between the check and get().
     */
    public Activity getActivity() {
        WeakReference<Activity> ref = activityRef;
        return ref == null ? null : ref.get();
    }

    // Whether show success is reported on view initialization instead of on JS render finish.
    private boolean isNotifyOnViewInitialized() {
        // Read on every call; onViewInitialized and the render callback test it with opposite
        // sense, so while the setting is stable exactly one of them reports success.
        return SettingsManager.isIntEqual("rewardNotifyShowSuccessOnViewInitialized", 0, 1);
    }

    /**
     * Cancels the timeout first so a late timeout cannot report failure after success, then drops
     * the loading view and delivers onLoadSuccess on the UI thread.
     */
    private void notifyShowSuccess() {
        logger.log(logTag + "notifyShowSuccess");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        removeLoadingView();
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HippyLoadListener listener = showListener;
                if (listener != null) {
                    listener.onLoadSuccess();
                    showListener = null;
                }
            }
        });
    }

    public abstract boolean hasLocalBundle();

    /**
     * False until attachEngine has created the back handler; after that it reflects whether that
     * handler has seen a close.
     */
    public boolean isBackHandled() {
        if (backHandler != null) {
            return backHandler.isClosed();
        }
        return false;
    }

    public abstract void prepareEngine(Context context);

    public View getContentView() {
        return view;
    }

    public abstract long getTimeout();

    /**
     * Builds a centered vertical column with a 34dp spinner above a 14dp white label spaced 10dp
     * below it; -2 is WRAP_CONTENT. Returns null once the activity is gone.
     */
    private View buildLoadingLayout() {
        final Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(activity);
        int width = DensityUtil.dip2px(activity, 34);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(width, width);
        progressBar.setLayoutParams(progressParams);
        linearLayout.addView(progressBar);
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.topMargin = DensityUtil.dip2px(activity, 10);
        textView.setLayoutParams(textParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        textView.setTextColor(Color.WHITE);
        textView.setText("努力加载中");
        linearLayout.addView(textView);
        return linearLayout;
    }

    /**
     * Replaces the activity's content with the loading layout; any exception during building or
     * attaching is logged and swallowed, so the show carries on without a loading view.
     */
    private void showLoading() {
        GDTLogger.i(logTag + "showLoading");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        removeLoadingView();
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingView = buildLoadingLayout();
                    // Detaches the layout from any parent before setContentView adopts it.
                    ViewUtil.removeView(loadingView);
                    activity.setContentView(loadingView);
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the UI thread and nulls the field, so repeated calls detach nothing further.
     */
    private void removeLoadingView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i(logTag + "removeLoadingView");
                ViewUtil.removeView(loadingView);
                loadingView = null;
            }
        });
    }

    /**
     * Detaches the engine-created view on the UI thread; clear() also nulls the field directly.
     */
    private void removeContentView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeView(view);
                view = null;
            }
        });
    }

    /**
     * Reaches the Application through the current activity and nulls the callbacks afterwards, so
     * a second call does nothing.
     */
    public void unregisterActivityLifecycle() {
        GDTLogger.d(logTag + "unregisterActivityLifecycle");
        Activity activity = getActivity();
        Application application = activity == null ? null : activity.getApplication();
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Listeners are nulled first so no later callback reaches the caller, then views, timeout,
     * lifecycle callbacks and the engine are released.
     */
    public void clear() {
        logger.log(logTag + "clear");
        eventListener = null;
        showListener = null;
        removeLoadingView();
        removeContentView();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        unregisterActivityLifecycle();
        // Shares lock with createDynamicView: an engine installed before this block is
        // unregistered and destroyed here, and one finished afterwards sees showCleared and is
        // dropped there.
        synchronized (lock) {
            showCleared = true;
            if (engine != null) {
                engine.unregisterMethodHandler(dataMethodHandler);
                engine.unregisterMethodHandler(backHandler);
                engine.unregisterMethodHandler(viewMethodHandler);
                engine.unregisterMethodHandler(renderHandler);
                engine.onDestroy();
            }
            engine = null;
        }
        view = null;
    }

    /**
     * Listener and activity are stored before validation, so an input failure is still delivered
     * to this listener.
     */
    public void show(final WeakReference<Activity> activity, final String moduleId,
                     HippyLoadListener listener) {
        logger.log(logTag + "show");
        this.showListener = listener;
        this.activityRef = activity;
        synchronized (lock) {
            // Reset so that the createDynamicView started below may install its engine after an
            // earlier clear().
            showCleared = false;
        }
        // Bad input fails with code 101 before any loading view or timeout is set up.
        if (!NullCheckUtil.isNotNull(activity) || TextUtils.isEmpty(moduleId)) {
            logger.logError(logTag + "activity is null or data is null");
            notifyShowFailure(new EngineErrorInfo(101, "init input params error!"));
            return;
        }
        showLoading();
        if (mainHandler != null) {
            mainHandler.postDelayed(timeoutTask, timeoutMs);
        }
        // Engine creation runs off the UI thread; the timeout is already armed, so a slow
        // createEngine still ends in failure code 100.
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HippyRewardBaseController.this.createDynamicView(activity.get(), moduleId);
            }
        });
    }

    /**
     * Any failure tears the whole controller down through clear() after delivering onLoadError; a
     * null error is logged as "null".
     */
    public void notifyShowFailure(final EngineErrorInfo error) {
        logger.logError(logTag + "notifyShowFailure, error: " + (error != null ? error.getErrorCode() + "-" + error.getErrorMessage() : "null"));
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HippyLoadListener listener = showListener;
                if (listener != null) {
                    listener.onLoadError(error);
                    showListener = null;
                }
                clear();
            }
        });
    }

    /**
     * Runs on the executor thread started by show(); only the final createView call hops back to
     * the UI thread.
     */
    private void createDynamicView(Activity activity, String moduleId) {
        logger.log(logTag + "showDynamicView with moduleId = " + moduleId);
        if (activity == null) {
            logger.logError(logTag + "activity is null or data is null");
            notifyShowFailure(new EngineErrorInfo(103, "activity is null or data is null!"));
            return;
        }
        // Looked up before the engine is built; if empty and no local bundle exists, it is fetched
        // again below.
        String bundlePath = DKEngine.getBundlePath(moduleId);
        GDTLogger.w(logTag + "bundlePath: " + bundlePath);
        DKEngine newEngine = createEngine(activity, moduleId);
        // If clear() ran while createEngine was working, the new engine is not installed.
        synchronized (lock) {
            if (showCleared) {
                // clear() destroyed the engine it found; one set after it is destroyed here.
                if (newEngine != null && newEngine == engine) {
                    newEngine.onDestroy();
                    engine = null;
                }
                return;
            }
            engine = newEngine;
        }
        // A null engine fails with code 104, but only when the show was not cleared first.
        if (newEngine == null) {
            logger.logError(logTag + "engine is null");
            notifyShowFailure(new EngineErrorInfo(104, "engine is null is null!"));
            return;
        }
        if (!localBundle && TextUtils.isEmpty(bundlePath)) {
            GDTLogger.w(logTag + "local rewarded bundle path is empty.");
            // Waits up to 3000 ms for a bundle path.
            bundlePath = DKEngine.getBundlePathRealTime(moduleId, 3000L);
        }
        // Base engine params: module name (falling back to getModuleId() when empty), a fixed "1"
        // flag and the bundle path; fillParams may add or overwrite entries before
        // onParamsPrepared sees the final map.
        final Map<String, String> params = new HashMap<>();
        params.put("PKAN", TextUtils.isEmpty(moduleId) ? getModuleId() : moduleId);
        params.put("PKAT", "1");
        params.put("PKJFP", bundlePath);
        fillParams(params);

        onParamsPrepared(params);
        // Shared start mark for every cost metric reported by the callbacks below.
        startTime = System.currentTimeMillis();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DKEngine.CreateViewInfo createViewInfo = new DKEngine.CreateViewInfo();
                    createViewInfo.context = activity;
                    // Container comes from the subclass and is created on the UI thread.
                    createViewInfo.container = createContainer();
                    createViewInfo.params = params;
                    createViewInfo.onViewCreateListener = new DKEngine.OnViewCreateListener() {
                        @Override
                        public void onViewCreateStart() {
                        }

                        @Override
                        public void onViewCreate(View createdView, int errorCode) {
                            logger.log(logTag + "onViewCreate, view: " + createdView + ", errorCode: " + errorCode);
                            long currentCostTime = System.currentTimeMillis() - startTime;
                            // Success needs code 9000 and either a local bundle or an event
                            // listener; for example, a remote bundle with no setEventListener call
                            // fails with 105 even on 9000.
                            if (errorCode == 9000
                                     && (localBundle || eventListener != null)) {
                                RewardMetricUtil.report(209110L, 209111L, currentCostTime, getEngineType(), "success", "View create success");
                                // Stored for getContentView and later removal; the data handler
                                // gets the view only if attachEngine has already run.
                                view = createdView;
                                if (dataMethodHandler != null) {
                                    dataMethodHandler.setView(createdView);
                                }
                                onViewReady(createdView, errorCode);
                            } else {
                                RewardMetricUtil.report(209112L, 209113L, currentCostTime, getEngineType(), String.valueOf(errorCode), "View create error");
                                logger.logError(logTag + "viewCreateFail, costTime: " + currentCostTime + "ms, errorCode: " + errorCode + ", engineType: " + getEngineType());
                                notifyShowFailure(new EngineErrorInfo(105, "view create error!"));
                            }
                        }

                        @Override
                        public boolean onInterceptViewCreate(View createdView, int errorCode, Runnable proceedCreation) {
                            // Never intercepts, so the engine always proceeds with creation.
                            return false;
                        }

                        @Override
                        public void onViewInitializeError(int errorCode) {
                            long currentCostTime = System.currentTimeMillis() - startTime;
                            RewardMetricUtil.report(209114L, 209115L, currentCostTime, getEngineType(), String.valueOf(errorCode), "View initialize error");
                            logger.logError(logTag + "onViewInitializeError, costTime: " + currentCostTime + "ms, errorCode: " + errorCode + ", engineType: " + getEngineType());
                            // Keeps the engine's own error code inside the 106 error.
                            notifyShowFailure(new EngineErrorInfo(106, errorCode, "on view initialize error!"));

                        }

                        @Override
                        public void onViewInitialized() {
                            logger.log(logTag + "onViewInitialized");
                            // The metric is reported on every initialization; success is reported
                            // here only when the setting selects this point.
                            RewardMetricUtil.report(209116L, 209117L, System.currentTimeMillis() - startTime, getEngineType(), "success", "View init success");
                            if (isNotifyOnViewInitialized()) {
                                GDTLogger.i(logTag + "[onViewInitialized] call notifyShowSuccess");
                                notifyShowSuccess();
                            }
                        }

                        @Override
                        public void onViewLoadComplete() {
                            GDTLogger.i(logTag + "onViewLoadComplete");
                        }
                    };
                    // Re-read because clear() may have run between posting and running; a null
                    // engine only logs and reports no failure, leaving the timeout to fire.
                    DKEngine currentEngine = engine;
                    if (currentEngine != null) {
                        currentEngine.createView(createViewInfo);
                    } else {
                        GDTLogger.e(logTag + "[showDynamicView] engine is null");
                    }
                } catch (Throwable e) {
                    logger.logError(logTag + "create view error.", e);
                    // Any exception while setting up or starting view creation fails with code
                    // 120.
                    notifyShowFailure(new EngineErrorInfo(120, "unknown error!"));
                }
            }
        });
    }

    public abstract int getEngineType();

    public abstract View createContainer();

    public abstract DKEngine createEngine(Context activity, String moduleId);

    public abstract String getModuleId();

    /**
     * Empty hook called on the executor thread with the complete param map.
     */
    public void onParamsPrepared(Map<String, String> params) {
    }

    /**
     * Empty hook called on the UI thread after a successful view creation.
     */
    public void onViewReady(View createdView, int errorCode) {
    }

    public abstract void fillParams(Map<String, String> params);

    /**
     * Must be set before attachEngine, because the handlers capture the listener when they are
     * created, and before view creation when no local bundle exists.
     */
    public void setEventListener(HippyAdListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * A null engine is ignored and leaves any earlier handlers in place; each call replaces the
     * handler fields that clear() later unregisters.
     */
    public void attachEngine(String moduleId, DKEngine engine) {
        if (engine != null) {
            dataMethodHandler = new AdCommonMethodHandler(moduleId, eventListener);
            backHandler = new RewardAdMethodHandler(eventListener, new RewardAdMethodHandler.CloseListener() {
                @Override
                public void onClose() {
                    // Unless the setting matches 1, the close is ignored here and the activity
                    // stays open.
                    if (!SettingsManager.isIntEqual("closeRewardHandleNoFinishPage", 0, 1)) {
                        return;
                    }
                    DynamicUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                }
            });
            viewMethodHandler = new VideoPlayerMethodHandler(eventListener);
            renderHandler = new CommonMethodHandler(new CommonMethodHandler.HippyInitCallback() {
                @Override
                public void onInitFinished() {
                    // Reports success when the JS render finishes, but only when the
                    // view-initialized setting is off.
                    if (!isNotifyOnViewInitialized()) {
                        GDTLogger.i(logTag + "[jsRenderFinished] call notifyShowSuccess");
                        notifyShowSuccess();
                    }
                }
            });
            engine.registerMethodHandler(dataMethodHandler);
            engine.registerMethodHandler(backHandler);
            engine.registerMethodHandler(viewMethodHandler);
            engine.registerMethodHandler(renderHandler);
        }
    }

    public void sendEvent(String eventName, Object params) {
        // Dropped silently when there is no engine yet or after clear(), and when the name is
        // empty.
        if (engine != null && !TextUtils.isEmpty(eventName)) {
            GDTLogger.i(logTag + " sendEvent2Hippy : event = " + eventName + ";params = " + params);
            engine.sendEvent(eventName, params);
        }
    }

    /**
     * Sends under a fixed event name and is also dropped when no engine is present.
     */
    public void sendRewardInstanceEvent(Object params) {
        if (engine != null) {
            GDTLogger.i(logTag + "sendRewardInstanceEvent2Hippy||params = " + params);
            engine.sendEvent("@hippy:rewardInstanceEvent", params);
        }
    }
}

/*
 * Drives a Hippy-based reward ad. createEngine2 builds one DKHippyEngine on demand under the lock
 * inherited from the base controller and blocks the calling thread until the engine reports
 * success or failure, or until timeoutMs elapses. A successful init calls prepareEngine, which
 * registers activity callbacks on the Application once. Those callbacks pass resume and stop to
 * the engine only for the activity returned by getActivity(). They tear the controller down
 * through clear2 when that activity is destroyed. When the view is ready, onViewReady sets it as
 * that activity's content.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.EngineErrorInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.mtt.hippy.HippyEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HippyRewardAdController extends HippyRewardBaseController {
    /**
     * Read once in the constructor. When true, onActivityPaused stops the engine. When false,
     * onActivityStopped does, so only one of the two callbacks ever calls onStop.
     */
    private boolean actOnPauseEventSend = false;// 是否根据 onPause 的事件发送宿主的生命周期
    /**
     * Start time of the current engine creation, set inside the lock. The success, error and
     * exception paths each subtract it to report how long initialization took.
     */
    private long startTime2;
    private static final CloudLogger logger = CloudLogger.of("reward");

    public HippyRewardAdController() {
        super("HippyRewardAdController");
        actOnPauseEventSend = SettingsManager.isEnabled("hippyActOnPauseEventSend", 1, 1);
    }

    @Override
    public View createContainer() {
        GDTLogger.i("HippyRewardAdController: [getContainer] ");

        // Hands back the view field inherited from the base controller without creating anything.
        return view;
    }

    @Override
    public boolean hasLocalBundle() {
        return DebugConfig.isHippyDebugEnabled() ||
                SettingsManager.isEnabled("hippyEngineDebugEnable", 0, 1);
    }

    @Override
    public long getTimeout() {
        // Engine load timeout in milliseconds, from loadHippyViewTimeout, defaulting to 5000.
        return SettingsManager.getInt("loadHippyViewTimeout", 5000);
    }

    @Override
    public DKEngine createEngine2(Context activity, String templateId) {
        // Without a context no engine is created and null is returned, so callers must cope with a
        // null engine.
        if (activity == null) {
            GDTLogger.i("HippyRewardAdController: init engine error. activity is null");
            return null;
        }
        // Fast path: an engine published by an earlier successful init is reused without taking
        // the lock.
        if (engine != null) {
            GDTLogger.i("HippyRewardAdController: engine exits.");
            return engine;
        }
        synchronized (lock) {
            logger.log("HippyRewardAdController: initEngine");
            // Re-checked under the lock because another thread may have finished initialization
            // while this one waited.
            if (engine != null) {
                return engine;
            }
            startTime2 = System.currentTimeMillis();
            // A one-element array lets the anonymous listener reach the new engine; its element is
            // never replaced.
            final DKEngine[] engineHolder = {new DKHippyEngine()};
            attachEngine("rewardHippy", engineHolder[0]);
            Map<String, String> map = new HashMap<>();
            // PKAN carries the template id. PKIDM is "1" when localBundle is set and "0"
            // otherwise.
            map.put("PKAN", templateId);
            map.put("PKIDM", localBundle ? "1" : "0");
            // Released by the success or error callback, so createEngine2 can return synchronously
            // even though the engine reports back through callbacks.
            final CountDownLatch initLatch = new CountDownLatch(1);
            try {
                GDTLogger.i("HippyRewardAdController: create engine");
                engineHolder[0].createEngine(activity, map, new DKEngine.OnCreateEngineListener() {
                    @Override
                    public void onWillCreateEngine() {
                        try {
                            DKEngine dkEngine = engineHolder[0];
                            if (dkEngine instanceof DKHippyEngine) {
                                // Runs before the engine is built, so these init params take
                                // effect. A fresh V8InitParams is always installed, and debug
                                // mode, logging and the fixed debug server host are added only for
                                // the local bundle.
                                HippyEngine.EngineInitParams initParams = ((DKHippyEngine) dkEngine).getInitParams();
                                if (initParams != null) {
                                    initParams.v8InitParams = new HippyEngine.V8InitParams();
                                    if (HippyRewardAdController.this.localBundle) {
                                        initParams.debugMode = true;
                                        initParams.enableLog = true;
                                        // localhost为固定配置
                                        initParams.debugServerHost = "localhost:38989";
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // A failure while adjusting params is only logged, and engine creation
                            // carries on with whatever was already set.
                            GDTLogger.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onEngineInitialized() {
                        logger.log("HippyRewardAdController: onEngineInitialized");
                        // Example: creation started at 1000 ms and this callback fired at 1350 ms,
                        // so 350 is reported as the success cost.
                        long costTime = System.currentTimeMillis() - startTime2;
                        RewardMetricUtil.reportMetric(209100L,
                                209101L,
                                costTime,
                                getEngineType(),
                                "success",
                                "Hippy engine initialize success");
                        // The engine is published before prepareEngine and countDown. That way the
                        // waiting thread returns it and the lifecycle callbacks can see it.
                        engine = engineHolder[0];
                        prepareEngine(activity);
                        initLatch.countDown();
                    }

                    @Override
                    public void onEngineInitializeError(int i) {
                        long costTime = System.currentTimeMillis() - startTime2;
                        RewardMetricUtil.reportMetric(209102L,
                                209103L,
                                costTime,
                                getEngineType(),
                                String.valueOf(i),
                                "Hippy engine initialize error");
                        logger.logError("HippyRewardAdController: onEngineInitializeError, costTime: " + costTime + "ms, errorCode: " + i);
                        // Code 102 is paired with the engine's own code i and sent as a reward
                        // instance event. Then the engine reference is cleared and the lifecycle
                        // callbacks are removed.
                        EngineErrorInfo errorInfo = new EngineErrorInfo(102, i, "engine initialize error!");
                        sendRewardInstanceEvent(errorInfo);
                        engine = null;
                        unregisterActivityLifecycle();
                        initLatch.countDown();
                    }
                });
                // If timeoutMs passes before either callback, the method returns whatever engine
                // holds at that moment, possibly null. A later success callback can still set it.
                initLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                long costTime = System.currentTimeMillis() - startTime2;
                RewardMetricUtil.reportMetric(209102L,
                        209103L,
                        costTime,
                        getEngineType(),
                        e.getClass().getSimpleName(),
                        e.getMessage());
                logger.logError("HippyRewardAdController: init engine error, costTime: " + costTime + "ms", e);
                engine = null;
            }
            return engine;
        }
    }

    @Override
    public int getEngineType() {
        return 2;
    }

    @Override
    public void fillParams(Map<String, String> params) {
        GDTLogger.i("HippyRewardAdController: [addCheckJsVersionToParams] ");
        if (params == null) {
            return;
        }
        // With hippyEnableJsVersionCheck on, the JS version known for the module id under PKAN is
        // stored under PKDV. With it off, params stay unchanged.
        if (SettingsManager.isEnabled("hippyEnableJsVersionCheck", 1, 1)) {
            String moduleId = params.get("PKAN");
            GDTLogger.i("HippyRewardAdController: [addCheckJsVersionToParams] moduleId = " + moduleId);
            String currentVersion = JsVersionProvider.getInstance().getJsVersion(moduleId);
            params.put("PKDV", currentVersion);
        }
    }

    @Override
    public String getModuleId() {
        return "reward-ad";
    }

    @Override
    public void onViewReady(View view, int errorCode) {
        super.onViewReady(view, errorCode);
        logger.log("HippyRewardAdController: [onDynamicViewCreate] errorCode: " + errorCode);

        // Posted to the UI thread for setContentView; nothing is attached if getActivity() returns
        // null by then.
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setContentView(view);
                }
            }
        });
    }

    @Override
    public void prepareEngine(Context context) {
        GDTLogger.i("HippyRewardAdController: registerActivityLifecycle");

        try {
            // Registered on the Application, so callbacks fire for every activity in the app. A
            // context whose application context is not an Application throws ClassCastException,
            // which the outer catch logs.
            Application application = context == null ? null : (Application) context.getApplicationContext();
            if (application == null) {
                return;
            }

            // Created and registered only once per controller; later calls leave the existing
            // callbacks in place.
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks =
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle bundle) {
                                GDTLogger.i("HippyRewardAdController: onActivityCreated, activity: " + activity);
                            }

                            @Override
                            public void onActivityStarted(Activity activity) {
                                GDTLogger.i("HippyRewardAdController: onActivityStarted, activity: " + activity);
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                Activity currentActivity = getActivity();
                                logger.log("HippyRewardAdController: onActivityResumed, activity: " + activity + ", ref: " + currentActivity);
                                // Each callback copies engine into a local so the null check and
                                // the call see the same reference. Events for any activity other
                                // than getActivity() are ignored.
                                DKEngine engine = HippyRewardAdController.this.engine;
                                if (activity != currentActivity || engine == null) {
                                    return;
                                }
                                engine.onResume();
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                logger.log("HippyRewardAdController: onActivityPaused, activity: " + activity + ", ref: " + getActivity());
                                // Stops the engine here only when actOnPauseEventSend is true;
                                // onActivityStopped handles the opposite case.
                                if (actOnPauseEventSend) {
                                    DKEngine engine = HippyRewardAdController.this.engine;
                                    if (activity != getActivity() || engine == null) {
                                        return;
                                    }
                                    GDTLogger.i("HippyRewardAdController: onActivityPaused dkEngine on stop");
                                    engine.onStop();
                                }
                            }

                            @Override
                            public void onActivityStopped(Activity activity) {
                                logger.log("HippyRewardAdController: onActivityStopped, activity: " + activity + ", ref: " + getActivity());
                                if (!actOnPauseEventSend) {
                                    DKEngine engine = HippyRewardAdController.this.engine;
                                    if (activity != getActivity() || engine == null) {
                                        return;
                                    }
                                    GDTLogger.i("HippyRewardAdController: onActivityStopped dkEngine on stop");
                                    engine.onStop();
                                }
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                logger.log("HippyRewardAdController: onActivityDestroyed, activity: " + activity + ", ref: " + getActivity());
                                // Destroying the tracked activity tears the controller down
                                // through clear2.
                                if (activity == getActivity()) {
                                    clear2();
                                }
                            }
                        };
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable throwable) {
            GDTLogger.e(throwable.getMessage());
        }
    }
}

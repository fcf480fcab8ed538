/*
 * Runs a reward ad on a DKMosaicEngine. createEngine2 builds the engine under the base lock and
 * applies debug settings when localBundle is set. It then waits up to timeoutMs for the init
 * callbacks, and on success installs custom abilities and activity lifecycle callbacks. Video
 * players handed to the engine are tracked so clear2 can destroy them, and clear2 defers the whole
 * teardown by destroyDelayTime on the UI thread before the base cleanup runs. A lazily created
 * FrameLayout container becomes the activity content once the view is ready, and page appear and
 * disappear follow the tracked activity's resume and pause.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.hippy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.data.EngineErrorInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.loader.MosaicImageLoader;
import com.qq.e.comm.plugin.tangramrewardvideo.hippy.loader.MosaicVideoLoader;
import com.qq.e.comm.plugin.tangramrewardvideo.utils.RewardMetricUtil;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.UiThreadRunner;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.mosaic.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MosaicRewardAdController extends HippyRewardBaseController {
    private static final CloudLogger logger = CloudLogger.of("reward");
    /**
     * Holds every DKVideoPlayer created through the custom ability provider. clear2 still locks
     * the list while iterating, as iterating a synchronizedList requires.
     */
    private final List<DKVideoPlayer> videoPlayers = Collections.synchronizedList(new ArrayList<DKVideoPlayer>());
    /**
     * Milliseconds clear2 waits before destroying players and the engine, from
     * rewardMosaicEngineDestroyDelayTime, defaulting to 1000.
     */
    private final int destroyDelayTime;

    private long engineStartTime;
    /**
     * Added to view params as PKTID by onParamsPrepared. createEngine2 has its own templateId
     * parameter, which shadows this field and is what goes into PKAN.
     */
    private final String templateId;
    /**
     * Set by onSoLoadStart; the SO load success and failure metrics measure their cost from it.
     */
    private long soLoadStartTime;
    /**
     * Created once by createContainer and reused; onViewReady sets this instance as the activity
     * content.
     */
    private View container;

    public MosaicRewardAdController(String templateId) {
        super("MosaicRewardAdController");
        this.templateId =templateId;
        destroyDelayTime =  SettingsManager.getInt("rewardMosaicEngineDestroyDelayTime", 1000);
    }

    @Override
    public View createContainer() {
        GDTLogger.i("MosaicRewardAdController: [getContainer] ");
        // Repeated calls return the same container, so onViewReady attaches the instance that was
        // handed out.
        if (container != null) {
            return container;
        }

        // Prefers the activity as the FrameLayout's context and falls back to the application
        // context when activityRef is null or yields null.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null) {
            container = new FrameLayout(activity);
        } else {
            container = new FrameLayout(GDTADManager.getInstance().getAppContext());
        }

        return container;
    }

    @Override
    public void clear2() {
        // 延迟释放引擎
        String logText = "MosaicRewardAdController: delay " + destroyDelayTime + " ms to destroy light engine";
        logger.log(logText);

        // Teardown is deferred by destroyDelayTime on the UI thread, so nothing is released by the
        // time clear2 returns.
        UiThreadRunner.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tracked player is destroyed and the list is emptied before the base
                // teardown runs. Null entries are skipped.
                synchronized (videoPlayers) {
                    for (DKVideoPlayer player : videoPlayers) {
                        if (player != null) {
                            player.onDestroy();
                        }
                    }
                    videoPlayers.clear();
                }
                // Runs last, after every tracked player has been destroyed.
                invokeSuperDestroy();
            }
        }, destroyDelayTime);
    }

    @Override
    public boolean hasLocalBundle() {
        // Local bundle debugging is on when Mosaic debugging is enabled in DebugConfig or the
        // rewardLgtDebugOn setting is on.
        return DebugConfig.isMosaicDebugEnabled() || SettingsManager.isEnabled("rewardLgtDebugOn", 0, 1);
    }

    @Override
    public long getTimeout() {
        // Init timeout in milliseconds from rewardMosaicInitTimeOut, defaulting to 5000.
        return SettingsManager.getInt("rewardMosaicInitTimeOut", 5 * 1000);
    }

    @Override
    public int getEngineType() {
        return 1;
    }

    @Override
    public void onParamsPrepared(Map<String, String> initMap) {
        // Base params are filled first, then the constructor's template id is added as PKTID. A
        // null map is left alone.
        super.onParamsPrepared(initMap);
        GDTLogger.i("MosaicRewardAdController: [onInitCreateViewParams] ");
        if (initMap != null) {
            initMap.put("PKTID", templateId);
        }
    }

    /**
     * Same locking and bounded-wait pattern as the Hippy controller. It also records SO load
     * timings and installs custom abilities once the engine has initialized.
     */
    @Override
    public DKEngine createEngine2(Context activity, String templateId) {
        logger.log("MosaicRewardAdController: [createEngine] ");
        if (activity == null) {
            GDTLogger.i("MosaicRewardAdController: init engine error. activity is null");
            return null;
        }
        // Fast path reusing an already published engine. The same check repeats under the lock for
        // threads that waited on it.
        if (engine != null) {
            GDTLogger.i("MosaicRewardAdController: engine exits.");
            return engine;
        }
        synchronized (lock) {
            GDTLogger.i("MosaicRewardAdController: initEngine");
            if (engine != null) {
                return engine;
            }

            engineStartTime = System.currentTimeMillis();
            final DKMosaicEngine dkEngine = new DKMosaicEngine();
            attachEngine("rewardMosaic", dkEngine);
            Map<String, String> initMap = new HashMap<>();
            initMap.put("PKAN", templateId);
            // Must run before createEngine, because it sets the engine's debug flags and writes
            // PKIDM into the initMap that createEngine receives.
            applyDebugParams(dkEngine, initMap);

            final CountDownLatch initLatch = new CountDownLatch(1);
            try {
                GDTLogger.i("MosaicRewardAdController: create engine");
                dkEngine.createEngine(activity, initMap, new OnCreateMosaicEngineListener() {
                    @Override
                    public void onWillCreateEngine() {
                        GDTLogger.i("MosaicRewardAdController: [onWillCreateEngine] ");
                    }

                    @Override
                    public void onEngineInitialized() {
                        logger.log("MosaicRewardAdController: onEngineInitialized");
                        long costTime = System.currentTimeMillis() - engineStartTime;
                        RewardMetricUtil.reportMetric(209100L,
                                209101L,
                                costTime,
                                getEngineType(),
                                "success",
                                "Mosaic engine initialize success");
                        // Published first because isNotifyOnViewInitialized returns early while
                        // engine is null. Abilities and loaders are installed and lifecycle
                        // callbacks registered before the waiting thread is released.
                        engine = dkEngine;
                        isNotifyOnViewInitialized();
                        prepareEngine(activity);
                        initLatch.countDown();
                    }

                    @Override
                    public void onEngineInitializeError(int i) {
                        long costTime = System.currentTimeMillis() - engineStartTime;
                        RewardMetricUtil.reportMetric(209102L,
                                209103L,
                                costTime,
                                getEngineType(),
                                String.valueOf(i),
                                "Mosaic engine initialize error");
                        logger.logError("MosaicRewardAdController: onEngineInitializeError, costTime: " + costTime + "ms, errorCode: " + i);
                        // The failure goes out as an EngineErrorInfo with code 102 and the
                        // engine's code. The engine is cleared and the callbacks removed, then the
                        // wait ends and createEngine2 returns null.
                        EngineErrorInfo errorInfo = new EngineErrorInfo(102, i, "engine initialize error!");
                        sendRewardInstanceEvent(errorInfo);
                        engine = null;
                        unregisterActivityLifecycle();
                        initLatch.countDown();
                    }

                    @Override
                    public void onSoLoadFailed(int i) {
                        // The SO callbacks only report metrics and log. They never touch engine or
                        // the latch, so after an SO failure the wait ends only through the init
                        // error callback or the timeout.
                        long costTime = System.currentTimeMillis() - soLoadStartTime;
                        RewardMetricUtil.reportMetric(209122L,
                                209123L,
                                costTime,
                                getEngineType(),
                                String.valueOf(i),
                                "Mosaic SO load failed");
                        logger.logError("MosaicRewardAdController: [onSoLoadFailed] " + "failReason = " + i + "，costTime: " + costTime + "ms");
                    }

                    @Override
                    public void onSoLoadStart() {
                        GDTLogger.i("MosaicRewardAdController: [onSoLoadStart] ");
                        soLoadStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSoLoadSuccess(int i) {
                        logger.log("MosaicRewardAdController: [onSoLoadSuccess] " + "loadSoState = " + i);
                        long costTime = System.currentTimeMillis() - soLoadStartTime;
                        RewardMetricUtil.reportMetric(209120L,
                                209121L,
                                costTime,
                                getEngineType(),
                                String.valueOf(i),
                                "Mosaic SO load success");
                    }
                });
                // If timeoutMs passes first, the current engine value is returned, possibly null,
                // and a late onEngineInitialized can still set it.
                initLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                long costTime = System.currentTimeMillis() - engineStartTime;
                RewardMetricUtil.reportMetric(209102L,
                        209103L,
                        costTime,
                        getEngineType(),
                        e.getClass().getSimpleName(),
                        e.getMessage());
                logger.logError("MosaicRewardAdController: init engine error costTime: " + costTime + "ms", e);
                engine = null;
            }
            return engine;
        }
    }

    @Override
    public void fillParams(Map<String, String> params) {
        GDTLogger.i("MosaicRewardAdController: [addCheckJsVersionToParams] ");
        if (params == null) {
            return;
        }
        // The version comes from the Mosaic JS version rather than a lookup by module id. It is
        // stored under PKDV only when rewardMosaicEnableJsVersionCheck is on.
        if (SettingsManager.isEnabled("rewardMosaicEnableJsVersionCheck", 1, 1)) {
            String currentVersion = JsVersionProvider.getInstance().getMosaicJsVersion();
            params.put("PKDV", currentVersion);
        }
    }

    private void applyDebugParams(DKMosaicEngine dkEngine, Map<String, String> initMap) {
        if (localBundle) {
            dkEngine.setDebugJs(true);
            dkEngine.setDebugTemplate(true);

            initMap.put("PKIDM", "1");

            // Debug overrides come from the lightEngineDebugConfig setting parsed as JSON. Each
            // setter below tries its JSON key first, then DebugConfig.
            JSONObject params = JsonUtil2.parseObject(SettingsManager.getString(null, "lightEngineDebugConfig", ""));

            setDebugIpAddress2(params);
            setDebugPort2(params);
            setDebugVendorJsPath(params);
            setDebugIndexJsPath(params);
            setDebugTemplatePath(params);
        } else {
            // Without the local bundle, only PKIDM "0" is set and no engine debug flag is touched.
            initMap.put("PKIDM", "0");
        }
    }

    @Override
    public void onViewReady(View view, int errorCode) {
        super.onViewReady(view, errorCode);
        logger.log("MosaicRewardAdController: [onDynamicViewCreate] ");

        // Sets the shared container, not the view argument, as content on the UI thread. Nothing
        // happens if createContainer never ran or getActivity() returns null.
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setContentView(container);
                    }
                }
            }
        });
    }

    @Override
    public String getModuleId() {
        return "pcad-reward-lgt";
    }

    @Override
    public void prepareEngine(Context context) {
        GDTLogger.i("MosaicRewardAdController: registerActivityLifecycle");

        try {
            // A context whose application context is not an Application throws ClassCastException,
            // which the outer catch logs. The callbacks then fire for every activity in the app.
            Application application = context == null ? null : (Application) context.getApplicationContext();
            if (application == null) {
                return;
            }

            // Callbacks are built and registered only once; later calls keep the existing
            // registration.
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks =
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle bundle) {
                                GDTLogger.i("MosaicRewardAdController: onActivityCreated, activity: " + activity);
                            }

                            @Override
                            public void onActivityStarted(Activity activity) {
                                GDTLogger.i("MosaicRewardAdController: onActivityStarted, activity: " + activity);
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                Activity currentActivity = getActivity();
                                logger.log("MosaicRewardAdController: onActivityResumed, activity: " + activity + ", ref: " + currentActivity);
                                DKEngine engine = MosaicRewardAdController.this.engine;
                                // Only the tracked activity counts. The engine is copied to a
                                // local so the check and the call use one reference, and resuming
                                // tells the engine the page appeared.
                                if (activity != currentActivity || engine == null) {
                                    return;
                                }
                                logger.log("MosaicRewardAdController: [onActivityResumed] notifyPageAppear to engine");
                                engine.notifyPageAppear();
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                logger.log("MosaicRewardAdController: onActivityPaused, activity: " + activity + ", ref: " + getActivity());
                                DKEngine engine = MosaicRewardAdController.this.engine;
                                if (activity != getActivity() || engine == null) {
                                    return;
                                }
                                logger.log("MosaicRewardAdController: [onActivityResumed] notifyPageDisappear to engine");
                                // When isBackHandled() is true, the engine gets no page-disappear
                                // notice; the log below reports this as the ad being closed.
                                if (!isBackHandled()) {
                                    engine.notifyPageDisappear();
                                } else {
                                    logger.log("MosaicRewardAdController: [onActivityResumed] ad closed, do not notifyPageDisappear  to engine");
                                }
                            }

                            @Override
                            public void onActivityStopped(Activity activity) {
                                // Stop is only logged; the engine learns of leaving the page
                                // through onActivityPaused.
                                GDTLogger.i("MosaicRewardAdController: onActivityStopped, activity: " + activity + ", ref: " + getActivity());
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                logger.log("MosaicRewardAdController: onActivityDestroyed, activity: " + activity + ", ref: " + getActivity());
                                // Destroying the tracked activity starts this class's delayed
                                // clear2.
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

    private void setDebugTemplatePath(JSONObject params) {
        // Uses the JSON templatePath, else DebugConfig's path. If both are empty, DebugUtils is
        // left unchanged.
        String debugTemplatePath = JsonUtil2.optString(params, "templatePath", "");
        if (TextUtils.isEmpty(debugTemplatePath)) {
            debugTemplatePath = DebugConfig.getDebugTemplatePath();
        }
        if (!TextUtils.isEmpty(debugTemplatePath)) {
            GDTLogger.i("MosaicRewardAdController: [setDebugTemplatePath] debugTemplatePath = " + debugTemplatePath);
            DebugUtils.getInstance().setCustomTemplatePath(debugTemplatePath);
        }
    }

    private void setDebugIndexJsPath(JSONObject params) {
        // Same fallback as the template path, using indexJsPath for the template JS path.
        String debugIndexJsPath = JsonUtil2.optString(params, "indexJsPath", "");
        if (TextUtils.isEmpty(debugIndexJsPath)) {
            debugIndexJsPath = DebugConfig.getDebugIndexJsPath();
        }
        if (!TextUtils.isEmpty(debugIndexJsPath)) {
            GDTLogger.i("MosaicRewardAdController: [setDebugIndexJsPath] debugIndexJsPath = " + debugIndexJsPath);
            DebugUtils.getInstance().setCustomTemplateJsPath(debugIndexJsPath);
        }
    }

    private void setDebugVendorJsPath(JSONObject params) {
        // Same fallback, using vendorJsPath for the common JS path.
        String debugVendorJsPath = JsonUtil2.optString(params, "vendorJsPath", "");
        if (TextUtils.isEmpty(debugVendorJsPath)) {
            debugVendorJsPath = DebugConfig.getDebugVendorJsPath();
        }
        if (!TextUtils.isEmpty(debugVendorJsPath)) {
            GDTLogger.i("MosaicRewardAdController: [setDebugVendorJsPath] " + "debugVendorJsPath = " + debugVendorJsPath);
            DebugUtils.getInstance().setCustomCommonJsPath(debugVendorJsPath);
        }
    }

    private void setDebugPort2(JSONObject params) {
        // A missing or non-positive JSON port (default 0) falls back to DebugConfig. Example: JSON
        // 0 and DebugConfig 8080 sets 8080, while both 0 sets no port.
        int debugPort = JsonUtil2.optInt(params, "port", 0);
        if (debugPort <= 0) {
            debugPort = DebugConfig.getDebugPort();
        }
        if (debugPort > 0) {
            GDTLogger.i("MosaicRewardAdController: [setDebugPort] " + "debugPort = " + debugPort);
            DebugUtils.getInstance().setDebugPort(debugPort);
        }
    }


    private void setDebugIpAddress2(JSONObject params) {
        // Unlike the other debug setters, this one always applies an address: the JSON ip, then
        // DebugConfig's, then the fixed fallback below.
        String ip = JsonUtil2.optString(params, "ip", "");
        if (TextUtils.isEmpty(ip)) {
            ip = DebugConfig.getDebugIp();
            GDTLogger.i("[setDebugIpAddress] debug ip from ProductConfig:" + ip);
        }

        // 如果既没有设置ip，也没有从ProductConfig里获取到ip，默认设置为此值
        if (TextUtils.isEmpty(ip)) {
            ip = "203.0.113.70";
        }

        GDTLogger.i("MosaicRewardAdController: setDebugIpAdress address = " + ip);

        DebugUtils.getInstance().setDebugIpAddress(ip);
    }

    /**
     * Called from onEngineInitialized right after engine is assigned. It installs the ability
     * provider and the video and image loaders.
     */
    private void isNotifyOnViewInitialized() {
        logger.log("MosaicRewardAdController: [initEngineConfig]");
        if (engine == null) {
            logger.logError("MosaicRewardAdController: [initEngineConfig] mEngine is null");
            return;
        }
        engine.setCustomAbilityProvider(new DKCustomAbilityProvider() {

            @Override
            public DKVideoPlayer getDKVideoPlayer(Context context) {
                // Each requested video player is a new TGHippyVideoView recorded in videoPlayers
                // so clear2 can destroy it. The other abilities below return null.
                TGHippyVideoView tgHippyVideoView = new TGHippyVideoView(context, true);
                videoPlayers.add(tgHippyVideoView);
                return tgHippyVideoView;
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
        engine.setVideoLoader(new MosaicVideoLoader());
        // The image loader is set only on a DKMosaicEngine, the one type createEngine2 builds.
        if (engine instanceof DKMosaicEngine) {
            ((DKMosaicEngine) engine).setImageLoader(new MosaicImageLoader());
        }
    }

    /**
     * Lets the delayed Runnable in clear2 reach the base teardown. Calling clear2() there would
     * re-enter this override and schedule the delay again.
     */
    private void invokeSuperDestroy() {
        super.clear2();
    }
}

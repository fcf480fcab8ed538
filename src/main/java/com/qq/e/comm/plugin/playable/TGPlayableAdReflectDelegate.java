/*
 * Bridges the host's playable-ad interface to a playable-ad SDK that is reached only through
 * reflection. Classes, constructors, methods and fields are looked up by name at runtime, and the
 * SDK's callback interfaces are implemented with dynamic proxies. init runs a chain of device and
 * setting gates, then schedules initImpl. initImpl prepares the SDK config, creates the SDK
 * instance, starts its reporter and preloads its dynamic library; the SDK's own init runs only
 * when that preload succeeds. getPlayableInfo turns ad JSON into a TADPlayableInfo, and show
 * builds an ad view from it and shows it on the main thread. Volatile fields share the SDK class,
 * instance, init flag and last shown ad object across these calls.
 */
package com.qq.e.comm.plugin.playable;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.plugin.playable.data.AdDynamicDomMerge;
import com.qq.e.comm.plugin.playable.interfacehandler.DataGetterInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.EventListenerInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.LogInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.PreloadLibListenerInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.PreloadPkgListenerInvocationHandler;
import com.qq.e.comm.plugin.playable.report.PlayableMetricReporter;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.ReflectUtil;
import com.qq.e.comm.plugin.util.AdConfigUtil;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableAD;
import com.qq.e.tg.playable.TADPlayableADListener;
import com.qq.e.tg.playable.TADPlayableEventAction;
import com.qq.e.tg.playable.TADPlayableInfo;
import com.tencent.ams.dsdk.fodder.TemplateManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no compile-time reference to the SDK. Each SDK call is resolved by name, so a renamed SDK
 * member makes the matching lookup fail, and that failure is handled at the call site.
 */
public class TGPlayableAdReflectDelegate implements ITADPlayableAD {
    public static final String TAG = "TGPlayableAdDelegate ";
    public static final String CLASS_NAME_PLAYABLE_AD_SDK = "com.tencent.ams.playable.PlayableAdSDK";
    /**
     * Init failure codes passed both to TADPlayableADListener.onError and to
     * PlayableMetricReporter. The SDK's own preload failures arrive with the SDK's codes instead
     * of these.
     */
    public static final int ERROR_SDK_INIT_FAIL = -1000;
    public static final int ERROR_SWITCH_NOT_OPEN = -1001;
    public static final int ERROR_UN_SUPPORT_OS_VERSION = -1002;
    public static final int ERROR_REFLECTION = -1003;

    /**
     * Codes for the device gates in init: CPU ABI, model or OS version, and brand or OS version
     * rules.
     */
    private static final int ERROR_UN_SUPPORT_CPU_ABI = -1004;
    private static final int ERROR_UN_SUPPORT_MODEL_OR_OS_VER = -1005;
    private static final int ERROR_UN_SUPPORT_BRAND_OR_OS_VER = -1006;
    /**
     * Default rule string passed to isAnyEffectConfigHitV2. It is used only when
     * getDefaultConfigBySpecifiedApp selects it; otherwise an empty default is passed.
     */
    private static final String DEFAULT_PLAYABLE_DISABLE_BRAND_OS_IN_KUGOU = "34,36&Xiaomi,Redmi";
    /**
     * Default ABI list passed with the setting key playableDisableCpuAbi to
     * AdConfigUtil.isDisableBySystemCpuAbi in init.
     */
    private static final String DEFAULT_PLAYABLE_DISABLE_CPU_ABI = "x86_64,x86,armeabi,armeabi-v7a";
    /**
     * getPlayableInfo and getAppInfoString result codes. -302 to -304 go to
     * reportMergeAppInfoResult; -300, -301 and -305 go to reportGetPlayableInfoResult.
     */
    public static final int ERROR_GET_AD_INFO_INVALID_JSON = -300;
    public static final int ERROR_GET_AD_INFO_JSON_PARSE = -301;
    public static final int ERROR_GET_AD_INFO_TEMPLATE_ID_NULL = -302;
    public static final int ERROR_GET_AD_INFO_TEMPLATE_NOT_FOUND = -303;
    public static final int ERROR_GET_AD_INFO_MERGE_FAIL = -304;
    public static final int ERROR_GET_AD_INFO_NULL = -305;

    /**
     * Appended to context.getFilesDir() to form the SDK root path. For example, files dir
     * /data/app/files gives /data/app/files/playable_ad/rootPath/.
     */
    public static final String PLAYABLE_AD_LOCAL_PATH = "/playable_ad/rootPath/";

    /**
     * Binary class names resolved through ReflectUtil.loadClass. In the names ending in $Companion
     * and $Builder, the $ marks a nested class.
     */
    private static final String CLASS_NAME_DATA_GETTER = "com.tencent.ams.playable.DataGetter";
    private static final String CLASS_NAME_PLAYABLE_AD = "com.tencent.ams.playable.PlayableAd";
    private static final String CLASS_NAME_PLAYABLE_AD_DATA = "com.tencent.ams.playable.PlayableAdData";
    private static final String CLASS_NAME_EVENT_LISTENER = "com.tencent.ams.playable.EventListener";
    private static final String CLASS_NAME_APP_INFO = "com.tencent.ams.playable.AppInfo";
    private static final String CLASS_NAME_DEFAULT_SDK_EXTENSION = "com.tencent.ams.playable.DefaultDynamicSDKExtension$Companion";
    private static final String CLASS_NAME_BUILDER = "com.tencent.ams.playable.InitParams$Builder";
    private static final String CLASS_NAME_PRELOAD_DYNAMIC_LIB_LISTENER = "com.tencent.ams.playable.PreloadDynamicLibListener";
    private static final String CLASS_NAME_LOG_SUPPORT = "com.tencent.ams.playable.LogSupport";
    private static final String CLASS_NAME_PLAYABLE_AD_CONFIG = "com.tencent.ams.playable.PlayableAdConfig";
    private static final String CLASS_NAME_PRELOAD_PKG_LISTENER = "com.tencent.ams.playable.PreloadPkgListener";

    /**
     * Field names written on a fresh PlayableAdConfig instance by initPlayableAdConfig. A field
     * that is not found is skipped, not treated as an error.
     */
    private static final String FIELD_NAME_METRIC_ENABLE = "metricEnable";
    private static final String FIELD_NAME_LOG_SUPPORT = "logSupport";
    private static final String FIELD_NAME_DYNAMIC_SDK_EXTENSION = "dynamicSDKExtension";

    /**
     * Method names looked up on the SDK, builder, ad and companion classes. The parameter types
     * are given separately at each lookup, so a name alone does not pick an overload.
     */
    private static final String METHOD_NAME_INIT = "init";
    private static final String METHOD_NAME_SET_CONTEXT = "setContext";
    private static final String METHOD_NAME_SET_ROOT_PATH = "setRootPath";
    private static final String METHOD_NAME_SET_HOST_APP_ID = "setHostAppId";
    private static final String METHOD_NAME_SET_I_LINK_APP_ID = "setILinkAppId";
    private static final String METHOD_NAME_SET_DATA_GETTER = "setDataGetter";
    private static final String METHOD_NAME_BUILD = "build";
    private static final String METHOD_NAME_INIT_REPORTER = "initReporter";
    private static final String METHOD_NAME_PRELOAD_DYNAMIC_LIB = "preloadDynamicLib";
    private static final String METHOD_NAME_SHOW = "show";
    private static final String METHOD_NAME_DESTROY = "destroy";
    private static final String METHOD_NAME_GET_SDK_VERSION = "getSDKVersion";
    private static final String METHOD_NAME_GET_LOG_FILE_DIR = "getLogFileDir";
    private static final String METHOD_NAME_CREATE = "create";
    private static final String METHOD_NAME_SET_COUNTDOWN_SECONDS = "setCountdownSeconds";
    private static final String METHOD_NAME_PRELOAD_PLAYABLE_PKG = "preloadPlayablePkg";

    /**
     * JSON keys. Some are read from the server ad data, such as
     * display_info.wxgame_playable_info.playable_page_id. Others are read from the merged template
     * or written into the config string built by getAppInfoString.
     */
    public static final String DISPLAY_INFO = "display_info";
    public static final String DYNAMIC_TEMPLATE_INFO = "dynamic_template_info";
    public static final String RENDER_ENGINE_TYPE = "render_engine_type";
    public static final String TEMPLATE_ID = "template_id";
    public static final String PASS_THROUGH_DATA = "pass_through_data";
    public static final String WXGAME_PLAYABLE_INFO = "wxgame_playable_info";
    public static final String PLAYABLE_PAGE_PASSTHROUGH_INFO = "playable_page_passthrough_info";
    public static final String PLAYABLE_PAGE_ID = "playable_page_id";
    public static final String REWARD_INFO = "reward_info";
    public static final String REWARD_TIME = "reward_time";
    public static final String CONFIG = "config";
    public static final String CHILDREN = "children";
    public static final String ID = "id";
    public static final String REWARD_CONFIG = "RewardConfig";
    public static final String REWARD_TYPE = "rewardType";
    public static final String REWARD_TIME_PASS = "rewardTime";
    public static final String COUNTDOWN_SECONDS = "countdownSeconds";
    public static final String GAME_TOTAL_SECONDS = "gameTotalSeconds";
    public static final String MAX_DURATION = "maxDuration";
    public static final String VERTICAL = "vertical";
    public static final String ROOT = "root";
    public static final String BOTTOM_CARD_CONTAINER = "BottomCardContainer";
    /**
     * Setting key for the minimum Build.VERSION.SDK_INT; init uses 29 when the setting is absent.
     */
    public static final String PLAYABLE_MIN_OS_VERSION = "playableMinOsVersion";
    private static final String PLAYABLE_DISABLE_CPU_ABI = "playableDisableCpuAbi";

    /**
     * Written by initImpl on a scheduler thread and read from caller threads by the getters and
     * preloadPlayablePkg. These are non-null as soon as initImpl creates the SDK, even if the
     * later preload or init fails.
     */
    private volatile Object mPlayableAdSDKInstance = null;
    private volatile Class mPlayableAdSDKClass = null;
    /**
     * Most recent ad object built by showImpl. Each show replaces it, so destroy acts only on the
     * latest one.
     */
    private volatile Object mPlayAdObj = null;
    /**
     * Becomes true only inside the preload success callback, when initPlayableSDK returns true.
     * Both init and initImpl read it to skip repeat work.
     */
    private volatile boolean mPlayableSDKInitSuccess = false;
    /**
     * These three are read once in the constructor, so a settings change after construction has no
     * effect on this instance.
     */
    private boolean mEnablePlayableAd;
    private boolean mEnablePlayableAdMetricReport;
    private int mInitDelay;

    /**
     * Snapshots the feature switch, the metric switch and the init delay from settings. The metric
     * read passes 0 and 1 to getBoolean.
     */
    public TGPlayableAdReflectDelegate() {
        mEnablePlayableAd = AdConfigUtil.isPlayableAdEnabled();
        mEnablePlayableAdMetricReport =
                SettingsManager.getBoolean("playableAdMetricEnable", 0, 1);
        mInitDelay = SettingsManager.getInt("playableSDKInitDelayMillis", 0);
    }

    /**
     * The proxy is created with the interface's own class loader, so the SDK can see the proxy
     * class. Each DataGetter call is routed to DataGetterInvocationHandler.
     */
    private Object getDataGetter(Class dataGetterClass) {
        return Proxy.newProxyInstance(dataGetterClass.getClassLoader(), new Class[]{dataGetterClass}, new DataGetterInvocationHandler());
    }

    /**
     * Returns the default brand/OS rule only when SettingsManager.containsValue matches the given
     * value under playableDisableBrandOrOsVer; otherwise it returns an empty default.
     */
    private static String getDefaultConfigBySpecifiedApp() {
        if (SettingsManager.containsValue("playableDisableBrandOrOsVer", "YOUR_APP_ID")) {
            return DEFAULT_PLAYABLE_DISABLE_BRAND_OS_IN_KUGOU;
        }
        return "";
    }

    /**
     * Wraps the host's event listener in a proxy of the SDK EventListener interface. The SDK's
     * calls reach the host listener through EventListenerInvocationHandler.
     */
    private Object getEventListener(final TADPlayableADListener.EventListener listener, Class eventListenerClass) {
        return Proxy.newProxyInstance(eventListenerClass.getClassLoader(), new Class[] {eventListenerClass}, new EventListenerInvocationHandler(listener));
    }

    /**
     * Called only from initPlayableAdConfig, whose catch turns any throwable raised here into a
     * false result, stopping init with ERROR_REFLECTION.
     */
    private Object getLogSupport() {
        Class logSupportClass = ReflectUtil.loadClass(CLASS_NAME_LOG_SUPPORT);
        return Proxy.newProxyInstance(logSupportClass.getClassLoader(), new Class[] {logSupportClass}, new LogInvocationHandler());
    }

    /**
     * Adapts the SDK PreloadDynamicLibListener interface to the local PreloadLibCallback, so
     * preloadLib can react with plain Java callbacks.
     */
    private Object getPreloadListener(Class listenerClass, PreloadLibCallback callback) {
        return Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] {listenerClass}, new PreloadLibListenerInvocationHandler(callback));
    }

    /**
     * Adapts the SDK PreloadPkgListener interface to the local PreloadPkgCallback used by
     * preloadPlayablePkg.
     */
    private Object getPreloadPkgListener(Class listenerClass, PreloadPkgCallback callback) {
        return Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] {listenerClass}, new PreloadPkgListenerInvocationHandler(callback));
    }

    /**
     * Reads pass_through_data.dynamic_template_info.render_engine_type and returns 0 for empty
     * input. For example, {"pass_through_data":{"dynamic_template_info":{"render_engine_type":2}}}
     * yields 2, which getPlayableInfo counts as dynamic rendering.
     */
    private int getRenderEngineType(JSONObject jsonObj) {
        if (JsonUtil2.isEmpty(jsonObj)) {
            return 0;
        }
        JSONObject pass_through_data = JsonUtil2.getJsonObject(jsonObj,
                PASS_THROUGH_DATA);
        JSONObject dynamic_template_info = JsonUtil2.getJsonObject(
                pass_through_data, DYNAMIC_TEMPLATE_INFO);
        int result = JsonUtil2.getInt(dynamic_template_info, RENDER_ENGINE_TYPE);
        GDTLogger.i(TAG + "getRenderEngineType :" + result);
        return result;
    }

    /**
     * Creates the SDK's companion object with its no-arg constructor and calls its create method
     * to obtain the default extension. Any throwable, or a missing class or method, logs and
     * returns null. That null is still written into the config's dynamicSDKExtension field.
     */
    private Object getSDKExtension() {
        try {
            Class sdkExtensionClass = ReflectUtil.loadClass(CLASS_NAME_DEFAULT_SDK_EXTENSION);
            if (null != sdkExtensionClass) {
                Object sdkExtensionIns = sdkExtensionClass.getDeclaredConstructor().newInstance();
                Method createFun = ReflectUtil.getMethod(sdkExtensionClass, METHOD_NAME_CREATE, false);
                if (createFun != null) {
                    Object defaultExtension = createFun.invoke(sdkExtensionIns);
                    GDTLogger.i(TAG + "create defaultExtension :" + defaultExtension);
                    return defaultExtension;
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "getSDKExtension error :", e);
        }
        GDTLogger.e(TAG + "getSDKExtension failed!");
        return null;
    }

    /**
     * Runs on the scheduler thread after the init delay and returns before init completes. The
     * final result reaches the listener later, from the preload callback in preloadLib. Every
     * failure path here reports ERROR_REFLECTION with a label naming the step that failed.
     */
    private void initImpl(final Context context, final TADPlayableADListener listener, final String hostAppId, final String iLinkAppId, long start) {
        // Checked again because init tested the flag before the delay; an earlier attempt may have
        // finished in the meantime.
        if (mPlayableSDKInitSuccess) {
            GDTLogger.i(TAG + "initPlayableSDK already initialized return true.");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(true, 0, "", System.currentTimeMillis() - start);
                listener.onPlayableSDKInitialSuccess();
            }
            return;
        }
        try {
            // The config is prepared first; if that fails, init stops before the SDK class is
            // loaded or instantiated.
            if (!initPlayableAdConfig()) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION, "PlayableAdConfig", System.currentTimeMillis() - start);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }
            // 初始化sdk
            mPlayableAdSDKClass = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD_SDK);
            if (null == mPlayableAdSDKClass) {
                GDTLogger.e(TAG + "getClass " + CLASS_NAME_PLAYABLE_AD_SDK + " failed");
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION, "PlayableAdSDKClass", System.currentTimeMillis() - start);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }
            // Instance is stored before preload, so getPlayableSDKVersion, getPlayableADLogFileDir
            // and preloadPlayablePkg can use it even if preload or SDK init later fails.
            mPlayableAdSDKInstance = mPlayableAdSDKClass.getDeclaredConstructor().newInstance();
            // The reporter is started before preload begins; preloadLib then drives the rest of
            // init asynchronously.
            initPlayableAdReporter(context, mPlayableAdSDKClass, mPlayableAdSDKInstance);
            preloadLib(mPlayableAdSDKClass, mPlayableAdSDKInstance, context, listener, hostAppId, iLinkAppId, start);
        } catch(Throwable t) {
            GDTLogger.e(TAG + " failed", t);
            PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION, "PlayableAdSDKInstance", System.currentTimeMillis() - start);
            if (listener != null) {
                listener.onError(ERROR_REFLECTION);
            }
        }
    }

    /**
     * Only a missing config class or a throwable gives false. Each of the three fields is optional
     * and is set only when found. The metric field receives the constructor's snapshot of the
     * metric switch.
     */
    private boolean initPlayableAdConfig() {
        try {
            Class playableAdCfgClass = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD_CONFIG);
            if (null == playableAdCfgClass) {
                GDTLogger.e(TAG + "getClass " + CLASS_NAME_PLAYABLE_AD_CONFIG + " failed");
                return false;
            }
            Object playableAdCfgInstance = playableAdCfgClass.getDeclaredConstructor().newInstance();
            Field metricEnableField = ReflectUtil.getField(playableAdCfgClass, FIELD_NAME_METRIC_ENABLE, false);
            if (null != metricEnableField) {
                ReflectUtil.setField(metricEnableField, playableAdCfgInstance, false, mEnablePlayableAdMetricReport);
            }
            Field logSupportField = ReflectUtil.getField(playableAdCfgClass, FIELD_NAME_LOG_SUPPORT, false);
            if (null != logSupportField) {
                ReflectUtil.setField(logSupportField, playableAdCfgInstance, false, getLogSupport());
            }
            Field dynamicSDKExtensionField = ReflectUtil.getField(playableAdCfgClass, FIELD_NAME_DYNAMIC_SDK_EXTENSION, false);
            if (null != dynamicSDKExtensionField) {
                ReflectUtil.setField(dynamicSDKExtensionField, playableAdCfgInstance, false, getSDKExtension());
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "initPlayableAdConfig failed", e);
            return false;
        }
        return true;
    }

    /**
     * initReporter(Context) is optional; when the lookup finds nothing, the reporter step is
     * skipped silently.
     */
    private void initPlayableAdReporter(Context context, Class playableAdSDKClazz, Object playableAdSDKInstance) {
        Method initReporterFun = ReflectUtil.getMethod(playableAdSDKClazz, METHOD_NAME_INIT_REPORTER, true, Context.class);
        if (null != initReporterFun) {
            ReflectUtil.invokeMethod(playableAdSDKInstance, initReporterFun, context);
        }
    }

    /**
     * Builds InitParams through the SDK builder in this order: context, root path, host app id,
     * iLink app id, data getter proxy, then build(). It then calls the SDK's init(InitParams). Any
     * throwable in this sequence makes the method return false.
     */
    private boolean initPlayableSDK(Context context, Class playableAdSDKClazz, Object playableAdSDKInstance, String hostAppId, String iLinkAppId) {
        try {
            Class builderClass = ReflectUtil.loadClass(CLASS_NAME_BUILDER);
            Class initParamsClass = ReflectUtil.loadClass("com.tencent.ams.playable.InitParams");
            if (null == builderClass) {
                GDTLogger.e(TAG + "getClass com.tencent.ams.playable.InitParams failed");
                return false;
            }
            // setAccessible lets a non-public no-arg builder constructor be used.
            Constructor builderCstr = builderClass.getDeclaredConstructor();
            builderCstr.setAccessible(true);
            Object builderInstance = builderCstr.newInstance();

            Object initParams = null;
            if (null != builderInstance) {
                Method setContextFun = ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_CONTEXT, true, Context.class);
                ReflectUtil.invokeMethod(builderInstance, setContextFun, context);

                Method setRootPathFun = ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_ROOT_PATH, true, String.class);
                // File.toString plus the relative path, for example
                // /data/app/files/playable_ad/rootPath/.
                String cacheFilePath = context.getFilesDir() + PLAYABLE_AD_LOCAL_PATH;
                ReflectUtil.invokeMethod(builderInstance, setRootPathFun, cacheFilePath);

                Method setHostAppIdFun = ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_HOST_APP_ID, true, String.class);
                ReflectUtil.invokeMethod(builderInstance, setHostAppIdFun, hostAppId);

                Method setILinkAppIdFun = ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_I_LINK_APP_ID, true, String.class);
                ReflectUtil.invokeMethod(builderInstance, setILinkAppIdFun, iLinkAppId);

                // The DataGetter class is loaded here because it is both the setter's parameter
                // type for the lookup and the interface the proxy implements.
                Class dataGetterClass = ReflectUtil.loadClass(CLASS_NAME_DATA_GETTER);
                Method setDataGetterFun = ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_DATA_GETTER, true, dataGetterClass);
                ReflectUtil.invokeMethod(builderInstance, setDataGetterFun, getDataGetter(dataGetterClass));

                Method buildFun = ReflectUtil.getMethod(builderClass, METHOD_NAME_BUILD, true);
                initParams = ReflectUtil.invokeMethod(builderInstance, buildFun);
            }

            // init is looked up with InitParams as its parameter type, so it must match the class
            // that build() returns.
            Method initFun = ReflectUtil.getMethod(playableAdSDKClazz, METHOD_NAME_INIT, true, initParamsClass);
            if (null == initFun) {
                GDTLogger.e(TAG + "getMethod " + METHOD_NAME_INIT + " failed");
                return false;
            }
            Object result = ReflectUtil.invokeMethod(playableAdSDKInstance, initFun, initParams);
            // The result is unboxed as a Boolean; a null or non-Boolean result throws and ends in
            // the catch, which yields false.
            return (Boolean)result;
        } catch (Throwable e) {
            GDTLogger.e(TAG + "initPlayableSDK error :", e);
        }
        return false;
    }

    /**
     * Starts the SDK's asynchronous dynamic-library preload. The SDK's own init is deferred into
     * the success callback, so the listener hears about success or failure only from there. Lookup
     * failures and throwables before the invoke report ERROR_REFLECTION at once.
     */
    private void preloadLib(final Class playableAdSDKClazz, final Object playableAdSDKInstance, final Context context, final TADPlayableADListener listener, final String hostAppId, final String iLinkAppId, final long start) {
        try {
            Class listenerClass = ReflectUtil.loadClass(CLASS_NAME_PRELOAD_DYNAMIC_LIB_LISTENER);
            if (null == listenerClass) {
                GDTLogger.e(TAG + "getClass " + CLASS_NAME_PRELOAD_DYNAMIC_LIB_LISTENER + " failed");
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION, "PreloadDynamicLibListener", System.currentTimeMillis() - start);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }
            Method preloadFun = ReflectUtil.getMethod(playableAdSDKClazz, METHOD_NAME_PRELOAD_DYNAMIC_LIB, true, Context.class, listenerClass);
            if (null != preloadFun) {
                // The callback captures the init arguments so initPlayableSDK can run with them
                // once the library is ready.
                PreloadLibCallback preloadLibCallback = new PreloadLibCallback() {
                    @Override
                    public void onSuccess() {
                        GDTLogger.i(TAG + "PreloadLibCallback onSuccess");
                        // Sets the shared flag from the SDK init result. isPlayableSDKInitSuccess
                        // and later init calls depend on this write.
                        mPlayableSDKInitSuccess = initPlayableSDK(context, playableAdSDKClazz, playableAdSDKInstance, hostAppId, iLinkAppId);
                        GDTLogger.i(TAG + "initPlayableSDK success :" + mPlayableSDKInitSuccess);
                        if (listener != null) {
                            if (mPlayableSDKInitSuccess) {
                                // The static flag on TADPlayableAD mirrors this instance's result,
                                // but only when a listener was supplied.
                                TADPlayableAD.sPlayableSDKInitSuccess = true;
                                listener.onPlayableSDKInitialSuccess();
                            } else {
                                TADPlayableAD.sPlayableSDKInitSuccess = false;
                                listener.onError(ERROR_SDK_INIT_FAIL);
                            }
                        }
                        // Reported after the listener is notified: code 0 on success or
                        // ERROR_SDK_INIT_FAIL otherwise, with elapsed time measured from init's
                        // start.
                        PlayableMetricReporter.reportPlayableSDKInitResult(mPlayableSDKInitSuccess, mPlayableSDKInitSuccess ? 0 : ERROR_SDK_INIT_FAIL, "", System.currentTimeMillis() - start);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        GDTLogger.i(TAG + "PreloadLibCallback onFail :" + errorCode + " msg :" + message);
                        // Unlike the success path, this clears the static flag whether or not a
                        // listener exists. The SDK's own errorCode and message are forwarded
                        // unchanged.
                        TADPlayableAD.sPlayableSDKInitSuccess = false;
                        if (listener != null) {
                            listener.onError(errorCode);
                        }
                        PlayableMetricReporter.reportPlayableSDKInitResult(false, errorCode, message, System.currentTimeMillis() - start);
                    }
                };

                // The SDK is handed the proxy, not the callback itself, because it only accepts
                // its own listener interface type.
                ReflectUtil.invokeMethod(playableAdSDKInstance, preloadFun, context, getPreloadListener(listenerClass, preloadLibCallback));
                GDTLogger.i(TAG + "preloadLib invoke");
            } else {
                GDTLogger.e(TAG + "getMethod " + METHOD_NAME_PRELOAD_DYNAMIC_LIB + " failed");
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION, "preloadDynamicLib", System.currentTimeMillis() - start);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
            }
        } catch (Throwable e) {
            // An exception thrown here is reported as ERROR_REFLECTION to the metric and the
            // listener.
            GDTLogger.e(TAG + "preloadLib failed", e);
            PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION, "invokePreloadLib", System.currentTimeMillis() - start);
            if (listener != null) {
                listener.onError(ERROR_REFLECTION);
            }
        }
    }

    /**
     * Returns silently, with no listener call, when the container or info is null. Otherwise it
     * builds AppInfo from tadPlayableInfo.appInfoString, wraps the page id, source and
     * pass-through data into PlayableAdData, and constructs the ad view with the event-listener
     * proxy. The actual show call is posted to the main thread.
     */
    private void showImpl(ViewGroup container, String from, final TADPlayableInfo tadPlayableInfo, final TADPlayableADListener.EventListener listener) {
        if (null == container || null == tadPlayableInfo) {
            GDTLogger.e(TAG + "show error params invalid.");
            return;
        }
        try {
            final Class playAdClazz = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD);

            Class playableDataClazz = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD_DATA);

            Class eventListenerClass = ReflectUtil.loadClass(CLASS_NAME_EVENT_LISTENER);

            Class appInfoClass = ReflectUtil.loadClass(CLASS_NAME_APP_INFO);
            // fromJson is optional; when it is absent, appInfoObj stays null and is passed into
            // PlayableAdData as null.
            Method fromJsonFun = ReflectUtil.getMethod(appInfoClass, "fromJson", false, String.class);
            Object appInfoObj = null;

            if (null != fromJsonFun) {
                // Invoked with a null receiver because fromJson is a static method.
                appInfoObj = fromJsonFun.invoke(null, tadPlayableInfo.appInfoString);
            }

            // The four-argument constructor must exist with exactly these parameter types (String,
            // String, String, AppInfo), or the catch below ends the show.
            Constructor playableDataCstr = playableDataClazz.getDeclaredConstructor(String.class, String.class, String.class, appInfoClass);
            Object playableDataObj = playableDataCstr.newInstance(tadPlayableInfo.playablePageId, from, tadPlayableInfo.playablePassThrough, appInfoObj);
            Constructor playAdCstr = playAdClazz.getDeclaredConstructor(playableDataClazz, ViewGroup.class, eventListenerClass);
            // Overwrites any previous ad object without destroying it; destroy later acts only on
            // this latest one.
            mPlayAdObj = playAdCstr.newInstance(playableDataObj, container, getEventListener(listener, eventListenerClass));

            if (null == mPlayAdObj) {
                GDTLogger.e(TAG + "playAdObj == null");
                return;
            }

            // A local copy is captured so the posted task shows the object created by this call,
            // even if another show replaces mPlayAdObj before the task runs.
            final Object playAdObj = mPlayAdObj;
            // The show runs later on the main looper. The surrounding catch does not cover the
            // runnable's body, which executes after showImpl has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Method showFun = ReflectUtil.getMethod(playAdClazz, METHOD_NAME_SHOW, true);
                    if (null == showFun) {
                        GDTLogger.e(TAG + "Method " + METHOD_NAME_SHOW + " == null");
                        return;
                    }
                    ReflectUtil.invokeMethod(playAdObj, showFun);
                }
            });
        } catch (Throwable e) {
            GDTLogger.e(TAG + "show error:", e);
        }
    }

    /**
     * Does nothing if show never built an ad object. The destroy metric is sent only after the SDK
     * destroy method was found and invoked.
     */
    @Override
    public void destroy() {
        if (null == mPlayAdObj) {
            GDTLogger.e(TAG + "destroy mPlayAdObj == null");
            return;
        }
        Class playAdClazz = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD);
        Method destroyFun = ReflectUtil.getMethod(playAdClazz, METHOD_NAME_DESTROY, true);
        if (null != destroyFun) {
            ReflectUtil.invokeMethod(mPlayAdObj, destroyFun);
        } else {
            GDTLogger.e(TAG + "getMethod " + METHOD_NAME_DESTROY + " failed");
            return;
        }
        PlayableMetricReporter.reportPlayableAdDestroy();
    }

    /**
     * Returns an empty string when initImpl has not yet created the SDK or the method is missing;
     * otherwise it returns the toString of the SDK's result.
     */
    @Override
    public String getPlayableADLogFileDir() {
        if (null == mPlayableAdSDKClass || null == mPlayableAdSDKInstance) {
            GDTLogger.e(TAG + "getPlayableADLogFileDir mPlayableAdSDKClass == null || mPlayableAdSDKInstance == null");
            return "";
        }
        Method getLogFileDirFun = ReflectUtil.getMethod(mPlayableAdSDKClass, METHOD_NAME_GET_LOG_FILE_DIR, true);
        if (null == getLogFileDirFun) {
            GDTLogger.e(TAG + "getMethod " + METHOD_NAME_GET_LOG_FILE_DIR + " failed");
            return "";
        }
        Object result = ReflectUtil.invokeMethod(mPlayableAdSDKInstance, getLogFileDirFun);
        return null != result ? result.toString() : "";
    }

    /**
     * Returns null only for empty input. If both the pass-through and page id are empty, it
     * returns an info carrying only isDynamicRenderType. Otherwise it fills the page id,
     * pass-through and merged app-info string.
     */
    @Override
    public TADPlayableInfo getPlayableInfo(JSONObject adInfo) {
        long start = System.currentTimeMillis();
        PlayableMetricReporter.reportGetPlayableInfoStart();
        if (JsonUtil2.isEmpty(adInfo)) {
            PlayableMetricReporter.reportGetPlayableInfoResult(false, ERROR_GET_AD_INFO_INVALID_JSON, 0);
            return null;
        }
        // 解析服务器下发的json
        GDTLogger.i(TAG + "getPlayableInfo :" + adInfo);
        JSONObject display_info = JsonUtil2.getJsonObject(adInfo,
                DISPLAY_INFO);
        JSONObject wxgame_playable_info = JsonUtil2.getJsonObject(display_info,
                WXGAME_PLAYABLE_INFO);
        final String playablePassThrough = JsonUtil2.getString(wxgame_playable_info,
                PLAYABLE_PAGE_PASSTHROUGH_INFO);
        final String playablePageId = JsonUtil2.getString(wxgame_playable_info,
                PLAYABLE_PAGE_ID);
        final TADPlayableInfo tadPlayableInfo = new TADPlayableInfo();
        final int renderEngineType = getRenderEngineType(adInfo);
        // Only render engine types 1 and 2 count as dynamic; 0, including the value for empty
        // input, gives false.
        tadPlayableInfo.isDynamicRenderType = renderEngineType == 1 || renderEngineType == 2;
        // Either value alone is enough to continue; only when both are empty is the result
        // reported as ERROR_GET_AD_INFO_JSON_PARSE.
        if (TextUtils.isEmpty(playablePassThrough) && TextUtils.isEmpty(playablePageId)) {
            GDTLogger.e(TAG + "getPlayableInfo data invalid");
            PlayableMetricReporter.reportGetPlayableInfoResult(false, ERROR_GET_AD_INFO_JSON_PARSE, System.currentTimeMillis() - start);
            return tadPlayableInfo;
        }
        String mergeConfigString = getAppInfoString(adInfo, start);
        // Reported as success even when the merge produced nothing; in that case the code is
        // ERROR_GET_AD_INFO_NULL and appInfoString is null or empty.
        PlayableMetricReporter.reportGetPlayableInfoResult(true, TextUtils.isEmpty(mergeConfigString) ? ERROR_GET_AD_INFO_NULL : 0, System.currentTimeMillis() - start);
        tadPlayableInfo.playablePageId = playablePageId;
        tadPlayableInfo.playablePassThrough = playablePassThrough;
        tadPlayableInfo.appInfoString = mergeConfigString;
        return tadPlayableInfo;
    }

    /**
     * 将广告返回的模板参数合并，组合成AppInfo格式的配置字符串
     * @param adInfo 广告返回的数据
     * @param start 开始时间，用于上报耗时
     */
    public static String getAppInfoString(JSONObject adInfo, long start) {
        // Returns null on empty input, a missing template id or path, an empty merge, or any
        // throwable.
        String mergeConfigString = null;
        try {
            if (JsonUtil2.isEmpty(adInfo)) {
                return mergeConfigString;
            }
            JSONObject pass_through_data = JsonUtil2.getJsonObject(adInfo,
                    PASS_THROUGH_DATA);
            JSONObject dynamic_template_info = JsonUtil2.getJsonObject(
                    pass_through_data, DYNAMIC_TEMPLATE_INFO);
            // A missing template id reports -302, and an empty template path reports -303. Both
            // leave mergeData null, so a second report with -304 follows below.
            String templateId = JsonUtil2.getString(dynamic_template_info, TEMPLATE_ID);
            String mergeData = null;
            if (!TextUtils.isEmpty(templateId)) {
                // The template file path is looked up by id; the file content is merged with the
                // dynamic_template_info JSON by AdDynamicDomMerge.
                String templatePath = TemplateManager.getInstance().getTemplatePath(templateId, false, 0, "");
                if (!TextUtils.isEmpty(templatePath)) {
                    File file = new File(templatePath);
                    String template = FileUtil.read(file);
                    mergeData = AdDynamicDomMerge.INSTANCE.dynamicMerge(template, dynamic_template_info.toString());
                    GDTLogger.i(TAG + "get mergeData :" + mergeData);
                } else {
                    PlayableMetricReporter.reportMergeAppInfoResult(false, ERROR_GET_AD_INFO_TEMPLATE_NOT_FOUND, templateId, System.currentTimeMillis() - start);
                }
            } else {
                PlayableMetricReporter.reportMergeAppInfoResult(false, ERROR_GET_AD_INFO_TEMPLATE_ID_NULL, templateId, System.currentTimeMillis() - start);
            }
            // Example: reward_info.reward_time 10, a config child
            // {"id":"RewardConfig","rewardType":1,"rewardTime":15}, and vertical
            // {"id":"root","children":[{"id":"BottomCardContainer","maxDuration":30}]}. This
            // yields countdownSeconds 10, rewardType 1, rewardTime 15 and gameTotalSeconds 30.
            if (!TextUtils.isEmpty(mergeData)) {
                JSONObject resultConfig = JsonUtil2.create();
                JSONObject reward_info = JsonUtil2.getJsonObject(adInfo, REWARD_INFO);
                int reward_time = JsonUtil2.getInt(reward_info, REWARD_TIME);
                // countdownSeconds is taken from the ad's reward_info, not from the merged
                // template.
                JsonUtil2.put(resultConfig, COUNTDOWN_SECONDS, reward_time);

                JSONObject mergeDataConfig = JsonUtil2.parse(mergeData);
                JSONObject configJsonObject = JsonUtil2.getJsonObject(mergeDataConfig, CONFIG);
                JSONArray children = JsonUtil2.getJsonArray(configJsonObject, CHILDREN);
                if (!JsonArrayUtil.isEmpty(children)) {
                    // Only the first child with id RewardConfig is used; later duplicates are
                    // ignored because of the break.
                    for (int i = 0; i < children.length(); i++) {
                        JSONObject child = JsonArrayUtil.getJsonObject(children, i);
                        if (TextUtils.equals(JsonUtil2.getString(child, ID), REWARD_CONFIG)) {
                            int rewardType = JsonUtil2.getInt(child, REWARD_TYPE);
                            int rewardTime = JsonUtil2.getInt(child, REWARD_TIME_PASS);
                            JsonUtil2.put(resultConfig, REWARD_TYPE, rewardType);
                            JsonUtil2.put(resultConfig, REWARD_TIME_PASS, rewardTime);
                            break;
                        }
                    }
                }
                JSONObject vertical = JsonUtil2.getJsonObject(mergeDataConfig, VERTICAL);
                // gameTotalSeconds is added only when vertical.id is exactly root. Within it, only
                // the first BottomCardContainer child counts.
                if (TextUtils.equals(JsonUtil2.getString(vertical, ID), ROOT)) {
                    JSONArray verticalChildren = JsonUtil2.getJsonArray(vertical, CHILDREN);
                    if (!JsonArrayUtil.isEmpty(verticalChildren)) {
                        for (int j = 0; j < verticalChildren.length(); j++) {
                            JSONObject jsonObject = JsonArrayUtil.getJsonObject(verticalChildren, j);
                            if (TextUtils.equals(JsonUtil2.getString(jsonObject, ID), BOTTOM_CARD_CONTAINER)) {
                                int maxDuration = JsonUtil2.getInt(jsonObject, MAX_DURATION);
                                JsonUtil2.put(resultConfig, GAME_TOTAL_SECONDS, maxDuration);
                                break;
                            }
                        }
                    }
                }
                mergeConfigString = resultConfig.toString();
                PlayableMetricReporter.reportMergeAppInfoResult(true, 0, templateId, System.currentTimeMillis() - start);
            } else {
                PlayableMetricReporter.reportMergeAppInfoResult(false, ERROR_GET_AD_INFO_MERGE_FAIL, templateId, System.currentTimeMillis() - start);
            }
            GDTLogger.i(TAG + "get mergeConfigString :" + mergeConfigString);
        } catch (Throwable t) {
            GDTLogger.e(TAG + "merge template info error :", t);
        }
        return mergeConfigString;
    }

    /**
     * Returns an empty string when initImpl has not yet created the SDK or getSDKVersion is
     * missing; it does not require init to have succeeded.
     */
    @Override
    public String getPlayableSDKVersion() {
        if (null == mPlayableAdSDKClass || null == mPlayableAdSDKInstance) {
            GDTLogger.e(TAG + "getPlayableSDKVersion mPlayableAdSDKClass == null || mPlayableAdSDKInstance == null");
            return "";
        }
        Method getVersionFun = ReflectUtil.getMethod(mPlayableAdSDKClass, METHOD_NAME_GET_SDK_VERSION, true);
        if (null == getVersionFun) {
            GDTLogger.e(TAG + "getMethod " + METHOD_NAME_GET_SDK_VERSION + " failed");
            return "";
        }
        Object result = ReflectUtil.invokeMethod(mPlayableAdSDKInstance, getVersionFun);
        return null != result ? result.toString() : "";
    }

    /**
     * Checks, in order, the feature switch, the minimum OS level, the CPU ABI rule, the brand/OS
     * rule, the model/OS rule, and already-initialized. The first failed gate stops init. Each
     * gate reports its metric and calls onError only when a listener is given, so with a null
     * listener a failure is only logged.
     */
    @Override
    public void init(final Context context, final String hostAppId, final String iLinkAppId, final TADPlayableADListener listener) {
        final long init_start = System.currentTimeMillis();
        PlayableMetricReporter.reportPlayableSDKInitStart();
        if (!mEnablePlayableAd) {
            GDTLogger.e(TAG + "init fail playable sdk not enable");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_SWITCH_NOT_OPEN, "", System.currentTimeMillis() - init_start);
                listener.onError(ERROR_SWITCH_NOT_OPEN);
            }
            return;
        }
        // For example, with no setting and SDK_INT 28, init fails with
        // ERROR_UN_SUPPORT_OS_VERSION; with 29 or above it passes this gate.
        if (Build.VERSION.SDK_INT < SettingsManager.getInt(PLAYABLE_MIN_OS_VERSION, 29)) {
            GDTLogger.e(TAG + "init fail playable un support ");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_UN_SUPPORT_OS_VERSION, "", System.currentTimeMillis() - init_start);
                listener.onError(ERROR_UN_SUPPORT_OS_VERSION);
            }
            return;
        }
        if (AdConfigUtil.isDisableBySystemCpuAbi("", PLAYABLE_DISABLE_CPU_ABI, DEFAULT_PLAYABLE_DISABLE_CPU_ABI)) {
            GDTLogger.e(TAG + "init fail playable un support sys cpu abi");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_UN_SUPPORT_CPU_ABI, "", System.currentTimeMillis() - init_start);
                listener.onError(ERROR_UN_SUPPORT_CPU_ABI);
            }
            return;
        }
        if (AdConfigUtil.isAnyEffectConfigHitV2("", "playableDisableBrandOrOsVer", getDefaultConfigBySpecifiedApp())) {
            GDTLogger.e(TAG + "init fail playable un support brand or os ver");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_UN_SUPPORT_BRAND_OR_OS_VER, "", System.currentTimeMillis() - init_start);
                listener.onError(ERROR_UN_SUPPORT_BRAND_OR_OS_VER);
            }
            return;
        }
        if (AdConfigUtil.isAnyEffectConfigHit("", "playableDisableModelOrOsVer")) {
            GDTLogger.e(TAG + "init fail playable un support model or os ver");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_UN_SUPPORT_MODEL_OR_OS_VER, "", System.currentTimeMillis() - init_start);
                listener.onError(ERROR_UN_SUPPORT_MODEL_OR_OS_VER);
            }
            return;
        }
        // Fast path on the caller thread; initImpl repeats this check after the delay.
        if (mPlayableSDKInitSuccess) {
            GDTLogger.i(TAG + "already initialized return");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(true, 0, "", System.currentTimeMillis() - init_start);
                listener.onPlayableSDKInitialSuccess();
            }
            return;
        }
        // init returns at once, and the rest runs on the shared scheduler after mInitDelay
        // milliseconds, 0 when the setting is absent. The start time captured above is passed on,
        // so reported durations include the delay.
        ExecutorUtil.getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                initImpl(context, listener, hostAppId, iLinkAppId, init_start);
            }
        }, mInitDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * Stays false until the preload success callback sees SDK init return true.
     */
    @Override
    public boolean isPlayableSDKInitSuccess() {
        return mPlayableSDKInitSuccess;
    }

    /**
     * This path has no reflective route for events; they are only logged.
     */
    @Override
    public void notifyEvent(TADPlayableEventAction tadPlayableEventAction) {
        GDTLogger.e(TAG + "notifyEvent not support by reflection");
    }

    /**
     * Requires initImpl to have created the SDK instance, though not a successful init. Otherwise,
     * and on any lookup failure or throwable, it only logs. Per-package results are logged and
     * never end the flow.
     */
    @Override
    public void preloadPlayablePkg(final String pkgNames[], TADPlayableADListener.PreloadPkgListener listener) {
        if (null == mPlayableAdSDKClass || null == mPlayableAdSDKInstance) {
            GDTLogger.e(TAG + "preloadPlayablePkg mPlayableAdSDKClass == null || mPlayableAdSDKInstance == null");
            return;
        }
        try {
            Class pkgListenerClass = ReflectUtil.loadClass(CLASS_NAME_PRELOAD_PKG_LISTENER);
            if (null == pkgListenerClass) {
                GDTLogger.e(TAG + "getClass " + CLASS_NAME_PRELOAD_PKG_LISTENER + " failed");
                return;
            }
            Method preloadPkgFun = ReflectUtil.getMethod(mPlayableAdSDKClass,
                    METHOD_NAME_PRELOAD_PLAYABLE_PKG, true, String[].class,
                    pkgListenerClass);
            if (null == preloadPkgFun) {
                GDTLogger.e(TAG + "getMethod " + METHOD_NAME_PRELOAD_PLAYABLE_PKG + " failed");
                return;
            }
            PreloadPkgCallback preloadPkgCallback = new PreloadPkgCallback() {
                @Override
                public void onFail(String pkg, int errorCode, String message) {
                    GDTLogger.e(TAG + "PreloadPkgCallback onFail " + pkg);
                    // 包预加载失败不中断流程
                }

                @Override
                public void onSuccess(String pkg) {
                    GDTLogger.e(TAG + "PreloadPkgCallback onSuccess " + pkg);
                }
            };
            ReflectUtil.invokeMethod(mPlayableAdSDKInstance, preloadPkgFun,
                    pkgNames, getPreloadPkgListener(pkgListenerClass, preloadPkgCallback));
        } catch (Throwable e) {
            GDTLogger.e(TAG + "preloadPlayablePkg failed", e);
        }
    }

    /**
     * Delegates straight to showImpl, which does all validation and reflection.
     */
    @Override
    public void show(ViewGroup container, String from, final TADPlayableInfo tadPlayableInfo, final TADPlayableADListener.EventListener listener) {
        showImpl(container, from, tadPlayableInfo, listener);
    }

    /**
     * Local callback for the SDK library preload. PreloadLibListenerInvocationHandler calls it on
     * the SDK's behalf; onFail carries the SDK's own code and message.
     */
    public interface PreloadLibCallback {
        abstract void onSuccess();
        abstract void onFail(int errorCode, String message);
    }

    /**
     * Local callback for per-package preload results, called through
     * PreloadPkgListenerInvocationHandler with the package name first.
     */
    public interface PreloadPkgCallback {
        abstract void onSuccess(String pkg);
        abstract void onFail(String pkg, int errorCode, String message);
    }
}

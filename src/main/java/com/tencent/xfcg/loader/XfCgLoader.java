/*
 * XfCgLoader is a static entry point that a host app uses to start a plugin and then send it
 * requests through one shared PluginManager. initMainProcess stores the init params and installs
 * the manager, either asynchronously from assets through InstallAssetsManagerBloc or synchronously
 * from a fixed path. It then builds a DynamicPluginManager, launches the plugin, and, once the
 * plugin reports it is loaded, binds the plugin service. When binding completes, any user change
 * that was deferred is sent and the listener is told. Each public request builds a Bundle tagged
 * with the part key "xf-cloud-game" and calls enter with a numeric code. If the manager does not
 * exist yet, most requests report either that installation is still running or the saved install
 * error.
 */
package com.tencent.xfcg.loader;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.dynamic.host.DynamicPluginManager;
import com.tencent.shadow.dynamic.host.DynamicRuntime;
import com.tencent.shadow.dynamic.host.FailedException;
import com.tencent.shadow.dynamic.host.PluginManager;
import com.tencent.xfcg.XfCgGetDeviceStateCallback;
import com.tencent.xfcg.lm.shared.HostAssets;
import com.tencent.xfcg.lm.shared.XfCgApiService;
import com.tencent.xfcg.lm.shared.XfCgApiServiceProxy;
import com.tencent.xfcg.lm.shared.XfCgLoaderException;
import com.tencent.xfcg.lm.shared.XfCgPluginEnterCallback;
import com.tencent.xfcg.loader.api.XfCgHostBehavior;
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy;
import com.tencent.xfcg.loader.api.XfCgPlayType;
import com.tencent.xfcg.loader.api.XfCgScreenOrientation;
import com.tencent.xfcg.loader.plugin.manager.FixedPathPmUpdater;
import com.tencent.xfcg.loader.util.AndroidLogLoggerFactory;
import com.tencent.xfcg.loader.util.Utils;
import com.tencent.xfcg.loader.util.XfCgLog;
import com.tencent.xfcg.loader.util.XfCgSdkLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

public class XfCgLoader {

    private static final String TAG = "XfCgLoader";

    /**
     * Each init method sets its flag as its last step, so a second call in the same process logs a
     * warning and returns before touching any state.
     */
    private static volatile boolean isMainProcessInitialized;
    private static volatile boolean isPluginProcessInitialized;

    /**
     * Stays null until the manager is installed. Every public request checks it; launchPlugin and
     * bindXfCgPluginService do not, because they run only after it has been assigned.
     */
    private static PluginManager sPluginManager;
    /**
     * Created lazily on the first assets install and kept for later calls.
     */
    private static InstallAssetsManagerBloc installAssetsManagerBloc;

    /**
     * Set by login. notifyUserChange reads it, and the game-id startXfCg overloads refuse to run
     * while it is null.
     */
    private static XfCgAuthParams sAuthParams;

    /**
     * Null until injectLogger runs, which is why most calls guard it before logging.
     */
    private static Logger logger;

    // save the error
    private static Throwable installPluginManagerError;

    /**
     * Set when notifyUserChange runs before the manager exists. It is consumed in the
     * service-bound callback, so a login made during installation is replayed once binding
     * finishes.
     */
    private static boolean waitNotifyUserChange;

    /**
     * Listener supplied by the host through setXfCgLoaderListener; it receives service-bound
     * success and manager install failure.
     */
    private static XfCgLoaderListener loaderListener;

    /**
     * Stored by initMainProcess before installation starts, because launchPlugin and
     * bindXfCgPluginService both read it.
     */
    private static XfCgInitParams sInitParams;

    /**
     * Runs only from an onPluginLoaded callback, so sPluginManager and sInitParams are already set
     * here. The host's init values travel as a nested KEY_EXTRAS bundle, and the service-bound
     * event arrives through callback.
     */
    private static void bindXfCgPluginService(Application application, XfCgPluginEnterCallback callback) {
        if (logger != null) logger.info("bindXfCgPluginService");
        Bundle data = new Bundle();

        // The local plugin zip path is added only in local-plugin mode; without this key the
        // request carries no path.
        if (sInitParams.isUseLocalPlugin()) {
            data.putString("pluginZipPath", sInitParams.localPluginPath);
        }
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        Bundle info = new Bundle();
        info.putString("EXTRA_APP_VERSION", sInitParams.appVersion);
        info.putString("EXTRA_MAIN_CHANNEL", sInitParams.mainChannel);
        info.putString("EXTRA_COMPLETE_CHANNEL", sInitParams.completeChannel);
        info.putString("EXTRA_GMCG_BIZ_ID", sInitParams.cgBizId);
        info.putInt("EXTRA_GMCG_BIZ_NO", sInitParams.cgBizNo);
        info.putInt("EXTRA_SERVER_TYPE", sInitParams.serverType);
        info.putString("EXTRA_APP_DEVICE_INFO", sInitParams.deviceInfo);
        info.putString("EXTRA_APP_HOST_INFO", sInitParams.hostInfo);
        data.putBundle("KEY_EXTRAS", info);
        try {
            // Code 20000 is sent with the extras. A FailedException is routed to
            // callback.onPluginManagerError instead of being thrown to the caller.
            sPluginManager.enter(application, 20000L, data, callback);
        } catch (FailedException e) {
            if (callback != null) {
                callback.onPluginManagerError(e);
            }
        }
    }

    /**
     * 清除设备状态
     */
    public static void cleanDeviceState(Context context) {
        // Does nothing when the manager is not ready yet. A plain XfCgPluginEnterAdapter is
        // passed, so any result from code 200203 is discarded, and failures are only logged.
        if (logger != null) logger.info("cleanDeviceState(" + context + ")");
        Bundle data = new Bundle();
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        if (sPluginManager != null) {
            try {
                sPluginManager.enter(context, 200203L, data, new XfCgPluginEnterAdapter());
            } catch (FailedException e) {
                if (logger != null) logger.error("cleanDeviceState error: " + e.errorCode + ", " + e.errorMessage, e);
            }
        }
    }

    /**
     * 查询bot状态
     */
    public static void getBotState(Context context, @Nullable final XfCgGetBotStateCallback callback) {
        if (logger != null) logger.info("getBotState(" + context + ")");
        Bundle data = new Bundle();
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        // sInitParams is read before the manager check, so this needs initMainProcess to have run
        // already.
        if (sInitParams.isUseLocalPlugin()) {
            data.putString("pluginZipPath", sInitParams.localPluginPath);
        }
        // Unlike getDeviceState, the callback is not invoked here when the manager is missing; the
        // caller simply gets no answer.
        if (sPluginManager == null) {
            if (logger != null) logger.warn("PluginManager尚未初始化");
            return;
        }
        try {
            // A null callback passes a null adapter. Otherwise an anonymous adapter forwards only
            // onBotState and ignores every other event.
            sPluginManager.enter(context, 200201L, data,
                    callback == null ? null : new XfCgPluginEnterAdapter() {
                        @Override
                        public void onBotState(final Bundle botState) {
                            callback.onBotState(botState);
                        }
                    });
        } catch (FailedException e) {
            if (logger != null)
                logger.error("getBotState error: " + e.errorCode + ", " + e.errorMessage, e);
        }
    }

    /**
     * 查询设备状态
     */
    public static void getDeviceState(Context context, @Nullable final XfCgGetDeviceStateCallback callback) {
        if (logger != null) logger.info("getDeviceState(" + context + ")");
        Bundle data = new Bundle();
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        // With no manager, the callback is still answered at once, with a bundle whose
        // EXTRA_DEVICE_STATE is 0, so callers always get a reply.
        if (sPluginManager == null) {
            if (callback != null) {
                Bundle emptyStateData = new Bundle();
                emptyStateData.putInt("EXTRA_DEVICE_STATE", 0);
                callback.onDeviceState(emptyStateData);
            }
            return;
        }
        try {
            // Code 200202 is sent, and the adapter forwards only onDeviceState to the caller's
            // callback.
            sPluginManager.enter(context, 200202L, data,
                    callback == null ? null : new XfCgPluginEnterAdapter() {
                        @Override
                        public void onDeviceState(Bundle deviceState) {
                            callback.onDeviceState(deviceState);
                        }
                    });
        } catch (FailedException e) {
            if (logger != null)
                logger.error("getDeviceState error: " + e.errorCode + ", " + e.errorMessage, e);
        }
    }

    public static XfCgLoaderListener getXfCgListener() {
        return loaderListener;
    }

    /**
     * 主进程初始化
     */
    public static void initMainProcess(Application application, @NonNull XfCgInitParams params, XfCgLog log, XfCgApiService apiService) {
        // The check and the later flag set are separate steps, so only the first completed call is
        // guarded.
        if (isMainProcessInitialized) {
            XfCgSdkLog.w(TAG, "异常情况，在主进程重复初始化");
            return;
        }
        // The log implementation is installed before the first log line, so XfCgSdkLog output goes
        // to the host's logger.
        XfCgSdkLog.logImpl = log;
        XfCgSdkLog.i(TAG, "initMainProcess");

        // Order matters: the logger, the API service and the params must be in place before
        // installation, because install callbacks log and read sInitParams.
        injectLogger(log);
        injectApiService(apiService);
        sInitParams = params;
        /**
         * application 初始化
         */
        Utils.init(application);
        HostAssets.init(application);
        String currentPackageName = Utils.getCurrentProcessName();
        // Installation happens only when the current process name equals the package name, which
        // means the main process. Other processes still set the flag but leave sPluginManager
        // null.
        if (currentPackageName.equals(application.getPackageName())) {
            if (params.isUseLocalPluginManager()) {
                // In local-manager mode this call blocks the calling thread until the manager file
                // is ready; the assets path returns at once and finishes in a callback.
                installPluginManagerFromFixedPath(application, params.localManagerPath);
            } else {
                installPluginManagerFromAssets(application);
            }
        }
        isMainProcessInitialized = true;
    }

    /**
     * 插件进程初始化
     *
     * @param processSuffix 插件进程名相对包名的后缀
     */
    public static void initPluginProcess(Application application, String processSuffix, XfCgLog log, XfCgHostBehavior hostBehavior) {
        // Guards against a second initialization of the plugin process.
        if (isPluginProcessInitialized) {
            XfCgSdkLog.w(TAG, "异常情况，在插件进程重复初始化");
            return;
        }
        XfCgSdkLog.logImpl = log;
        XfCgSdkLog.i(TAG, "initPluginProcess");

        injectLogger(log);
        // The host behavior goes to its proxy singleton so plugin-side code can reach it.
        injectHostBehavior(hostBehavior);
        // The runtime is recovered only in the process named package name plus suffix. For
        // example, package "app.pkg" with suffix ":xfcg" must run as "app.pkg:xfcg"; any other
        // process skips recovery.
        if (Utils.getCurrentProcessName().equals(application.getPackageName() + processSuffix)) {
            DynamicRuntime.recoveryRuntime(application);
        }
        isPluginProcessInitialized = true;
    }

    private static void injectApiService(XfCgApiService apiService) {
        // The proxy singleton holds the host's implementation for code that cannot receive it
        // directly.
        XfCgApiServiceProxy.get().init(apiService);
    }

    private static void injectHostBehavior(XfCgHostBehavior hostBehavior) {
        XfCgHostBehaviorProxy.get().init(hostBehavior);
    }

    private static void injectLogger(XfCgLog logImpl) {
        // Replaces the process-wide logger factory, so every LoggerFactory logger created
        // afterwards writes through logImpl. The logger field is then read from that factory.
        LoggerFactory.setILoggerFactory(new AndroidLogLoggerFactory(logImpl));
        logger = LoggerFactory.getLogger(XfCgLoader.class);
    }

    private static void installPluginManagerFromAssets(final Application application) {
        if (logger != null) logger.info("installPluginManagerFromAssets");
        if (installAssetsManagerBloc == null) {
            installAssetsManagerBloc = new InstallAssetsManagerBloc();
        }
        // The bloc reports back asynchronously: success continues the launch chain, and failure is
        // recorded for later requests.
        installAssetsManagerBloc.install(application, new InstallAssetsManagerBloc.Callback() {
            @Override
            public void onManagerInstalled(File installedApk) {
                logger.info("当前版本的plugin-manager: " + installedApk);
                FixedPathPmUpdater updater = new FixedPathPmUpdater(installedApk);
                // True when no update was left in progress and a latest manager file already
                // exists. In that case update() runs but nobody waits for it.
                boolean wasGoodAlready =
                        !updater.wasUpdating() && updater.getLatest() != null;

                Future<File> fileFuture = updater.update();

                // Otherwise the thread blocks until the update finishes. Any failure is rethrown
                // as a RuntimeException, so the launch never continues without a usable manager
                // file.
                if (!wasGoodAlready && fileFuture != null) {
                    try {
                        fileFuture.get();
                    } catch (Exception e) {
                        throw new RuntimeException("XfCg程序不容错", e);
                    }
                }

                // Assigning this field is what ends the "installing" state for onAllocateDevice
                // and startXfCg.
                sPluginManager = new DynamicPluginManager(updater);

                if (logger != null)
                    logger.info("开启启动插件");
                // The steps are chained: the plugin is launched first, and the service is bound
                // only from onPluginLoaded.
                launchPlugin(application, new XfCgPluginEnterAdapter() {
                    @Override
                    public void onPluginLoaded(String pluginVersion) {
                        logger.info("插件已加载，版本: " + pluginVersion);
                        bindXfCgPluginService(application, new XfCgPluginEnterAdapter() {
                            @Override
                            public void onXfCgPluginServiceBound() {
                                // Replays a login that arrived before the manager existed;
                                // notifyUserChange can now reach the plugin because sPluginManager
                                // is set.
                                if (waitNotifyUserChange) {
                                    notifyUserChange(application);
                                    waitNotifyUserChange = false;
                                }
                                logger.info("onXfCgPluginServiceBound");
                                if (loaderListener != null) {
                                    loaderListener.onServiceBindSuccess();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onManagerFailed(XfCgLoaderException e) {
                // Kept so that later start and allocate calls report this error instead of saying
                // installation is still in progress.
                installPluginManagerError = e;
                if (logger != null) {
                    logger.error("plugin-manager安装失败: ", e);
                }
                // The listener is read at failure time, so one registered after initMainProcess
                // but before the failure is still notified.
                XfCgLoaderListener listener = getXfCgListener();
                if (listener != null) {
                    listener.onManagerError(e);
                }
            }
        });
    }

    /**
     * Same launch and bind chain as the assets path, but it runs synchronously on the caller's
     * thread, starting from the manager file at localManagerPath.
     */
    private static void installPluginManagerFromFixedPath(final Application application, String localManagerPath) {
        if (logger != null) logger.info("installPluginManagerFromFixedPath( " + localManagerPath + ")");
        FixedPathPmUpdater updater = new FixedPathPmUpdater(new File(localManagerPath));
        boolean wasGoodAlready =
                !updater.wasUpdating() && updater.getLatest() != null;

        Future<File> fileFuture = updater.update();

        // No null check is made on fileFuture here; this branch relies on update() returning a
        // future whenever the file was not already good.
        if (!wasGoodAlready) {
            try {
                fileFuture.get();
            } catch (Exception e) {
                throw new RuntimeException("XfCg程序不容错", e);
            }
        }
        sPluginManager = new DynamicPluginManager(updater);
        launchPlugin(application, new XfCgPluginEnterAdapter() {
            @Override
            public void onPluginLoaded(String pluginVersion) {
                if (logger != null) logger.info("插件已加载，版本: " + pluginVersion);
                bindXfCgPluginService(application, new XfCgPluginEnterAdapter() {
                    @Override
                    public void onXfCgPluginServiceBound() {
                        if (waitNotifyUserChange) {
                            notifyUserChange(application);
                            waitNotifyUserChange = false;
                        }
                        logger.info("onXfCgPluginServiceBound");
                        if (loaderListener != null) {
                            loaderListener.onServiceBindSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查插件进程（:xfcg）是否运行
     */
    public static boolean isMainPluginProgressRunning(Context context) {
        // Returns true as soon as any listed process name ends with ":xfcg". A null list, null
        // entries or null names are skipped, and in those cases the result is false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                if (runningAppProcessInfo != null && runningAppProcessInfo.processName != null) {
                    if (runningAppProcessInfo.processName.endsWith(":xfcg")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Launch request with code 2000. It also tells the plugin whether the ":xfcg" process was
     * already running, measured at the moment of the call.
     */
    private static void launchPlugin(Application application, XfCgPluginEnterCallback callback) {
        Bundle bundle = new Bundle();
        if (sInitParams.isUseLocalPlugin()) {
            bundle.putString("pluginZipPath", sInitParams.localPluginPath);
        }
        bundle.putBoolean("EXTRA_ISMAINPLUGIN_RUNNING", isMainPluginProgressRunning(application));
        bundle.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        try {
            // A FailedException is reported through callback, so the onPluginLoaded chain simply
            // never starts.
            sPluginManager.enter(application,
                    2000L, bundle, callback);
        } catch (FailedException e) {
            if (callback != null) {
                callback.onPluginManagerError(e);
            }
        }
    }

    /**
     * Stores the credentials first, because notifyUserChange reads them. If the manager is not
     * ready, the send is deferred until the service is bound.
     */
    public static void login(Context context, @NonNull XfCgAuthParams authParams) {
        XfCgSdkLog.i(TAG, "login");
        sAuthParams = authParams;
        notifyUserChange(context);
    }

    /**
     * Copies every field of the download profile into a flat bundle and sends code 20001 with a
     * null context. Results go to an empty adapter, and a missing manager only logs a warning.
     */
    public static void notifyDownload(XfCgDownloadProfile downloadProfile) {
        if (logger != null) logger.info("notifyDownload");
        Bundle data = new Bundle();
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        data.putLong("EXTRA_DOWNLOAD_TASK_ID", downloadProfile.taskId);
        data.putInt("EXTRA_DOWNLOAD_CURR_STATE", downloadProfile.currState);
        data.putInt("EXTRA_DOWNLOAD_PREV_STATE", downloadProfile.prevState);
        data.putInt("EXTRA_DOWNLOAD_PERCENTAGE", downloadProfile.percent);
        data.putLong("EXTRA_DOWNLOAD_RECEIVED_SIZE", downloadProfile.receivedSize);
        data.putLong("EXTRA_DOWNLOAD_TOTAL_SIZE", downloadProfile.totalSize);
        data.putString("EXTRA_DOWNLOAD_SAVE_PATH", downloadProfile.savePath);

        if (sPluginManager != null) {
            try {
                sPluginManager.enter(null, 20001L, data, new XfCgPluginEnterAdapter());
            } catch (FailedException e) {
                if (logger != null)
                    logger.error("notifyDownload error: " + e.errorCode + ", " + e.errorMessage, e);
            }
        } else {
            if (logger != null) logger.warn("notifyDownload, sPluginManager尚未初始化 ");
        }
    }

    /**
     * Any call made before the manager exists only sets the deferred flag, and the bound callback
     * replays it later.
     */
    private static void notifyUserChange(Context context) {
        if (logger != null) logger.info("notifyUserChange(" + context + ")");
        if (sPluginManager == null) {
            // 插件管理器尚未就绪，先缓存，待插件服务绑定后再通知
            if (logger != null) logger.warn("PluginManager尚未初始化, 缓存notifyUserChange");
            waitNotifyUserChange = true;
            return;
        } else {
            waitNotifyUserChange = false;
        }

        // sAuthParams is non-null here because this method is reached only from login, or from the
        // replay of a call that login started.
        Bundle data = new Bundle();
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        data.putString("EXTRA_USER_ID", sAuthParams.userId);
        data.putString("EXTRA_USER_KEY", sAuthParams.userKey);
        data.putInt("EXTRA_USER_TYPE", sAuthParams.userType);
        data.putString("EXTRA_USER_COOKIE", sAuthParams.userCookie);
        data.putString("EXTRA_USER_AGENT", sAuthParams.userAgent);
        data.putString("EXTRA_QQ_APP_ID", sAuthParams.qqAppId);
        data.putString("EXTRA_WX_APP_ID", sAuthParams.wxAppId);
        data.putString("EXTRA_WX_CALLBACK_CLASS", sAuthParams.wxCallbackClass);
        if (sPluginManager != null) {
            try {
                // No callback is passed, so the plugin's reply to code 200101 is not observed.
                sPluginManager.enter(context, 200101L, data, null);
            } catch (FailedException e) {
                if (logger != null)
                    logger.error("notifyUserChange error: " + e.errorCode + ", " + e.errorMessage, e);
            }
        } else {
            if (logger != null) logger.warn("notifyUserChange, sPluginManager尚未初始化");
        }
    }

    /**
     * 通过插件分配设备。
     *
     * @param context  context
     * @param callback 执行调用结果的回调
     */
    public static void onAllocateDevice(Context context, Bundle cgRoleIdInfo, XfCgPluginEnterCallback callback) {
        // Uses the same code 1001 and activity class name as startXfCg, but passes the caller's
        // bundle unchanged as KEY_EXTRAS. The caller's callback is wrapped in an
        // XfCgPluginEnterAdapter.
        if (logger != null) logger.info("onAllocateDevice");
        Bundle data = new Bundle();
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        data.putString("KEY_ACTIVITY_CLASSNAME", "com.tencent.xfcg.biz.ui.WatchDogActivity");
        data.putBundle("KEY_EXTRAS", cgRoleIdInfo);
        if (sPluginManager != null) {
            try {
                sPluginManager.enter(context, 1001L, data, new XfCgPluginEnterAdapter(callback));
            } catch (FailedException e) {
                if (callback != null) {
                    callback.onPluginManagerError(e);
                }
            }
        } else {
            // With no manager, the callback learns either that installation is still running or
            // the error saved by the failed install.
            if (callback != null) {
                if (installPluginManagerError == null) {
                    callback.onPluginManagerInstalling();
                } else {
                    callback.onPluginManagerError(installPluginManagerError);
                }
            }
        }
    }

    public static void setXfCgLoaderListener(XfCgLoaderListener listener) {
        loaderListener = listener;
    }

    /**
     * 调用 XfCg游戏。
     *
     * @param context           context
     * @param xfCgGameId        传入的xfCg游戏Id
     * @param xfCgPlayType      xfCg游戏启动方式
     * @param xfCgOrientation   xfCg游戏横竖屏设置
     * @param callback 执行调用结果的回调
     */
    public static void startXfCg(Context context, long xfCgGameId, @XfCgPlayType int xfCgPlayType, @XfCgScreenOrientation int xfCgOrientation, XfCgPluginEnterCallback callback) {
        // The device id and control key are passed as null; the full overload omits both from the
        // extras, since TextUtils.isEmpty treats null as empty.
        startXfCg(context, xfCgGameId, xfCgPlayType, xfCgOrientation, null, null, callback);
    }

    /**
     * 调用 XfCg游戏。
     *
     * @param context               context
     * @param xfCgGameId            xfCg游戏id
     * @param xfCgPlayType          xfCg游戏启动方式
     * @param xfCgOrientation       xfCg游戏横竖屏设置
     * @param xfCgDeviceId          xfCg分配的设备的设备Id
     * @param xfCgDeviceControlKey  xfCg分配的设备的设备控制Key
     * @param callback 执行调用结果的回调
     */
    public static void startXfCg(Context context, long xfCgGameId, @XfCgPlayType int xfCgPlayType, @XfCgScreenOrientation int xfCgOrientation, @Nullable String xfCgDeviceId, @Nullable String xfCgDeviceControlKey, XfCgPluginEnterCallback callback) {
        if (logger != null)
            logger.info("startXfCg(" + context + ", " + xfCgGameId + ", " + xfCgPlayType + ", " + xfCgDeviceId + ")");
        // Both preconditions end the call with only a log line; callback is not invoked, so
        // callers get no answer if init or login was skipped.
        if (sInitParams == null) {
            if (logger != null) logger.error("XfCgLoader未初始化，请先调用init");
            return;
        }
        if (sAuthParams == null) {
            if (logger != null) logger.error("未设置鉴权信息，请先调用login");
            return;
        }

        Bundle data = new Bundle();

        if (sInitParams.isUseLocalPlugin()) {
            data.putString("pluginZipPath", sInitParams.localPluginPath);
        }
        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        data.putString("KEY_ACTIVITY_CLASSNAME", "com.tencent.xfcg.biz.ui.WatchDogActivity");
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_GAME_ID", xfCgGameId);
        extras.putInt("EXTRA_GAME_ORIENTATION", xfCgOrientation);
        // Only an Activity context adds its requested orientation. With other contexts
        // EXTRA_CONTEXT_ORIENTATION is absent rather than defaulted.
        if (context instanceof Activity) {
            extras.putInt("EXTRA_CONTEXT_ORIENTATION", ((Activity) context).getRequestedOrientation());
        }
        extras.putInt("EXTRA_GAME_PLAY_TYPE", xfCgPlayType);
        // Null or empty device values are left out, so the plugin sees no key at all instead of an
        // empty string.
        if (!TextUtils.isEmpty(xfCgDeviceId))
            extras.putString("EXTRA_DEVICE_ID", xfCgDeviceId);
        if (!TextUtils.isEmpty(xfCgDeviceControlKey))
            extras.putString("EXTRA_DEVICE_CONTROL_KEY", xfCgDeviceControlKey);

        data.putBundle("KEY_EXTRAS", extras);

        // When the manager is ready, launches through code 1001; otherwise the callback gets the
        // same installing-or-error report as onAllocateDevice.
        if (sPluginManager != null) {
            try {
                sPluginManager.enter(context, 1001L, data, new XfCgPluginEnterAdapter(callback));
            } catch (FailedException e) {
                if (callback != null) {
                    callback.onPluginManagerError(e);
                }
            }
        } else {
            if (callback != null) {
                if (installPluginManagerError == null) {
                    callback.onPluginManagerInstalling();
                } else {
                    callback.onPluginManagerError(installPluginManagerError);
                }
            }
        }
    }

    /**
     * 直接调用 XfCgUrl直接游戏。
     *
     * @param context               context
     * @param xfCgUrl               xfCgUrl
     * @param xfCgOrientation       xfCg游戏横竖屏设置
     * @param callback 执行调用结果的回调
     */
    public static void startXfCg(Context context, String xfCgUrl, @XfCgScreenOrientation int xfCgOrientation, XfCgPluginEnterCallback callback) {
        // Unlike the game-id overload, this variant checks neither init nor login and never adds
        // pluginZipPath. It sends the URL as EXTRA_LEGACY_CG_URL without an EXTRA_GAME_PLAY_TYPE.
        if (logger != null)
            logger.info("startXfCg(" + context + ", " + xfCgUrl + ", " + xfCgOrientation + ")");

        Bundle data = new Bundle();

        data.putString("KEY_PLUGIN_PART_KEY", "xf-cloud-game");
        data.putString("KEY_ACTIVITY_CLASSNAME", "com.tencent.xfcg.biz.ui.WatchDogActivity");
        Bundle extras = new Bundle();
        extras.putString("EXTRA_LEGACY_CG_URL", xfCgUrl);
        extras.putInt("EXTRA_GAME_ORIENTATION", xfCgOrientation);
        // Only an Activity context contributes its requested orientation.
        if (context instanceof Activity) {
            extras.putInt("EXTRA_CONTEXT_ORIENTATION", ((Activity) context).getRequestedOrientation());
        }

        data.putBundle("KEY_EXTRAS", extras);

        // Launches through code 1001 when the manager is ready; otherwise it reports installing or
        // the saved install error through callback.
        if (sPluginManager != null) {
            try {
                sPluginManager.enter(context, 1001L, data, new XfCgPluginEnterAdapter(callback));
            } catch (FailedException e) {
                if (callback != null) {
                    callback.onPluginManagerError(e);
                }
            }
        } else {
            if (callback != null) {
                if (installPluginManagerError == null) {
                    callback.onPluginManagerInstalling();
                } else {
                    callback.onPluginManagerError(installPluginManagerError);
                }
            }
        }
    }
}

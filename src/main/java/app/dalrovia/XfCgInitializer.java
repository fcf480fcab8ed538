/*
 * Sets up the cloud-game loader in whichever process it runs in. initProcess compares the process
 * name with the package name. The main process registers a host listener, a log bridge and an API
 * service, and passes version, channel and device details. The plugin process first prepares the
 * login SDK permission, the account store and sharing. It then hands the loader a host behavior
 * that routes crash reports, storage, logging, navigation, sharing, services and payment back into
 * the app. Plugin version checks run two requests and merge them through ZipResultMapper before
 * answering the loader's callback.
 */
package app.dalrovia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.api.GULogConfig;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamematrix.gubase.router.FragmentAgent;
import com.tencent.gamematrix.gubase.router.IRouter;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ProcessUtils;
import com.tencent.mirora.DefaultRouteCallback;
import com.tencent.mirora.UfoApplication;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.tencent.xfcg.lm.shared.XfCgApiService;
import com.tencent.xfcg.loader.XfCgInitParams;
import com.tencent.xfcg.loader.XfCgLoader;
import com.tencent.xfcg.loader.api.XfCgHostBehavior;
import com.tencent.xfcg.loader.api.XfCgPlayType;
import com.tencent.xfcg.loader.api.XfCgShareType;
import com.tencent.xfcg.loader.ipc.XfCgAllocateService;
import com.tencent.xfcg.loader.util.XfCgLog;

import app.api.GamerApi;
import app.zennorio.queue.ZennoRioQueueHelper;
import app.crashreport.CrashReporter;
import app.game.model.ForceUpdateConfig;
import app.image.ImageLoader2;
import app.image.loader.GlideImageLoader;
import app.login.model.LaunchParams;
import app.login.model.ShareManager2;
import app.storage.CacheManager;
import app.meltarix.control.XfCgHostHandler;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class XfCgInitializer {

    private static final String TAG = "XfCgInitializer";

    /**
     * 按当前进程初始化：主进程或插件进程
     */
    public static void initProcess(Application application, String processSuffix) {
        // 获取当前进程名
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        // 获取包名
        String packageName = application.getPackageName();
        // 主进程执行初始化
        if (currentProcessName.equals(packageName)) {
            initMainProcess(application, processSuffix);
        }
        // 插件进程执行初始化
        else if (currentProcessName.equals(packageName + processSuffix)) {
            // A process that matches neither the package name nor the package name plus suffix
            // gets no initialization.
            initPluginProcess(application, processSuffix);
        }
    }

    public static void initMainProcess(Application application, String processSuffix) {
        IMonitorProvider provider = GamerProvider.providerMonitor();
        // Read before the loader starts; false when the key is absent.
        boolean forceUseProduct = CacheManager.getInstance().getDefaultCache().getBoolean(".cg.force.use.product", false);
        // The host listener is set before initialization; the log bridge and the API service are
        // handed over in the same call below.
        XfCgLoader.setXfCgLoaderListener(new XfCgHostHandler(application));
        // The version comes from SystemUtil, the channels from the monitor provider, and the
        // device info as Gson JSON of the unified device info.
        XfCgLoader.initMainProcess(application,
                new XfCgInitParams.Builder(SystemUtil.getVersion(), processSuffix)
                        .setServerType(3)
                        .setChannel(provider.getMainChannel(), provider.getCompleteChannel())
                        .setDeviceInfo(GsonUtils.toJson(GUFirebase.getUnifyDeviceInfo()))
                        .setCgBiz(1, forceUseProduct ? "" : "")
                        .build(),
                new XfCgLogImpl(),
                new XfCgApiServiceImpl());
    }

    /**
     * Bridges the loader's log interface to GULog level for level, passing tags and messages
     * unchanged.
     */
    public static class XfCgLogImpl implements XfCgLog {

        @Override
        public void d(String tag, String msg) {
            GULog.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            GULog.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            GULog.i(tag, msg);
        }

        @Override
        public void v(String tag, String msg) {
            GULog.v(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            GULog.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable e) {
            GULog.e(tag, msg, e);
        }
    }

    /**
     * Answers the loader's plugin-update queries through the app's GamerApi.
     */
    public static class XfCgApiServiceImpl implements XfCgApiService {

        /**
         * 获取线上插件最新版本
         */
        @Override
        public void getPluginLatestVersion(String pluginId, String currentVersion, Callback callback) {
            String mainChannel = GamerProvider.providerMonitor().getMainChannel();
            // Both requests use the main channel; ResponseConvert unwraps each body, so a failed
            // envelope surfaces as an error.
            Observable<ForceUpdateConfig> observable1 = GamerApi.getInstance().newReq().getForceUpdateConfig(mainChannel).map(new ResponseConvert<>());
            Observable<Map<String, Object>> observable2 = GamerApi.getInstance().newReq().getPluginLatestVersion(mainChannel, pluginId, currentVersion).map(new ResponseConvert<>());
            // zip waits for one result from each request and merges them. If either request fails,
            // the merged stream fails and the callback gets onFailure once.
            Observable
                    .zip(observable1,
                            observable2,
                            ZipResultMapper.INSTANCE)//分别执行，最后分发结果处理
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorHandlingSubscriber<Map<String, Object>>() {
                        @Override
                        public void onNext(Map<String, Object> data) {
                            // A successful lookup hands the merged map, which includes
                            // updateVersion, to onResponse.
                            callback.onResponse(data);
                        }

                        @Override
                        public void onErrorHappen(HttpRespError respError) {
                            // Server errors and network errors both go through the base handling
                            // first, then to onFailure with the error object.
                            super.onErrorHappen(respError);
                            callback.onFailure(respError);
                        }

                        @Override
                        public void onNetworkError(@NonNull Throwable e, int why) {
                            super.onNetworkError(e, why);
                            callback.onFailure(e);
                        }
                    });
        }

        /**
         * 插入更新插件的最新版
         */
        public static Map putVersionInfo(ForceUpdateConfig u, Map v) {
            // Mutates and returns the same map, adding updateVersion with the force-update plugin
            // URLs beside the server's version fields.
            v.put("updateVersion", u.getForceUpdatePluginUrls());
            return v;
        }
    }

    public static void initPluginProcess(Application application, String processSuffix) {
        //QQ SDK 权限授予
        Tencent.setIsPermissionGranted(true, GUFirebase.getUnifyDeviceInfo().getBuildModel());
        // The account store and sharing are set up before the loader, so host callbacks that read
        // the account id or share content find them initialized.
        AccountDataStore.getInstance().init(application, GamerProvider.provideLib().getEnv(), false);
        ShareManager2.getInstance().init(application);
        //开始初始化底层库
        XfCgLoader.initPluginProcess(application, processSuffix, new XfCgLogImpl(), new XfCgHostBehavior() {
            @Override
            public void initCrashReport(String libVersion) {
                GULog.i(TAG, "initCrashReport");
                String mainChannel = GamerProvider.providerMonitor().getMainChannel();
                String accountId = GamerProvider.provideAuth().getAccountId();
                // Crash reports are tagged with the main channel and the current account id, and
                // the plugin library version is stored as user data.
                CrashReporter.initCrashReportWithUpload(application, "", true, false, mainChannel, accountId, true);
                CrashReporter.putUserData(application, "K#xfcg_plugin_version", libVersion);
            }

            @Override
            public int getResId(String name, String defType, String defPackage) {
                // Resolves a resource by name through the application's Resources; Android returns
                // 0 when nothing matches.
                return UfoApplication.instance.getResources().getIdentifier(name, defType, defPackage);
            }

            @Override
            public boolean getAppBooleanStorage(String key, boolean value) {
                // Reads with a null group, unlike getAppStorage, which passes the caller's group.
                return GamerProvider.provideStorage().getBooleanStorage(null, key, value);
            }


            @Override
            public Object getAppStorage(String group, String key, Object value) {
                // The default value's runtime type picks the typed read: null or String reads a
                // string, while Boolean, Integer and Long read their own kinds. Any other type,
                // such as a Float, returns null without reading.
                if (value instanceof String || value == null) {
                    return GamerProvider.provideStorage().getStringStorage(group, key, value != null ? value.toString() : null);
                } else if (value instanceof Boolean) {
                    return GamerProvider.provideStorage().getBooleanStorage(group, key, (Boolean) value);
                } else if (value instanceof Integer) {
                    return GamerProvider.provideStorage().getIntStorage(group, key, (Integer) value);
                } else if (value instanceof Long) {
                    return GamerProvider.provideStorage().getLongStorage(group, key, (Long) value);
                }
                return null;
            }

            @Override
            public void setAppStorage(String group, String key, Object value) {
                GamerProvider.provideStorage().putStorage(group, key, value);
            }

            @Override
            public String getAppVersion() {
                return SystemUtil.getVersion(application);
            }

            @Override
            public String getAppStringStorage(String key, String defaultValue) {
                return GamerProvider.provideStorage().getStringStorage(null, key, defaultValue);
            }

            @Override
            public void initLog(LogConfig xfLogConfigParam) {
                // Only a non-empty appId, package name or log path overrides the builder's
                // defaults; debug mode and both size limits are always taken from the loader.
                GULogConfig.Builder builder = new GULogConfig.Builder(xfLogConfigParam.context);
                if (!TextUtils.isEmpty(xfLogConfigParam.appId)) {
                    builder.setAppId(xfLogConfigParam.appId);
                }
                if (!TextUtils.isEmpty(xfLogConfigParam.packageName)) {
                    builder.setPackageName(xfLogConfigParam.packageName);
                }
                if (!TextUtils.isEmpty(xfLogConfigParam.logPath)) {
                    builder.setLogPath(xfLogConfigParam.logPath);
                }
                builder.setIsDebug(xfLogConfigParam.isDebug)
                        .setMaxLogSementSize(xfLogConfigParam.maxSegmentSize)
                        .setMaxSplitLogSize(xfLogConfigParam.maxSplitSize);
                GULogTask.getInstance().initConfig(builder.build());
                // 初始化ImageLoader2
                List<String> serverIps = new ArrayList<>();
                String xgDirectServerIp = "https://images.example/";
                String ugDirectServerIp = "";
                serverIps.add(xgDirectServerIp);
                serverIps.add(ugDirectServerIp);
                // The image loader for the plugin process is set up here, so it exists only after
                // the loader has called initLog. It uses Glide and a two-entry server list.
                ImageLoader2.getInstance().init(new GlideImageLoader(), serverIps);
            }

            @Override
            public void log(int level, String tag, String msg, @Nullable Throwable throwable) {
                // Levels 0 to 4 map to verbose, debug, info, warn and error; any other level is
                // dropped, and a throwable is logged only at level 4.
                switch (level) {
                    case 0:
                        GULog.v(tag, msg);
                        break;
                    case 1:
                        GULog.d(tag, msg);
                        break;
                    case 2:
                        GULog.i(tag, msg);
                        break;
                    case 3:
                        GULog.w(tag, msg);
                        break;
                    case 4:
                        if (throwable != null) {
                            GULog.e(tag, msg, throwable);
                        } else {
                            GULog.e(tag, msg);
                        }
                        break;
                }
            }

            @Override
            public void logFlush(final boolean sync) {
                GULog.logFlush(sync);
            }

            @Override
            public void addShortcut(long iconResId, String title, String url, @XfCgPlayType int playType, Object extra) {
                // The arguments are logged first; the shortcut is then built from the icon id,
                // title and URL, with a null final argument.
                GULog.i(TAG, "addShortcut(" + iconResId + ", " + title + ", " + url + ", " + playType + ", " + extra + ")");

                if (extra instanceof String) {
                    String extraText = (String) extra;
                }
                // 创建快捷方式
                ZennoRioQueueHelper.createShortcut(application, iconResId, title, url, null);
            }

            @Override
            public void navigate(Navigator navigator) {
                // A negative requestCode or flag means the value is not set, e.g. -1 is skipped
                // while 0 is applied.
                IRouter rerouter = Router.build(navigator.url);
                int requestCode = navigator.requestCode;
                if (requestCode >= 0) {
                    rerouter.requestCode(requestCode);
                }
                int flag = navigator.flags;
                if (flag >= 0) {
                    rerouter.addFlags(flag);
                }
                GULog.i(TAG, "navigator.source: " + navigator.source.getClass());
                Object source = navigator.source;
                rerouter.callback(DefaultRouteCallback.create(source, "", true));
                // The source decides how the route starts: FragmentAgent is tested before Context
                // and Fragment, and a source of any other type starts nothing.
                if (source instanceof FragmentAgent) {
                    rerouter.go((FragmentAgent) source);
                } else if (source instanceof Context) {
                    rerouter.go((Context) source);
                } else if (source instanceof Fragment) {
                    rerouter.go((Fragment) source);
                }
            }

            @Override
            public void share(Context context, @XfCgShareType int shareType, Bundle bundle, OnShareListener onShareListener) {
                LaunchParams.Builder builder = new LaunchParams.Builder();
                // Title and content default to empty text; the target URL, video and mini-program
                // fields are set only when present.
                String shareTitle = bundle.getString("SHARE_CONFIG_TITLE", "").toString();
                builder.setTitle(shareTitle);
                String shareText = bundle.getCharSequence("SHARE_CONFIG_CONTENT", "").toString();
                builder.setContent(shareText);
                String targetUrl = bundle.getString("SHARE_CONFIG_TARGET_URL");
                if (!TextUtils.isEmpty(targetUrl)) {
                    builder.setTargetUrl(targetUrl);
                }
                String bigImageUrl = bundle.getString("SHARE_CONFIG_BIG_IMAGE_URL");
                // A big image wins over a normal image URL; the normal one is read only when no
                // big image is given.
                if (!TextUtils.isEmpty(bigImageUrl)) {
                    builder.setBigImageUrl(bigImageUrl);
                } else {
                    String imageUrl = bundle.getString("SHARE_CONFIG_IMAGE_URL");
                    if (!TextUtils.isEmpty(imageUrl)) {
                        builder.setImageUrl(imageUrl);
                    }
                }
                String wxminiProgramId = bundle.getString("SHARE_CONFIG_WX_MINI_PROGRAM_ID");
                String wxminiProgramPath = bundle.getString("SHARE_CONFIG_WX_MINI_PROGRAM_PATH", "");
                // A mini-program path is used only with a non-empty id for the same platform, and
                // the path defaults to empty.
                if (!TextUtils.isEmpty(wxminiProgramId)) {
                    builder.setWxMiniProgram(wxminiProgramId, wxminiProgramPath);
                }
                String qqminiProgramId = bundle.getString("SHARE_CONFIG_QQ_MINI_PROGRAM_ID");
                String qqminiProgramPath = bundle.getString("SHARE_CONFIG_QQ_MINI_PROGRAM_PATH", "");
                if (!TextUtils.isEmpty(qqminiProgramId)) {
                    builder.setQqMiniProgram(qqminiProgramId, qqminiProgramPath);
                }
                String videoUrl = bundle.getString("SHARE_CONFIG_VIDEO_URL");
                if (!TextUtils.isEmpty(videoUrl)) {
                    builder.setVideoUrl(videoUrl);
                }
                LaunchParams launchParams = builder.build();

                // The context must be an Activity, because it is cast for ShareManager2. Each
                // outcome is forwarded to the loader's listener when one was supplied.
                ShareManager2.getInstance().share(launchParams, shareType, (Activity) context, new ShareManager2.ShareCallback() {
                    @Override
                    public void shareSuccess(int shareType) {
                        if (onShareListener != null) {
                            onShareListener.onSuccess(shareType);
                        }
                    }

                    @Override
                    public void shareFailed(int shareType, String msg) {
                        if (onShareListener != null) {
                            onShareListener.onFailed(shareType, msg);
                        }
                    }

                    @Override
                    public void shareCanceled(int shareType) {
                        if (onShareListener != null) {
                            onShareListener.onCanceled(shareType);
                        }
                    }
                });

            }

            @Override
            public void startAllocateForegroundService(Context context, Intent intent) {
                // The intent is retargeted to XfCgAllocateService, whatever component it named
                // before. From Android 8 (API 26), starting a service from the background requires
                // startForegroundService, and that service must then call startForeground
                // promptly; older versions use startService.
                intent.setClass(context, XfCgAllocateService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }

            @Override
            public void h5PayInitX5(Context context, WebView webView) {
                //X5内核 H5收银台 接口调用
                try {
                    GULog.i(TAG, "");
                    // Any exception, including one from a context that is not an Activity, is
                    // caught here and goes no further.
                    APMidasPayAPI.h5PayInitX5((Activity)context,webView);
                } catch (Exception e) {
                }
            }

            @Override
            public boolean amIPlugin() {
                return true;
            }
        });
    }

}

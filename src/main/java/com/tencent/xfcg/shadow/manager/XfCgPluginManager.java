/*
 * Installs, loads and drives a cloud-game plugin through the Shadow dynamic loader, and talks to a
 * service inside the plugin over Binder IPC. The enter method dispatches on fromId: a few ids call
 * the plugin-side IPC listener directly, and the rest go to a single-thread executor that installs
 * through the version bloc, loads once, then hands off to enterOnPluginLoaded. The listener field
 * is set when the plugin service connects and cleared on binder death or disconnect, and the IPC
 * paths treat null as "not bound". Activity launch needs the init bundle that only the fromId
 * 20000 path stores.
 */
package com.tencent.xfcg.shadow.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.shadow.core.common.Logger;
import com.tencent.shadow.core.common.LoggerFactory;
import com.tencent.shadow.core.manager.installplugin.InstalledPlugin;
import com.tencent.shadow.dynamic.host.EnterCallback;
import com.tencent.shadow.dynamic.host.FailedException;
import com.tencent.shadow.dynamic.loader.PluginLoader;
import com.tencent.shadow.dynamic.loader.PluginServiceConnection;
import com.tencent.xfcg.lm.shared.XfCgLoaderException;
import com.tencent.xfcg.lm.shared.XfCgPluginEnterCallback;
import com.tencent.xfcg.lp.shared.ipc.IXfCgPluginIPCListener;
import com.tencent.xfcg.lp.shared.ipc.XfCgDeviceBotCallback;
import com.tencent.xfcg.shadow.manager.download.XfCgDownloader;
import com.tencent.xfcg.shadow.manager.versions.XfCgPluginVersionBloc;
import com.tencent.xfcg.shadow.manager.versions.domain.interactor.XfCgCheckPluginUseCase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relies on inherited members such as mMultiPluginLoaders, callApplicationOnCreate and the
 * UUID-based loadPlugin.
 */
public class XfCgPluginManager extends FastPluginManager {

    private static final String TAG = "XfCgPluginManager";

    /**
     * Install, load and off-main activity starts run here one at a time in submission order, so
     * two enter calls never interleave installing and loading. Because this is not the main looper
     * thread, a bind started from it waits on the latch.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    static final Logger sLogger = LoggerFactory.getLogger(XfCgPluginManager.class);
    private final Context mContext;
    private static final String PART_KEY_PLUGIN_CLOUD_GAME = "xf-cloud-game";
    /**
     * Static, so it is shared by every manager instance; fromId 1001 reports it to
     * onPluginInstalling while XfCgCheckPluginUseCase.PLUGIN_STATE is 1.
     */
    public static int currentDownloadpercent = 0;

    /**
     * Set only on the fromId 20000 path; performStartActivity refuses to launch while it is null
     * and reuses it, not the launch request's bundle, for binding.
     */
    private Bundle mBindXfCgInitBundle;

    /**
     * Remembers which installed plugin is loaded so loadPlugin loads at most one version until the
     * process service disconnects.
     */
    final XfCgPluginVersionBloc mPluginVersionBloc = new XfCgPluginVersionBloc();

    /**
     * Latest bundle from fromId 200101, kept even when the listener is dead and replayed in
     * onServiceConnected so a user change made before binding still reaches the plugin.
     */
    private Bundle mBindXfCgUserBundle;
    /**
     * Guards against overlapping bind attempts; set by compareAndSet and reset in the finally
     * block of bindXfCgPluginService.
     */
    private final AtomicBoolean mXfCgPluginServiceBinding = new AtomicBoolean(false);
    /**
     * Volatile because connection and death callbacks write it while the executor and caller
     * threads read it.
     */
    private volatile IXfCgPluginIPCListener mXfCgPluginIPCListener;

    public XfCgPluginManager(Context context) {
        super(context);
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected String getName() {
        return "xfcg-plugin-manager";
    }

    @Override
    protected String getPluginProcessServiceName(String partKey) {
        // Only the "xf-cloud-game" part key maps to the dedicated process service; any other key,
        // including null, gets the default one, since equals is called on the constant.
        sLogger.trace("getPluginProcessServiceName({})", partKey);
        if (PART_KEY_PLUGIN_CLOUD_GAME.equals(partKey)) {
            return "com.tencent.xfcg.loader.service.XfCgPluginProcessService";
        } else {
            return "com.tencent.xfcg.loader.service.XfCgDefaultProcessService";
        }
    }


    @Override
    protected void onPluginServiceConnected(ComponentName name, IBinder service) {
        super.onPluginServiceConnected(name, service);
    }

    @Override
    protected void onPluginServiceDisconnected(ComponentName name) {
        // Clearing the loaded plugin means the next loadPlugin really loads again instead of
        // returning false and reusing a version whose process is gone.
        sLogger.warn("PPS disconnect, clean loaded plugin");
        mPluginVersionBloc.setLoadedPlugin(null);
        super.onPluginServiceDisconnected(name);
    }

    @Override
    public void enter(final Context context, final long fromId, final Bundle bundle, final EnterCallback callback) {
        sLogger.info(this + " enter(" + context + ", " + fromId + "," + bundle + ")");
        XfCgDownloader.get().init(context);

        // Callback must be null or an XfCgPluginEnterCallback; anything else throws before any
        // work, so the casts below cannot fail.
        if (callback != null && !(callback instanceof XfCgPluginEnterCallback)) {
            throw new IllegalArgumentException("Callback必须是XfCgPluginEnterCallback");
        }
        XfCgPluginEnterCallback xfCgPluginEnterCallback = (XfCgPluginEnterCallback) callback;
        // The user bundle is stored before the liveness check, so a change sent while the plugin
        // is down is still delivered at the next bind.
        if (fromId == 200101L) {
            mBindXfCgUserBundle = bundle;
            if (!isXfCgPluginIPCListenerAlive()) {
                sLogger.warn("Notify User Change, 插件Service未存活");
                return;
            }
            try {
                mXfCgPluginIPCListener.onUserChange(bundle);
                sLogger.warn("账户已变更");
            } catch (RemoteException e) {
                if (xfCgPluginEnterCallback != null) {
                    xfCgPluginEnterCallback.onPluginError(e);
                }
            }
            return;
        } else if (fromId == 200201L) {
            if (!isXfCgPluginIPCListenerAlive()) {
                sLogger.warn("Query Bot State, 插件Service未存活");
                return;
            }
            try {
                // The reply is asynchronous: the plugin calls onDeviceBot on this stub later and
                // it is forwarded to onBotState.
                mXfCgPluginIPCListener.queryDeviceBotState(new XfCgDeviceBotCallback.Stub() {
                    @Override
                    public void onDeviceBot(Bundle bundle) throws RemoteException {
                        if (callback != null) {
                            ((XfCgPluginEnterCallback) callback).onBotState(bundle);
                        }
                    }
                });
            } catch (RemoteException e) {
                if (xfCgPluginEnterCallback != null) {
                    xfCgPluginEnterCallback.onPluginError(e);
                }
            }

            return;
        } else if (fromId == 200202L) {
            if (!isXfCgPluginIPCListenerAlive()) {
                sLogger.warn("Query Device State, 插件Service未存活，返回设备状态None");
                // When the listener is down the caller still receives a bundle, with
                // EXTRA_DEVICE_STATE set to 0.
                Bundle bundleCallback = new Bundle();
                bundleCallback.putInt("EXTRA_DEVICE_STATE", 0);
                if (callback != null) {
                    xfCgPluginEnterCallback.onDeviceState(bundleCallback);
                }
                return;
            }
            try {
                // Synchronous IPC call; the plugin's bundle is returned directly and passed on
                // unchanged.
                Bundle bundleCallback = mXfCgPluginIPCListener.queryDeviceState();
                if (callback != null) {
                    ((XfCgPluginEnterCallback) callback).onDeviceState(bundleCallback);
                }
            } catch (RemoteException e) {
                if (xfCgPluginEnterCallback != null) {
                    xfCgPluginEnterCallback.onPluginError(e);
                }
            }
        } else if (fromId == 200203L) {
            if (!isXfCgPluginIPCListenerAlive()) {
                sLogger.warn("Delete Device, 插件Service未存活");
                return;
            }
            try {
                // Any RemoteException goes to onPluginError; a dead listener only logs and
                // returns.
                mXfCgPluginIPCListener.cleanDeviceState();
            } catch (RemoteException e) {
                if (xfCgPluginEnterCallback != null) {
                    xfCgPluginEnterCallback.onPluginError(e);
                }
            }
            return;
        }

        // 启动入口
        boolean isMainPluginRunning = bundle.getBoolean("EXTRA_ISMAINPLUGIN_RUNNING", false);
        // The rest runs on the executor, so enter returns at once; from here on bundle must be
        // non-null, since getBoolean above and getString below read it.
        mExecutorService.execute(() -> {
            sLogger.info(this + " enter(" + context + ", " + fromId + "," + bundle + ")" + " on " + Thread.currentThread().getName());
            XfCgPluginEnterCallback xfCgPluginEnterCallback1 = callback != null ? (XfCgPluginEnterCallback) callback : null;
            String pluginZipPath = bundle.getString("pluginZipPath");
            String partKey = bundle.getString("KEY_PLUGIN_PART_KEY");
            // 1.使用Bloc安装插件，安装完成后回调，进行后续流程
            mPluginVersionBloc.installPlugin(this,
                    pluginZipPath, partKey, new InstalledCallback() {
                        @Override
                        public void onSuccess(InstalledPlugin installedPlugin) {
                            sLogger.info("{} onSuccess on {} isMainPluginRunning: {}",
                                    XfCgPluginManager.this, Thread.currentThread().getName(), isMainPluginRunning);
                            // 插件安装完成，开始加载
                            try {
                                // Returns false when a plugin is already loaded. In that case
                                // this request continues with the already loaded version.
                                boolean success = loadPlugin(installedPlugin, partKey, isMainPluginRunning);
                                InstalledPlugin loadedPlugin = success ? installedPlugin : mPluginVersionBloc.getLoadedPlugin();
                                // UUID_NickName becomes installedUUID, which the fromId 20000 path
                                // writes into EXTRA_PLUGIN_VERSION.
                                enterOnPluginLoaded(context, loadedPlugin.UUID_NickName, fromId, bundle, xfCgPluginEnterCallback1);
                            } catch (Exception e) {
                                // Load failures and exceptions thrown by enterOnPluginLoaded,
                                // including IllegalArgumentException for an unknown fromId, land
                                // here; the stack trace is rendered to text for the logger and the
                                // exception is sent to onPluginError.
                                StringWriter sw = new StringWriter();
                                PrintWriter pw = new PrintWriter(sw);
                                e.printStackTrace(pw);
                                sLogger.error("loadPlugin stack trace: " + sw.toString(), e);
                                if (xfCgPluginEnterCallback1 != null) {
                                    xfCgPluginEnterCallback1.onPluginError(e);
                                }
                            }
                        }

                        @Override
                        public void dealInstalledCallbackFail(String type, Throwable e) throws PackageManager.NameNotFoundException, XfCgLoaderException {
                            // The failure type is only logged; the callback receives just the
                            // throwable.
                            sLogger.info("dealInstalledCallbackFail type=" + type);
                            if (xfCgPluginEnterCallback1 != null) {
                                xfCgPluginEnterCallback1.onPluginError(e);
                            }
                        }
                    });
        });
    }

    /**
     * Returns false without loading when the bloc already holds a plugin. Otherwise it loads by
     * UUID through the superclass and records the plugin only after that succeeds, so a thrown
     * load leaves the bloc empty and the next enter retries.
     */
    private boolean loadPlugin(InstalledPlugin installedPlugin, String partKey, boolean isMainPluginRunning) throws FailedException, RemoteException, TimeoutException, XfCgLoaderException {
        InstalledPlugin loadedPlugin = mPluginVersionBloc.getLoadedPlugin();
        if (loadedPlugin != null) {
            sLogger.warn("插件已加载, 版本: " + loadedPlugin.UUID_NickName + ", 本次不再加载插件, 版本: " + installedPlugin.UUID_NickName);
            return false;
        }
        super.loadPlugin(installedPlugin.UUID, partKey, isMainPluginRunning);
        mPluginVersionBloc.setLoadedPlugin(installedPlugin);
        return true;
    }

    /**
     * Dispatches a request once a plugin version is loaded; fromId 2000 and 1001 use the callback
     * without a null check, so it must be non-null for them.
     */
    public void enterOnPluginLoaded(final Context context,
                                    String installedUUID, final long fromId, final Bundle bundle,
                                    final XfCgPluginEnterCallback xfCgPluginEnterCallback1) {
        sLogger.info(this + " enterOnPluginLoaded: pluginVersion=" + installedUUID + " fromId=" + fromId);
        // 2.插件加载完成
        if (fromId == 2000L) {
            //只做调用onPluginLoaded，上层可以根据自己的需求进行后续处理
            xfCgPluginEnterCallback1.onPluginLoaded(installedUUID);
            return;
        }

        if (fromId == 20000L) {
            // 3.绑定插件服务，之后可通过IPC与插件通信

            String partKey = bundle.getString("KEY_PLUGIN_PART_KEY");
            // The extras are changed in place, so the bundle stored below carries the version, and
            // bindXfCgPluginService later copies those extras into the service intent.
            Bundle extras = bundle.getBundle("KEY_EXTRAS");
            if (extras != null) {
                // 写入插件版本，随bundle保存供后续绑定插件Service时使用
                extras.putString("EXTRA_PLUGIN_VERSION", installedUUID);
            }
            mBindXfCgInitBundle = bundle;
            sLogger.info(this + " 设置BindXfCgInitBundle: " + mBindXfCgInitBundle);
            bindXfCgPluginService(context, partKey, bundle, xfCgPluginEnterCallback1);
            return;
        }
        if (fromId == 1001L) {
            // 启动插件Activity
            if (XfCgCheckPluginUseCase.PLUGIN_STATE == 1) {
                // 正在安装
                xfCgPluginEnterCallback1.onPluginInstalling(null, currentDownloadpercent);
            } else {
                onStartActivity(context, bundle, xfCgPluginEnterCallback1);
            }
            return;
        }

        if (fromId == 20001L) {
            // Forwards the bundle to the plugin; when not bound it only logs. A RemoteException
            // comes back as RuntimeException, which the executor path catches and reports through
            // onPluginError.
            onDownloadCallback(bundle);
            return;
        }

        // Unlike the branches in enter, these helpers only check the listener for null, not binder
        // liveness.
        if (fromId == 200201L) {
            onBotStateCallback(xfCgPluginEnterCallback1);
            return;
        }
        if (fromId == 200202L) {
            onDeviceStateCallback(xfCgPluginEnterCallback1);
        } else {
            //目前不支持的处理逻辑
            throw new IllegalArgumentException("不认识的fromId==" + fromId);
        }
    }

    /**
     * Null means never bound or already cleared; otherwise isBinderAlive reports false for a
     * listener whose process died before binderDied cleared the field.
     */
    private boolean isXfCgPluginIPCListenerAlive() {
        if (mXfCgPluginIPCListener == null) {
            sLogger.warn("isXfCgPluginIPCListenerAlive, mXfCgPluginIPCListener is null");
            return false;
        }
        boolean isXfCgPluginIPCListenerAlive = mXfCgPluginIPCListener.asBinder().isBinderAlive();
        sLogger.info("云游戏插件进程是否存活: " + isXfCgPluginIPCListenerAlive);
        return isXfCgPluginIPCListenerAlive;
    }

    private void onBotStateCallback(XfCgPluginEnterCallback xfCgPluginEnterCallback1) {
        if (mXfCgPluginIPCListener == null) {
            sLogger.info("onBotStateCallback, mXfCgPluginIPCListener is null");
            return;
        }
        try {
            mXfCgPluginIPCListener.queryDeviceBotState(new XfCgDeviceBotCallback.Stub() {
                @Override
                public void onDeviceBot(Bundle bundle) throws RemoteException {
                    xfCgPluginEnterCallback1.onBotState(bundle);
                }
            });
        } catch (RemoteException e) {
            if (xfCgPluginEnterCallback1 != null) xfCgPluginEnterCallback1.onPluginError(e);
        }


    }

    /**
     * Unlike enter's 200202 branch, a missing listener produces no callback here, only a warning.
     */
    private void onDeviceStateCallback(XfCgPluginEnterCallback xfCgPluginEnterCallback1) {
        if (mXfCgPluginIPCListener == null) {
            sLogger.warn("onDeviceStateCallback, mXfCgPluginIPCListener is null");
        } else {
            try {
                Bundle bundle = mXfCgPluginIPCListener.queryDeviceState();
                if (xfCgPluginEnterCallback1 != null) {
                    xfCgPluginEnterCallback1.onDeviceState(bundle);
                }
            } catch (RemoteException e) {
                if (xfCgPluginEnterCallback1 != null) {
                    xfCgPluginEnterCallback1.onPluginError(e);
                }
            }
        }
    }

    private void onDownloadCallback(Bundle bundle) {
        if (mXfCgPluginIPCListener == null) {
            sLogger.info("onDownloadCallback, mXfCgPluginIPCListener is null");
            return;
        }
        try {
            mXfCgPluginIPCListener.onDownloadCallback(bundle);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    private void onStartActivity(final Context context, Bundle bundle, final XfCgPluginEnterCallback xfCgPluginEnterCallback1) {
        // Off the main thread the launch runs on the current thread; on the main thread it is
        // queued on the executor, so the caller never runs the IPC and binding work itself.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            performStartActivity(context, bundle, xfCgPluginEnterCallback1);
        } else {
            mExecutorService.execute(() -> performStartActivity(context, bundle, xfCgPluginEnterCallback1));
        }

    }

    private void performStartActivity(Context context, Bundle bundle, final XfCgPluginEnterCallback xfCgPluginEnterCallback1) {
        // Launch requires the fromId 20000 path to have stored the init bundle; otherwise the
        // caller is told via onXfCgPluginServiceNotBind with 1001.
        if (mBindXfCgInitBundle == null) {
            sLogger.info("尚未执行到XfCgPluginService, 忽略本次performStartActivity");
            if (xfCgPluginEnterCallback1 != null) {
                xfCgPluginEnterCallback1.onXfCgPluginServiceNotBind(1001);
            }
            return;
        }

        String partKey = bundle.getString("KEY_PLUGIN_PART_KEY");
        String routeUrl = bundle.getString("KEY_ROUTE_URL");
        String className = bundle.getString("KEY_ACTIVITY_CLASSNAME");
        // At least one of route URL and class name must be present. When both are given the route
        // URL wins: the intent gets CM_ extras and no component. Otherwise the class is named
        // inside the host package.
        if (routeUrl == null) {
            Objects.requireNonNull(className, "route url and class name is all null!");
        }
        Bundle extras = bundle.getBundle("KEY_EXTRAS");

        if (xfCgPluginEnterCallback1 != null) {
            // 显示loading界面
            xfCgPluginEnterCallback1.onShowLoadingView(null);
        }

        try {
            // The plugin Application is created before binding and launching, so both run against
            // an initialized plugin.
            callApplicationOnCreate(partKey);
            // 每次启动页面都尝试绑定XfCgPluginService
            bindXfCgPluginService(context, partKey, mBindXfCgInitBundle, xfCgPluginEnterCallback1);

            final Intent pluginIntent = new Intent();
            if (routeUrl != null) {
                pluginIntent.putExtra("CM_PACKAGE_NAME", context.getPackageName());
                pluginIntent.putExtra("CM_ROUTE_URL", routeUrl);
            } else {
                pluginIntent.setClassName(context.getPackageName(), className);
            }
            if (extras != null) {
                // putExtras adds the contents of extras and keeps the CM_ route keys put above.
                pluginIntent.putExtras(extras);
            }
            // The loader is looked up by the same process service name used for loading; if none
            // exists, the loading view is closed and no error is reported.
            PluginLoader pluginLoader = mMultiPluginLoaders.get(getPluginProcessServiceName(partKey));
            if (pluginLoader == null) {
                if (xfCgPluginEnterCallback1 != null) {
                    xfCgPluginEnterCallback1.onCloseLoadingView();
                }
                return;
            }

            // setFlags replaces whatever flags the converted intent had with NEW_TASK, which is
            // required when starting an activity from a non-activity context.
            Intent convertActivityIntent = pluginLoader.convertActivityIntent(pluginIntent);
            convertActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            pluginLoader.startActivityInPluginProcess(convertActivityIntent);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            sLogger.error("performStartActivity stack trace: " + sw.toString(), e);
            if (xfCgPluginEnterCallback1 != null) {
                xfCgPluginEnterCallback1.onPluginError(e);
            }
        }

        // Reached after both the success path and the catch. The early return when no loader is
        // found closes the loading view itself.
        if (xfCgPluginEnterCallback1 != null) {
            // 关闭loading界面
            xfCgPluginEnterCallback1.onCloseLoadingView();
        }
    }


    /**
     * Binds the plugin-side IPC service unless the listener is already set, no loader exists for
     * the part key, or another bind holds the flag. Off the main thread it blocks up to 10 seconds
     * for onServiceConnected. On the main thread the flag is cleared as soon as bindPluginService
     * returns, so there it guards only the call itself.
     */
    private void bindXfCgPluginService(final Context context,
                                       String partKey, Bundle bundle,
                                       final XfCgPluginEnterCallback xfCgPluginEnterCallback1) {

        sLogger.info("bindXfCgPluginService on " + Thread.currentThread().getName());

        if (mXfCgPluginIPCListener != null) {
            sLogger.info(this + "已绑定XfCgPluginService");
            return;
        }
        sLogger.warn("未绑定XfCgPluginService bundle: " + bundle);
        final String serviceName = getPluginProcessServiceName(partKey);
        final PluginLoader pluginLoader = mMultiPluginLoaders.get(serviceName);
        if (pluginLoader == null) {
            sLogger.warn(partKey + ": " + serviceName + "对应的pluginLoader为空，无法绑定");
            return;
        }

        // 标记绑定中状态，防止重复绑定
        if (mXfCgPluginServiceBinding.get()) {
            sLogger.warn("XfCgPluginService正在绑定中..");
            return;
        }

        if (!mXfCgPluginServiceBinding.compareAndSet(false, true)) {
            sLogger.warn("XfCgPluginService无法更新为绑定中状态");
            return;
        }

        sLogger.info("set XfCgPluginServiceBinding to true");
        final String xfCgPluginIPCFullClassName = "com.tencent.xfcg.biz.util.ipc.XfCgPluginService";
        sLogger.info("开始绑定插件Service: " + xfCgPluginIPCFullClassName);
        final CountDownLatch countDownLatch;

        //不在主线程执行时，等待绑定完成
        if (Looper.getMainLooper() != Looper.myLooper()) {
            countDownLatch = new CountDownLatch(1);
        } else {
            countDownLatch = null;
        }
        try {
            callApplicationOnCreate(partKey);
            final Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), xfCgPluginIPCFullClassName);
            Bundle extras = bundle.getBundle("KEY_EXTRAS");
            if (extras != null) {
                // replaceExtras makes the service intent's extras exactly the request's extras,
                // including EXTRA_PLUGIN_VERSION when the fromId 20000 path added it.
                intent.replaceExtras(extras);
            }
            sLogger.info("PluginLoader.bindPluginService()");
            pluginLoader.bindPluginService(intent, new PluginServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        sLogger.info("XfCgPluginService Connected");
                        // Once set, the early return at the top of bindXfCgPluginService skips
                        // every later bind until death or disconnect clears it.
                        mXfCgPluginIPCListener = IXfCgPluginIPCListener.Stub.asInterface(service);
                        IBinder iBinder = mXfCgPluginIPCListener.asBinder();
                        IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                sLogger.warn("xfcgPluginIPCListener已死亡");
                                // 设置解绑
                                iBinder.unlinkToDeath(this, 0);
                                // Clearing the field sends the IPC paths to their not-bound
                                // handling and lets the next launch bind again.
                                mXfCgPluginIPCListener = null;
                            }
                        };
                        iBinder.linkToDeath(deathRecipient, 0);

                        if (mBindXfCgUserBundle != null) {

                            // Replays the last user change from enter so the freshly bound plugin
                            // starts with the current user.
                            mXfCgPluginIPCListener.onUserChange(mBindXfCgUserBundle);
                        }

                        if (xfCgPluginEnterCallback1 != null) {
                            xfCgPluginEnterCallback1.onXfCgPluginServiceBound();
                        }
                    } catch (RemoteException e) {
                        if (xfCgPluginEnterCallback1 != null) {
                            xfCgPluginEnterCallback1.onPluginError(e);
                        }
                    } finally {
                        // The waiting thread is released on every exit, including a RemoteException.
                        if (countDownLatch != null) {
                            sLogger.info("绑定XfCgPluginService成功，解除等待");
                            countDownLatch.countDown();
                        }
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Also clears the listener so a later launch can rebind.
                    mXfCgPluginIPCListener = null;
                    sLogger.info("XfCgPluginService Disconnected " + xfCgPluginEnterCallback1);
                    if (xfCgPluginEnterCallback1 != null) {
                        xfCgPluginEnterCallback1.onXfCgPluginServiceUnbound();
                    }
                }
            }, Context.BIND_AUTO_CREATE);
            if (countDownLatch != null) {
                sLogger.info("等待XfCgPluginService绑定完成");
                // A timeout is only logged; the method returns normally, and a late
                // onServiceConnected still sets the listener and notifies the callback.
                if (countDownLatch.await(10, TimeUnit.SECONDS)) {
                    sLogger.info("XfCgPluginService绑定完成");
                } else {
                    sLogger.warn("XfCgPluginService绑定超时");
                }
            } else {
                sLogger.info("未设置CountDownLatch");
            }
        } catch (RemoteException | InterruptedException e) {
            sLogger.error("bindXfCgPluginService error: " + e.getMessage(), e);
            if (xfCgPluginEnterCallback1 != null) {
                xfCgPluginEnterCallback1.onPluginError(e);
            }
        } finally {
            sLogger.info("set XfCgPluginServiceBinding to false");
            // Reset on every exit, including the error paths, so a failed attempt never blocks
            // later binds.
            mXfCgPluginServiceBinding.set(false);
        }
    }


}

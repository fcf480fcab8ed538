/*
 * Starts installation of a downloaded APK and then watches whether the package really gets
 * installed. installDownloadedApk first stamps the task, registers it in an InstallRegistry and
 * schedules a polling check on a daemon scheduler. It then tries an externally configured
 * installer and otherwise the system install activity. The registry learns of completion either
 * from InstallCheckRunner's backoff polling or, when enabled, from a process-wide PACKAGE_ADDED
 * receiver. The instance from getInstance holds the app context, the registry and the lazily
 * created scheduler, all shared with the inner check runner. onInstallSuccess is a separate static
 * path that posts a notification firing the task's launch intent and then cleans up.
 */
package com.qq.e.comm.plugin.apkdownloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ITangramApkInstaller;
import com.qq.e.comm.plugin.base.ad.model.ApkTask;
import com.qq.e.comm.plugin.base.router.ActivityRouter;
import com.qq.e.comm.plugin.apkdownloader.downloader.custom.utils.CustomDownloaderUtils;
import com.qq.e.comm.plugin.apkdownloader.notification.DownloadNotificationBuilder;
import com.qq.e.comm.plugin.apkdownloader.util.ApkFileUtils;
import com.qq.e.comm.plugin.apkdownloader.util.ApkPackageUtils;
import com.qq.e.comm.plugin.apkdownloader.util.ClickIdInjector;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.ApkIntentUtil;
import com.qq.e.comm.plugin.util.NotificationUtils;
import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ApkInstaller implements ApkInstallerInterface {

    private Context appContext;
    /**
     * Holds the tasks being installed. Both InstallCheckRunner and InstallResultReceiver act only
     * on packages found in its installing-package map, and it receives the failure and installed
     * callbacks.
     */
    private InstallRegistry installRegistry;

    private static volatile ApkInstaller INSTANCE;
    /**
     * Created on the first scheduleCheck call and reused afterwards; volatile together with the
     * synchronized scheduleCheck keeps a single scheduler.
     */
    private volatile ScheduledExecutorService scheduler;

    /**
     * Double-checked locking on the class; because INSTANCE is volatile, no thread sees a partly
     * constructed installer.
     */
    public static ApkInstaller getInstance() {
        if (INSTANCE == null) {
            synchronized (ApkInstaller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApkInstaller();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The app context is read once here, so every later install launched through this instance
     * uses this stored value.
     */
    public ApkInstaller() {
        appContext =  GDTADManager.getInstance().getAppContext();
        installRegistry = new InstallRegistry().init();
    }

    /**
     * True means an installer accepted or will start the APK, not that installation finished;
     * completion reaches the registry later.
     */
    public boolean installDownloadedApk(File apk, ApkTask task) {

        // Runs before the install is launched, so the task is already registered and the 2000 ms
        // check already scheduled. If launching fails, the task stays registered and
        // onInstallFailed is reported with code 1.
        startInstall(task);
        boolean installResult = installApkWithTask(appContext, apk, task);
        boolean result;
        if (installResult) {
            if (SettingsManager.isEnabled("enableRegisterInstallBroadcast", 0, 1)) {
                //只注册一次，不要每次安装都注册
                InstallResultReceiver.getInstance(installRegistry);
            }
            result = true;
            // Install-start reporting happens only on the success branch.
            ApkInstallReporter.reportInstallStart(task);
        } else {
            result = false;
            installRegistry.onInstallFailed(task.getPackageName(), 1, "");
        }
        return result;
    }

    public static boolean installApk(Context context, File apk) {
        return installApkWithTask(context, apk, null);
    }

    /**
     * Tries two routes in order and returns false when both fail or when context or apk is null. A
     * null task is allowed, as installApk passes one, and only affects the click-id injection
     * step.
     */
    public static boolean installApkWithTask(final Context context, final File apk, final ApkTask task) {
        GDTLogger.d("startInstallApk auto install is  enable");
        if (context == null || apk == null) {
            return false;
        }

        // The external installer is consulted only for SDK version code 400 or higher. If it
        // returns false or throws, control falls through to the system install intent instead of
        // failing.
        if (SDKStatus.getSDKVersionCode() >= 400) {
            ITangramApkInstaller apkInstaller = GlobalSetting.getTangramApkInstaller();
            if (apkInstaller != null) {
                try {
                    if (apkInstaller.installApk(apk.getAbsolutePath())) {
                        GDTLogger.i("ITangramApkInstaller to install apk, path = " + apk.getAbsolutePath());
                        return true;
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }

        Intent intent = ApkIntentUtil.getInstallIntent(context, apk);
        if (intent != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    return false;
                }
                if (SettingsManager.isEnabled("deferred_deepLink_test", 1, 1)) {
                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                }
                // When no activity resolves the intent, nothing is started and the method ends
                // with false.
                if (pm.resolveActivity(intent, 0) != null) {
                    // With injection enabled, the activity is started on the background executor
                    // after onBeforeStart finishes, and true is returned at once without waiting.
                    // If the context has been collected by then, nothing starts even though true
                    // was returned.
                    if (SettingsManager.isEnabled("allowInjectBeforeInstall", 0, 1)) {
                        ExecutorUtil.getBackgroundExecutor().execute(new InjectStartRunnable(intent, new WeakReference<Context>(context)) {
                            @Override
                            public void onBeforeStart() {
                                // With the custom downloader off, injection goes by task and APK
                                // with code 325. With it on, injection goes by the task's target
                                // URL, and only when a task was given.
                                if (!CustomDownloaderUtils.isCustomDownloaderEnabled()) {
                                    ClickIdInjector.injectForTask(task, apk, 325);
                                } else if (task != null) {
                                    ClickIdInjector.injectForUrl(task.getTargetUrl(), apk);
                                }
                            }
                        });

                    } else {
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            GDTLogger.d("GdtApkInstaller getInstallIntent is null");
        }

        return false;
    }

    /**
     * Requires a non-null task. The startTimeMills stamped here is what
     * TaskStatusManager.pauseTask later subtracts from to get elapsed time.
     */
    public void startInstall(ApkTask task) {

        task.put("startTimeMills", System.currentTimeMillis());

        GDTLogger.d("GDTApkInstallWorker startInstall");

        scheduleCheck(task.getPackageName(), 2000);

        installRegistry.addTask(task);
    }


    /**
     * Polls whether a package has been installed, doubling its delay after each miss until a
     * cut-off.
     */
    public class InstallCheckRunner implements Runnable {

        private final String packageName;
        private final long delayMillis;

        public InstallCheckRunner(String packageName, long delayMillis) {
            this.packageName = packageName;
            this.delayMillis = delayMillis;
        }

        /**
         * Returns -1 once the current delay exceeds 64000 ms, which stops the chain. Starting from
         * 2000 ms, the delays run 2000, 4000, 8000, 16000, 32000, 64000 and 128000 ms, so there
         * are at most seven checks over about 254 s.
         */
        private long getNextDelay() {
            return delayMillis > 64000 ? -1 : delayMillis;//超过一分钟不检查
        }

        @Override
        public void run() {
            try {
                GDTLogger.d("GdtApkInstaller  InstallCheckRunner");
                // When the package is no longer in the installing map, the chain ends without
                // rescheduling.
                if (getRegistry(ApkInstaller.this).getInstallingPackages() != null && getRegistry(ApkInstaller.this).getInstallingPackages().containsKey(packageName)) {
                    int version = TaskStatusManager.getInstance().getPackageVersion(getContext(ApkInstaller.this), packageName);
                    if (ApkPackageUtils.isInstalled(version)) {
                        GDTLogger.d("GdtApkInstaller  InstallCheckRunner isInstalled");
                        getRegistry(ApkInstaller.this).onInstalled(packageName);
                    } else {
                        long next = getNextDelay();
                        if (next > 0) {
                            // Schedules a fresh runner with double the delay. For example, a miss
                            // at delayMillis 8000 schedules the next check 16000 ms later.
                            scheduleInstallCheck(ApkInstaller.this, packageName, next * 2);
                        }
                    }
                } else {
                    GDTLogger.d("GdtApkInstaller  installPkgList is null");
                }
            } catch (Exception e) {
                GDTLogger.w("installCheckRunner error", e);
            }
        }
    }


    /**
     * Synchronized so concurrent first calls create only one scheduler. Its thread is a daemon, so
     * pending checks do not keep the JVM alive. Each call starts an independent chain, so
     * installing the same package twice polls it twice.
     */
    private synchronized void scheduleCheck(String packageName, long delayMillis) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        scheduler.schedule(new InstallCheckRunner(packageName, delayMillis), delayMillis, TimeUnit.MILLISECONDS);
    }


    /**
     * These static accessors give the inner runner the instance's registry, context and scheduler.
     */
    public static InstallRegistry getRegistry(ApkInstaller manager) {
        return manager.installRegistry;
    }

    public static Context getContext(ApkInstaller manager) {
        return manager.appContext;
    }

    public static void scheduleInstallCheck(ApkInstaller manager, String packageName, long delayMillis) {
        manager.scheduleCheck(packageName, delayMillis);
    }

    /**
     * Ignores the call when the task or listener is null or the task has no package name.
     */
    public  void setOnInstallListener(ApkTask task, InstallListener installListener) {
        if (task == null || installListener == null || TextUtils.isEmpty(task.getPackageName())) {
            GDTLogger.d("setOnInstallListener params is error !");
            return;
        }
        installRegistry.setInstallListener(task, installListener);
    }

    /**
     * Runs onBeforeStart on the executor thread before starting the activity. The context is held
     * weakly, so the runnable does not keep it alive.
     */
    public static class InjectStartRunnable implements Runnable {
        private final Intent intent;
        private final WeakReference<Context> contextRef;

        public InjectStartRunnable(Intent intent, WeakReference<Context> contextRef) {
            this.intent = intent;
            this.contextRef = contextRef;
        }

        @Override
        public void run() {
            onBeforeStart();
            // A cleared or missing reference only logs; the intent is dropped.
            Context context = contextRef != null ? contextRef.get() : null;
            if (context != null) {
                GDTLogger.i("InjectRunnable inject finish startActivity");
                context.startActivity(intent);
            } else {
                GDTLogger.i("InjectRunnable startActivity fail");
            }
        }

        /**
         * Default hook does nothing; installApkWithTask overrides it to inject the click id.
         */
        public void onBeforeStart() {

        }
    }

    /**
     * apk安装成功之后的回调动作
     */
    public static void onInstallSuccess(ApkTask task, boolean isSilenceInstall) {
        if (task == null) {
            return;
        }
        try {
            GDTLogger.d("GdtApkInstallerWorker onInstallSuccess");
            Context context = GDTADManager.getInstance().getAppContext();

            DownloadNotificationBuilder builder = DownloadNotificationBuilder.create(context);
            Intent launchIntent = PermissionUtil2.getLaunchIntent(context, task);
            // Without a launch intent the method returns here, so routing, cache deletion and the
            // click-id report below are skipped as well.
            if(launchIntent ==null){
                return;
            }
            // Using the task id as request code keeps PendingIntents of different tasks distinct;
            // FLAG_IMMUTABLE stops receivers from altering the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, task.getTaskId(), launchIntent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            builder
                    .setContentText("点击启动")
                    .setContentTitle(task.getAppName())
                    .setOngoing(false);

            Notification notification = builder.build();

            NotificationManager notificationManager = NotificationUtils.getNotificationManager(context);
            if (notificationManager != null) {
                // Tag and id come from the task, so a notification already posted under the same
                // tag and id is replaced rather than duplicated.
                String notifyTag = task.getString("notifyTag");
                int notifyId = task.getInt("notifyId");
                notificationManager.notify(notifyTag, notifyId, notification);
            }

            // Silent installs also cancel the package's task in TaskStatusManager.
            if (isSilenceInstall) {
                TaskStatusManager.getInstance().cancelTask(task.getPackageName());
            }

            ActivityRouter.getInstance().onAppInstalled(task);

            // 删除缓存文件
            if (SettingsManager.isEnabled("apkCacheInstalledDelete", 0, 1)) {
                File cacheApkFile = ApkFileUtils.getApkFile(task);
                if (cacheApkFile != null && cacheApkFile.exists()) {
                    String apkPath = cacheApkFile.toString();
                    if (cacheApkFile.delete()) {
                        GDTLogger.i("缓存清除: 删除apk文件:" + apkPath);
                    }
                }
            }

            // ClickId埋点
            ClickIdInjector.reportInstalled(task.getTargetUrl());

        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
        }
    }


    public  static final  class InstallResultReceiver  extends  BroadcastReceiver{


        private InstallRegistry registry;

        /**
         * The constructor registers the receiver on the app context, so creating the single
         * instance is what subscribes it to PACKAGE_ADDED broadcasts with the package scheme.
         */
        private InstallResultReceiver(InstallRegistry installRegistry) {
            GDTLogger.d("apk install ListenerHolder");
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            GDTADManager.getInstance().getAppContext().registerReceiver(this, filter);
            this.registry = installRegistry;

        }

        private static volatile InstallResultReceiver INSTANCE;

        /**
         * The registry passed on the first call is kept. Later calls return the same receiver and
         * ignore their argument.
         */
        public  static InstallResultReceiver getInstance(InstallRegistry installRegistry) {
            if(INSTANCE == null) {
                synchronized (InstallResultReceiver.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new InstallResultReceiver(installRegistry);
                    }
                }
            }
            return INSTANCE;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GDTLogger.d("GdtApkInstallerWorker onReceive");
            // The data string "package:com.example.app" becomes "com.example.app"; a string
            // without that prefix is used as is.
            String packageName = intent.getDataString();
            if (packageName != null && packageName.startsWith("package:")) {
                packageName = packageName.substring("package:".length());
            }
            if(registry == null){
                return;
            }
            // Broadcasts for packages not in the installing map are ignored.
            if (registry.getInstallingPackages() != null && registry.getInstallingPackages().containsKey(packageName)) {
                GDTLogger.d("GdtApkInstallerWorker  listener.onReceive");
                registry.onInstalled(packageName);
            }
        }
    }

}

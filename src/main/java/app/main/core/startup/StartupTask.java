package app.main.core.startup;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.tencent.gamematrix.gubase.tpns.GUPushHelper;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamereva.HalleyBindAccountTrigger;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.fresco.FrescoHelper;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.mirora.danmu.TCloudImUtils;

import java.util.Collections;

import app.clipboard.UfoFlutterHelper;
import app.core.DistInitObserver;
import app.core.UserAgent;
import app.dalrovia.AccountObserver;
import app.danmu.DanmuImObserver;
import app.core.AppConfigReporter;
import app.booking.track.EventNotifier;
import app.dalrovia.XfCgInitializer;
import app.floatwindow.DeviceCenterFloatHolder;
import app.floatwindow.FloatAdManager;
import app.floatwindow.FloatWindowManager;
import app.floatwindow.UserTaskFloatWindow;
import app.image.ImageLoader2;
import app.image.loader.GlideImageLoader;
import app.meltarix.control.XfCgDeviceStateHub;
import app.meltarix.control.XfCgEventHub;
import app.storage.CacheManager;
import gamer.common.util.LoginStateObservable;

/**
 * Start-up of the main process, on the first start() of an application: storage, helpers, the stored account, the API user agent, activity
 * tracking (and the process's foreground), the downloads of the signed-in account (DistInitObserver, HalleyBindAccountTrigger) and the cloud-game plugin's sign-in (AccountObserver), the IM SDK and its sign-in (DanmuImObserver), the image loaders (Fresco and ImageLoader2), the shared Flutter engine, the cloud-game loader (XfCgInitializer,
 * main process), push (GUPushHelper with the app's PushNotificationListener), the home's floating windows (page ads, user task, device centre) and the remote config's client (env, version, channel; no request),
 * which UfoLaunchActivity asks for the privacy text before the user has agreed.
 */
public class StartupTask {

    private static Application sStarted;
    private static boolean sFloatWindowsRegistered;
    private static boolean sLoginObserversRegistered;

    private final Application application;

    public StartupTask(Application application) {
        this.application = application;
    }

    public void start() {
        synchronized (StartupTask.class) {
            if (sStarted != application) {
                sStarted = application;
                CacheManager.getInstance().init(application);
                LibraryHelper.init(application);
                // the signed-in account, kept in storage
                AccountDataStore.getInstance().init(application, GamerProvider.provideLib().getEnv(), false);
                // the API clients' user agent (app, AppID of the account, channel), which the login
                // observers read and the login states update
                RetrofitManager.setUserAgent(UserAgent.createFromAuth());
                // the downloads (the dist manager and its Halley downloader) start for the signed-in
                // account: at each sign-in, and here for the stored one; the observable is one per process
                if (!sLoginObserversRegistered) {
                    sLoginObserversRegistered = true;
                    LoginStateObservable.getInstance().addObserver(new DistInitObserver());
                    LoginStateObservable.getInstance().addObserver(new HalleyBindAccountTrigger());
                    // the cloud-game loader signs the plugin in with each signed-in account
                    LoginStateObservable.getInstance().addObserver(new AccountObserver());
                    // the IM SDK (group and user chats): started once, it signs in each signed-in account
                    TCloudImUtils.INSTANCE.initSdk(application);
                    LoginStateObservable.getInstance().addObserver(new DanmuImObserver());
                }
                LoginStateObservable.getInstance().notifyStateOne(AccountDataStore.getInstance().getAccount(),
                        AccountDataStore.getInstance().getAccountKey());
                AppLifeCycleObserver.getInstance().registerCallbacks(application);
                // foreground and background: the process lifecycle's start and stop
                ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifeCycleObserver.getInstance());
                FrescoHelper.init(application);
                ImageLoader2.getInstance().init(new GlideImageLoader(), Collections.singletonList("https://images.example/"));
                AppConfigReporter.reportAppConfig(application);
                UfoFlutterHelper.setupFlutterBoost(application);
                // the cloud-game loader of this process (main: init params, plugin manager from the assets)
                XfCgInitializer.initProcess(application, "");
                // push (the application turns the push SDK's own start off): its messages go to the app's listener
                GUPushHelper.get().init(application, new GUPushHelper.Builder(), new PushNotificationListener(application));
                // the home's floating balls (page ads, user task, device centre); the manager is one per process
                if (!sFloatWindowsRegistered) {
                    sFloatWindowsRegistered = true;
                    FloatWindowManager.get().register(new FloatAdManager());
                    FloatWindowManager.get().register(new UserTaskFloatWindow());
                    // the device centre (queue, cloud reservation and kept-alive devices) follows the
                    // reservation events, the plugin's bot events and its device state
                    DeviceCenterFloatHolder deviceCenter = new DeviceCenterFloatHolder();
                    FloatWindowManager.get().register(deviceCenter);
                    EventNotifier.getInstance().addObserver(deviceCenter);
                    XfCgEventHub.getInstance().addObserver(deviceCenter);
                    XfCgDeviceStateHub.getInstance().addObserver(deviceCenter);
                }
            }
        }
    }
}

package app.main.core.startup;

import android.app.Application;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.ui.fresco.FrescoHelper;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import java.util.Collections;

import app.clipboard.UfoFlutterHelper;
import app.core.AppConfigReporter;
import app.floatwindow.FloatAdManager;
import app.floatwindow.FloatWindowManager;
import app.floatwindow.UserTaskFloatWindow;
import app.image.ImageLoader2;
import app.image.loader.GlideImageLoader;
import app.storage.CacheManager;

/**
 * Start-up of the main process, on the first start() of an application: storage, helpers, activity
 * tracking, the image loaders (Fresco and ImageLoader2), the shared Flutter engine, the home's floating windows and the remote config's client (env, version, channel; no request),
 * which UfoLaunchActivity asks for the privacy text before the user has agreed.
 */
public class StartupTask {

    private static Application sStarted;
    private static boolean sFloatWindowsRegistered;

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
                AppLifeCycleObserver.getInstance().registerCallbacks(application);
                FrescoHelper.init(application);
                ImageLoader2.getInstance().init(new GlideImageLoader(), Collections.singletonList("https://images.example/"));
                AppConfigReporter.reportAppConfig(application);
                UfoFlutterHelper.setupFlutterBoost(application);
                // the home's floating balls (page ads, user task); the manager is one per process
                if (!sFloatWindowsRegistered) {
                    sFloatWindowsRegistered = true;
                    FloatWindowManager.get().register(new FloatAdManager());
                    FloatWindowManager.get().register(new UserTaskFloatWindow());
                }
            }
        }
    }
}

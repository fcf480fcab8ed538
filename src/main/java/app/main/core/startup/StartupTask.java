package app.main.core.startup;

import android.app.Application;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import app.core.AppConfig;
import app.core.AppConfigReporter;
import app.storage.CacheManager;

/**
 * Start-up of the main process. The local parts (storage, helpers, activity tracking) run on the
 * first start(); the parts that reach the network run only once the user has agreed to the privacy
 * policy, so UfoLaunchActivity starts it again after the agreement.
 */
public class StartupTask {

    private static boolean sLocalDone;
    private static boolean sOnlineDone;

    private final Application application;

    public StartupTask(Application application) {
        this.application = application;
    }

    public void start() {
        synchronized (StartupTask.class) {
            if (!sLocalDone) {
                sLocalDone = true;
                CacheManager.getInstance().init(application);
                LibraryHelper.init(application);
                AppLifeCycleObserver.getInstance().registerCallbacks(application);
            }
            if (!sOnlineDone && AppConfig.isPlatformPolicyAccepted()) {
                sOnlineDone = true;
                AppConfigReporter.reportAppConfig(application);
            }
        }
    }
}

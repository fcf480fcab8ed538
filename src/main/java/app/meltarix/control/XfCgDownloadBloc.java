/*
 * Connects the host's AppDistManager download machinery to the XfCg loader's download API.
 * prepareDownload builds or reuses an AppDistProfile and caches it in the profiles map under the
 * config's request key. It then wires a controller with the caller's observer, an install
 * callback, a DownloadFileReady action and a storage interceptor, and returns the profile id or
 * -1. queryDownloadProfile and performDownloadOperation look up that same map with their
 * packageName argument, so they find only keys that an earlier prepareDownload cached. State
 * changes become XfCgDownloadProfile snapshots with numeric state codes, which are pushed to
 * XfCgLoader.
 */
package app.meltarix.control;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.dist.database.DownFileEntry;
import com.tencent.gamematrix.gubase.dist.strategy.GUDownloadSpeedStrategy;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.xfcg.loader.XfCgDownloadConfig;
import com.tencent.xfcg.loader.XfCgDownloadProfile;
import com.tencent.xfcg.loader.XfCgLoader;
import com.tencent.xfcg.loader.api.XfCgDownloadOperation;

import app.download.list.DownloadTaskAction;
import app.install.StorageSpaceInterceptor;
import app.install.SystemInstallCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XfCgDownloadBloc {
    /**
     * Profiles keyed by XfCgDownloadConfig.requestKey. Lookups elsewhere use packageName as the
     * key, so they match only a string that was earlier passed as requestKey. Entries are only
     * ever added in this class.
     */
    public final Map<String, AppDistProfile> profiles = new HashMap<>();
    /**
     * Overwritten by every prepareDownload call whose config is non-null.
     */
    public IStateObserver stateObserver;

    /**
     * Maps each listed AppDistState to the loader's code, 1 through 15 in the order of the cases,
     * so DownloadPaused gives 4. Any state not listed yields 0, and a null state throws
     * NullPointerException from the switch.
     */
    public final int toStateCode(AppDistState state) {
        switch (state) {
            case Profiling:
                return 1;
            case ProfileReady:
                return 2;
            case Downloading:
                return 3;
            case DownloadPaused:
                return 4;
            case DownloadFileReady:
                return 5;
            case Transforming:
                return 6;
            case AppFileReady:
                return 7;
            case Installing:
                return 8;
            case InstalledReady:
                return 9;
            case Launching:
                return 10;
            case Cleaning:
                return 11;
            case ExceptionGot:
                return 12;
            case WaitDownload:
                return 13;
            case RemoveDownload:
                return 14;
            case WaitResumeDownload:
                return 15;
            default:
                return 0;
        }
    }

    /**
     * Snapshots a profile for the loader: its id, both state codes, percent, received and total
     * sizes, and save path. For example, a pause during a download gives codes 3 (Downloading)
     * then 4 (DownloadPaused).
     */
    public final XfCgDownloadProfile buildDownloadProfile(AppDistState lastState, AppDistState state, AppDistProfile profile) {
        return new XfCgDownloadProfile
                .Builder(profile.getId(), toStateCode(lastState), toStateCode(state))
                .setPercent(profile.downloadPercentage)
                .setReceivedSize(profile.receiveSize)
                .setTotalSize((long) profile.totalLength)
                .setSavePath(profile.savePath)
                .build();
    }

    /**
     * Returns null, with a logged warning, when no profile was cached under packageName. It also
     * returns null when the manager supplies no controller. Otherwise it returns a snapshot of the
     * controller's last and current states.
     */
    @Nullable
    public XfCgDownloadProfile queryDownloadProfile(Context context, String packageName) {
        AppDistManager distManager = AppDistManager.get(context);
        AppDistProfile profile = profiles.get(packageName);
        if (profile == null) {
            GULog.w("XfCgDownloadBloc", "getDownloadProfile, 无法获取(" + packageName + ")的Profile");
            return null;
        }

        AppDistController controller = distManager.requestController(packageName, profile);
        if (controller != null) {
            return buildDownloadProfile(controller.lastState(), controller.currentState(), profile);
        }

        return null;
    }

    /**
     * Collects the controllers of all download entries that are currently in Downloading, in the
     * order getDownFileEntryList returns them. Operation 2 uses this list to pick the controller
     * to speed-limit.
     */
    public final List<AppDistController> findDownloadingControllers(Context context) {
        AppDistManager appDistManager = AppDistManager.get(context);
        List<AppDistController> downloadingControllers = new ArrayList<>();
        List<DownFileEntry> downFileEntries = appDistManager.getDownFileEntryList();

        for (DownFileEntry fileEntry : downFileEntries) {
            AppDistController controller = appDistManager.getController(fileEntry.id);
            if (controller.inState(AppDistState.Downloading)) {
                downloadingControllers.add(controller);
            }
        }

        return downloadingControllers;
    }


    /**
     * XfCgHostHandler.onStateUpdate calls this on each state change, so the loader gets a fresh
     * snapshot for every transition.
     */
    public void notifyDownloadState(AppDistState lastState, AppDistState state, @NonNull AppDistProfile profile) {
        XfCgLoader.notifyDownload(buildDownloadProfile(lastState, state, profile));
    }

    /**
     * Dispatches a loader operation code against the cached profile. 0 runs the controller's
     * action, 1 calls clickDown, 2 starts speed limiting, 3 stops it, and 4 removes the task by
     * profile id. Any other code does nothing.
     */
    public void performDownloadOperation(Context context, String packageName, @XfCgDownloadOperation int operation) {
        AppDistManager appDistManager = AppDistManager.get(context);
        AppDistProfile profile = profiles.get(packageName);
        // Every operation, 3 included, needs a cached profile; without one the call only logs and
        // returns.
        if (profile == null) {
            GULog.w("XfCgDownloadBloc", "performDownload(" + operation + "), 无法获取(" + packageName + ")的Profile");
            return;
        }

        if (operation == 0) {
            AppDistController controller = appDistManager.requestController(packageName, profile);
            if (controller != null) {
                controller.action();
            }
            return;
        }

        if (operation == 1) {
            appDistManager.clickDown(profile, packageName);
            return;
        }

        if (operation == 2) {
            // Limiting targets a controller that is already downloading when there is one. With
            // two or more downloading, the first found is limited and the case is logged as
            // abnormal. With cnt 0, the controller for packageName is requested instead, and the
            // method returns silently if that request yields null.
            List<AppDistController> downloadingControllers = findDownloadingControllers(context);
            int cnt = downloadingControllers.size();
            AppDistController controller;
            if (cnt > 0) {
                controller = downloadingControllers.get(0);
                if (cnt == 1) {
                    GULog.w("XfCgDownloadBloc", "正在下载 开启限速: " + controller.getProfile().taskName);
                } else {
                    GULog.w("XfCgDownloadBloc", "异常情况，正在下载中的个数超过1个，限速第一个: " + controller.getProfile().taskName);
                }
            } else {
                controller = appDistManager.requestController(packageName, profile);
                if (controller == null) {
                    return;
                }
                GULog.w("XfCgDownloadBloc", "未下载 开启限速: " + controller.getProfile().taskName);
            }

            GUDownloadSpeedStrategy.getInstance(context).startDownloadSpeedStrategy(controller);
            return;
        }

        if (operation == 3) {
            GULog.w("XfCgDownloadBloc", "关闭限速");
            GUDownloadSpeedStrategy.getInstance(context).stopDownloadSpeedStrategy();
            return;
        }

        if (operation == 4) {
            // Only the task is removed; the profiles entry stays, so later calls with this key
            // still find the profile.
            appDistManager.removeTask(profile.getId());
        }
    }

    /**
     * Handles the loader's download request. A null config returns -1 without touching
     * stateObserver. Otherwise the observer is stored and isPlaying picks the start path; both
     * paths return the profile id or -1.
     */
    public long prepareDownload(Context context, XfCgDownloadConfig downloadConfig, IStateObserver observer) {
        if (downloadConfig == null) {
            return -1;
        }

        stateObserver = observer;
        GULog.i("XfCgDownloadBloc", "prepareDownload: " + downloadConfig);

        if (downloadConfig.isPlaying) {
            return startDownloadWhilePlaying(context, downloadConfig, observer);
        } else {
            return startNewDownload(context, downloadConfig, observer);
        }
    }

    /**
     * The first time a request key is seen, a profile is built from the config with install mode 0
     * and cached. If the manager returns no profile, this returns -1 and caches nothing.
     */
    public final long startNewDownload(Context context, XfCgDownloadConfig downloadConfig, IStateObserver observer) {
        AppDistManager appDistManager = AppDistManager.get(context);
        AppDistController controller;

        AppDistProfile profile = profiles.get(downloadConfig.requestKey);
        if (profile == null) {
            AppDistProfileParams params = new AppDistProfileParams.Builder()
                    .setDownloadUrl(downloadConfig.downloadUrl)
                    .setSaveName(downloadConfig.saveName)
                    .setPackageName(downloadConfig.packageName)
                    .setApkVersion(downloadConfig.apkVersion)
                    .setFileMd5(downloadConfig.fileMd5)
                    .setGameSize(downloadConfig.totalSize)
                    .setTaskName(downloadConfig.taskName)
                    .setGameIcon(downloadConfig.taskIcon)
                    .setInstallMode(0)
                    .build();
            profile = appDistManager.getProfile(params);
            if (profile == null) {
                return -1;
            }

            profiles.put(downloadConfig.requestKey, profile);

            // One-time set-up for a new profile: a task action for the config's gameId runs at
            // DownloadFileReady. The interceptor gets the current Activity, which can be null when
            // none is in front.
            controller = appDistManager.requestController(downloadConfig.requestKey, profile);
            if (controller != null) {
                controller.addStateExtraAction(AppDistState.DownloadFileReady, new DownloadTaskAction(downloadConfig.gameId));
                controller.setInstallCallback(new SystemInstallCallback());

                Activity currentActivity = AppLifeCycleObserver.getInstance().getCurrentActivity();
                controller.setInterceptor(new StorageSpaceInterceptor(currentActivity));
            }
        } else {
            // A request key that is already cached reuses its profile and skips the one-time
            // set-up.
            controller = appDistManager.requestController(downloadConfig.requestKey, profile);
        }

        // Every successful request, new or reused, then adds the observer, a
        // SwitchableInstallCallback, another DownloadFileReady action and an interceptor built
        // from the passed context. These calls run after any one-time set-up above.
        if (controller == null) {
            GULog.w("XfCgDownloadBloc", "异常情况，无法为" + downloadConfig.requestKey + "创建controller");
            return -1;
        } else {
            controller.addObserver(observer);
            controller.setInstallCallback(new SwitchableInstallCallback(true));
            controller.addStateExtraAction(AppDistState.DownloadFileReady, new DownloadTaskAction(downloadConfig.gameId));
            controller.setInterceptor(new StorageSpaceInterceptor(context));
        }

        // The returned id is read from the controller's own profile.
        return controller.getProfile().getId();
    }

    /**
     * Takes the same steps as startNewDownload; prepareDownload chooses this path when the
     * config's isPlaying is true.
     */
    public final long startDownloadWhilePlaying(Context context, XfCgDownloadConfig downloadConfig, IStateObserver observer) {
        AppDistManager appDistManager = AppDistManager.get(context);
        AppDistController controller;

        AppDistProfile profile = profiles.get(downloadConfig.requestKey);
        if (profile == null) {
            AppDistProfileParams params = new AppDistProfileParams.Builder()
                    .setDownloadUrl(downloadConfig.downloadUrl)
                    .setSaveName(downloadConfig.saveName)
                    .setPackageName(downloadConfig.packageName)
                    .setApkVersion(downloadConfig.apkVersion)
                    .setFileMd5(downloadConfig.fileMd5)
                    .setGameSize(downloadConfig.totalSize)
                    .setTaskName(downloadConfig.taskName)
                    .setGameIcon(downloadConfig.taskIcon)
                    .setInstallMode(0)
                    .build();
            profile = appDistManager.getProfile(params);
            if (profile == null) {
                return -1;
            }

            profiles.put(downloadConfig.requestKey, profile);

            controller = appDistManager.requestController(downloadConfig.requestKey, profile);
            if (controller != null) {
                controller.addStateExtraAction(AppDistState.DownloadFileReady, new DownloadTaskAction(downloadConfig.gameId));
                controller.setInstallCallback(new SystemInstallCallback());

                Activity currentActivity = AppLifeCycleObserver.getInstance().getCurrentActivity();
                controller.setInterceptor(new StorageSpaceInterceptor(currentActivity));
            }
        } else {
            controller = appDistManager.requestController(downloadConfig.requestKey, profile);
        }

        if (controller == null) {
            GULog.w("XfCgDownloadBloc", "异常情况，无法为" + downloadConfig.requestKey + "创建controller");
            return -1;
        } else {
            controller.addObserver(observer);
            controller.setInstallCallback(new SwitchableInstallCallback(true));
            controller.addStateExtraAction(AppDistState.DownloadFileReady, new DownloadTaskAction(downloadConfig.gameId));
            controller.setInterceptor(new StorageSpaceInterceptor(context));
        }

        return controller.getProfile().getId();
    }

    /**
     * Forwards onSystemInstall to SystemInstallCallback only while enabled is true, and drops the
     * install otherwise. Both start paths construct it with true.
     */
    public static class SwitchableInstallCallback extends SystemInstallCallback {
        public final boolean enabled;

        public SwitchableInstallCallback(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void onSystemInstall(String packageName, String filePath, long length) {
            if (enabled) {
                super.onSystemInstall(packageName, filePath, length);
            }
        }
    }
}

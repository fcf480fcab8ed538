/*
 * Decides how to handle a server-supplied app update: it cancels, shows an upgrade prompt, or
 * starts a background download through an app-distribution controller, then reacts to that
 * controller's state callbacks. The single instance holds all shared state.
 * mAppFileReadyDialogState gates every dialog, so after the first update dialog is dismissed no
 * further one appears for the life of the instance. mUpdateCancelAction is the caller's fallback
 * and runs at most once per setAppUpdateInfo call. setupDownload must run before
 * generateRequestKey, because the key is built from mAppUpdateInfo.
 */
package com.tencent.gamereva.appupdate;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.HtmlUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.zennorio.play.ZennoRioPlayActivity;
import com.tencent.gamereva.dialog.AppUpdateDialog;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.apkdist.controller.AppDistController;
import com.tencent.gamermm.apkdist.controller.AppDistEvent;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.gamermm.apkdist.controller.IAppDistKeyGenerator;
import com.tencent.gamermm.apkdist.controller.IStateObserver;
import com.tencent.gamermm.apkdist.transform.FileType;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.ui.life.AppLifecycleListener;

/**
 * Registers itself for activity lifecycle events in the constructor. It also passes itself to the
 * download controller as both key generator and state observer, so resume events and download
 * states both reach this class.
 */
public class AppUpdater implements IAppDistKeyGenerator<String>, IStateObserver, AppLifecycleListener {
    private static final String APP_NAME = "GamerUFO";

    /**
     * Dialog state moves only through the dialog's show and dismiss listeners: NotShow, then
     * Showing, then Showed. Nothing in this class resets it to NotShow.
     */
    private static final int NotShow = 0;
    private static final int Showing = 1;
    private static final int Showed = 2;

    private static final Singleton<AppUpdater> sInstance = new Singleton<AppUpdater>() {
        @Override
        protected AppUpdater create() {
            return new AppUpdater();
        }
    };

    public static AppUpdater get() {
        return sInstance.get();
    }

    /**
     * While true, entering ProfileReady or DownloadPaused on Wi-Fi automatically emits
     * ClickDownload to start or resume the download.
     */
    private boolean mSilent = true;
    /**
     * Replaced on every setAppUpdateInfo call and cleared after it runs, so a later exit path
     * cannot run it a second time.
     */
    private Runnable mUpdateCancelAction;

    private AppDistProfile mAppDistProfile;
    private AppDistController mAppDistController;

    private int mAppFileReadyDialogState = NotShow;
    private int mRequestStorageDialogState = NotShow;

    /**
     * The bean that mAppDistProfile was built from; it also supplies the request key and the
     * dialog's version text.
     */
    private AppUpdateBean mAppUpdateInfo;

    private AppUpdater() {
        AppLifeCycleObserver.get().addListener(this);
    }

    /**
     * Checks run in order: remote switch off, dialog already shown, no newer version. The Showing
     * case returns without running the cancel action, leaving the new action pending for the open
     * dialog's "later" button. On mobile data the user is prompted instead of downloading; on
     * Wi-Fi with Wi-Fi update enabled the silent download starts; otherwise the caller's fallback
     * runs.
     */
    public void setAppUpdateInfo(Fragment fragment,
                                 AppUpdateBean appUpdateInfo, Runnable updateCancelAction) {
        // Stored before any check so every exit path below, and the dialog's "later" button, can
        // reach it.
        mUpdateCancelAction = updateCancelAction;
        if (!UfoAppConfig.enableAppSilentUpdate()) {
            GULog.w("ufo", "管理端关闭静默更新功能");
            executeCancelActionOnce();
            return;
        }
        // 升级弹窗已经显示过
        if (mAppFileReadyDialogState == Showed) {
            executeCancelActionOnce();
            return;
        }

        // 升级弹窗正在显示
        if (mAppFileReadyDialogState == Showing) {
            return;
        }

        // 服务端确认给的版本是否大于当前版本
        if (!appUpdateInfo.hasUpdateApp()) {
            GULog.i("ufo", "当前已经是最新版本");
            executeCancelActionOnce();
            return;
        }

        // 检测是否是4G  - 打开升级弹窗
        // 检测是否是Wifi -> 下载更新流程

        Activity resumedActivity = fragment.getActivity() != null ? fragment.getActivity() : AppLifeCycleObserver.get().currentActivity();
        if (NetworkUtil.isMobileConnected(resumedActivity)) {
            // On mobile data the main button routes to the update page instead of downloading
            // here, and is tracked as action "2".
            showAppUpdateDialog(resumedActivity, appUpdateInfo, (dialog, data) -> {
                dialog.dismiss();

                Router.build(UfoHelper.route().urlOfAppUpdatePage(true,
                        false)).go(fragment);

                new TrackBuilder("frame_download_click", "1")
                        .eventArg("action", "2")
                        .track();
            });
        } else if (UfoAppConfig.enableWifiUpdate() && NetworkUtil.isWifiConnected(resumedActivity)) {
            setupDownload(appUpdateInfo);
        } else {
            GULog.e("ufo", "静默下载，没有网络连接");
            executeCancelActionOnce();
        }
    }

    /**
     * Rebuilds the profile only when none exists or the version name differs, ignoring case. For
     * example, "1.2.0" against "1.2.0" keeps the existing profile, while "1.3.0" rebuilds it. The
     * file name is APP_NAME plus the suffix parsed from the URL, for example "GamerUFO.apk" when
     * that suffix is "apk".
     */
    private void setupDownload(AppUpdateBean appUpdateInfo) {
        // 没有下载配置或版本发生变化时重新创建
        if (mAppDistProfile == null
                || mAppUpdateInfo == null
                || !mAppUpdateInfo.szApkNameVer.equalsIgnoreCase(appUpdateInfo.szApkNameVer)) {

            mAppUpdateInfo = appUpdateInfo;

            final FileType fileType = FileType.parseFilePath(appUpdateInfo.szDownloadUrl);
            mAppDistProfile = AppDistProfile.create(
                    appUpdateInfo.szDownloadUrl,
                    APP_NAME + "." + fileType.getFileSuffix(),
                    appUpdateInfo.getPackageName(),
                    appUpdateInfo.getNewApkVer(),
                    appUpdateInfo.getDownloadFileMd5(),
                    appUpdateInfo.getDownloadFileMd5(),
                    false,
                    0,
                    false,
                    this.getClass()
            );
        }

        // 启动静默下载
        mAppDistController = AppDistManager.get(LibraryHelper.getAppContext())
                .requestController(generateRequestKey(), mAppDistProfile);
        // After action() starts the task, progress arrives asynchronously through onEnterState.
        mAppDistController.addObserver(this);

        // 开始处理任务
        mAppDistController.action();

        // 检查剩余空间是否足够存放安装包
        float freeSpace = null == mAppUpdateInfo ? 0 : mAppUpdateInfo.getApkSize();
        // Runs after the download has started and only logs a warning; a shortfall does not stop
        // the download. A null bean counts as 0 required.
        if (!FileUtil.checkFreeSpaceAfford(freeSpace)) {
            GULog.w("ufo", StringUtil.format("剩余存储空间不足%f, 静默下载可能会失败", freeSpace));
        }
    }

    /**
     * 执行一次不静默更新的操作，执行后清空
     */
    private void executeCancelActionOnce() {
        // With no action set, for example on a second call, it only logs a warning.
        if (mUpdateCancelAction != null) {
            GULog.i("ufo", "触发不静默更新的操作");
            mUpdateCancelAction.run();
            mUpdateCancelAction = null;
        } else {
            GULog.w("ufo", "没有设置不静默更新的操作");
        }
    }

    @Override
    public String generateRequestKey() {
        return "AppUpdatePresenter@GamerUFO" + "@" + mAppUpdateInfo.getNewApkVer();
    }

    /**
     * 如果是后台状态切回前台补充检测升级事件
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Catches a download that reached AppFileReady while no suitable page could show the
        // dialog. The main button emits ClickDownload and is tracked as action "1".
        if (pageCanShowAppFileReadyDialog(activity)
                && null != mAppDistController
                && mAppDistController.currentState() == AppDistState.AppFileReady) {
            showAppUpdateDialog(activity, mAppUpdateInfo, new AppUpdateDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(AppUpdateDialog dialog, Object viewTag) {
                    dialog.dismiss();

                    if (mAppDistController != null) {
                        mAppDistController.emitEvent(AppDistEvent.ClickDownload, null);
                    }
                    new TrackBuilder("frame_download_click", "1")
                            .eventArg("action", "1")
                            .track();
                }
            });
        }
    }

    @Override
    public void onEnterState(AppDistState currentState, Object extData) {
        // Posts the handling to the main thread so the dialog and activity checks run there,
        // whatever thread reports the state.
        LibraryHelper.runOnMainThread(() -> {
            GULog.w("ufo", "静默下载，当前状态：" + currentState);
            Activity resumedActivity = AppLifeCycleObserver.get().currentActivity();

            // 静默进行下载
            // 下载完成， 判断当前的Activity 是否拥有控制权限，如果有则弹窗提示
            if (currentState == AppDistState.AppFileReady
                    && pageCanShowAppFileReadyDialog(resumedActivity)) {
                showAppUpdateDialog(resumedActivity, mAppUpdateInfo, (dialog, data) -> {
                    dialog.dismiss();

                    if (null != mAppDistController) {
                        mAppDistController.emitEvent(AppDistEvent.ClickDownload, null);
                    }
                    new TrackBuilder("frame_download_click", "1")
                            .eventArg("action", "1")
                            .track();
                });

                trackUpdateEvent("1", "");
            } else if (currentState == AppDistState.ProfileReady
                    || currentState == AppDistState.DownloadPaused) {
                // Automatic start or resume needs Wi-Fi and must not happen while the update page
                // is on top. A pause is tracked as "3" with the download percentage, e.g. "45".
                if (NetworkUtil.isWifiConnected(resumedActivity)) {
                    if (mSilent && !AppLifeCycleObserver.get().isStackTop(AppUpdateActivity.class)) {
                        mAppDistController.emitEvent(AppDistEvent.ClickDownload, null);

                        new TrackBuilder("frame_download_start", "4")
                                .eventArg("page_source", "1")
                                .track();
                    }

                    // In these states extData carries the download profile, which this code reads
                    // for the percentage.
                    final AppDistProfile appDistInfo = (AppDistProfile) extData;
                    if (currentState == AppDistState.DownloadPaused) {
                        trackUpdateEvent("3", String.valueOf(appDistInfo.downloadPercentage));
                    }
                }

                // Runs whether or not the download resumed, so the caller continues while any
                // download proceeds in the background.
                executeCancelActionOnce();
            } else if (currentState == AppDistState.Downloading) {
                final AppDistProfile appDistInfo = (AppDistProfile) extData;
                GULog.i("ufo", "静默下载: " + appDistInfo.downloadPercentage + "%");
            } else if (currentState == AppDistState.ExceptionGot) {
                final AppDistProfile appDistInfo = (AppDistProfile) extData;
                // Tracked as "2" with the error code, or with an empty string when no exception
                // object is attached.
                trackUpdateEvent("2", appDistInfo.exception != null ? String.valueOf(appDistInfo.exception.getErrCode()) : "");
            }
        });
    }

    /**
     * Returns false once any update dialog has shown, for a null activity, or while the update
     * page or the play page is on top of the stack.
     */
    private boolean pageCanShowAppFileReadyDialog(Activity activity) {
        return mAppFileReadyDialogState == NotShow
                && activity != null
                && !AppLifeCycleObserver.get().isStackTop(AppUpdateActivity.class)
                && !AppLifeCycleObserver.get().isStackTop(ZennoRioPlayActivity.class);
    }

    private void showAppUpdateDialog(Context context, AppUpdateBean info, AppUpdateDialog.OnButtonClickListener l) {
        // Does nothing unless no dialog has shown yet, so the mobile prompt and the file-ready
        // dialog exclude each other.
        if (mAppFileReadyDialogState == NotShow) {
            new AppUpdateDialog.Builder(context)
                    .setTvNewVersion("新版本 " + info.szVersion)
                    .setTvVersionDec(StringUtil.removeHtmlBottomPadding(HtmlUtil.fromHtml(info.szUpgradeDesc)))
                    .setMainButton("立即升级", (d, tag) -> {
                        // Dismissal on the main button is left to the supplied listener; a null
                        // listener leaves the dialog open.
                        if (null != l) {
                            l.onButtonClick(d, tag);
                        }
                    })
                    .setSubButton("暂不升级", (dialog, data) -> {
                        // "Later" dismisses the dialog, runs the pending fallback and tracks
                        // action "3".
                        dialog.dismiss();

                        executeCancelActionOnce();

                        new TrackBuilder("frame_download_click", "1")
                                .eventArg("action", "3")
                                .track();
                    })
                    .setOnShowListener(dialog -> mAppFileReadyDialogState = Showing)
                    .setOnDismissListener(dialog -> mAppFileReadyDialogState = Showed)
                    .build()
                    .show();
            new TrackBuilder("frame_download_show", "2")
                    .track();
        }
    }

    private void trackUpdateEvent(String action, String extra) {
        // Skipped while the update page is on top.
        if (AppLifeCycleObserver.get().isStackTop(AppUpdateActivity.class)) {
            return;
        }
        new TrackBuilder("frame_download_update", "4")
                .eventArg("action", action)
                .eventArg("extra_info", extra)
                .track();
    }
}

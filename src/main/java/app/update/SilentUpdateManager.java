/*
 * Process-wide singleton that, given upgrade info, either prompts for an update, downloads it
 * silently over Wi-Fi, or just runs a caller's pending action. On mobile data it shows an update
 * dialog that routes to the update page. On Wi-Fi, when config allows it, it builds a
 * non-notifying, non-auto-installing profile, requests a distribution controller and observes it.
 * Controller states are handled on the main thread: ready or paused downloads resume automatically
 * on Wi-Fi, and a ready file brings up the install dialog now or on a later activity resume.
 * dialogState goes from NONE to SHOWING to DISMISS and is never reset, so after the first dialog
 * no further one is built.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.dist.base.ProcessException;
import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistEvent;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IAppDistKeyGenerator;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.dist.transform.FileType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.HtmlUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.appupdate.AppUpdateActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayActivity;
import com.tencent.gamermm.dialog.holder.AppUpdateDialog;
import com.tencent.gamermm.dialog.holder.AppUpdateDialog.ActionListener;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import app.game.model.AppUpgradeInfo;
import app.core.AppConfig;
import app.core.AppNavigation;
import app.dist.event.StateObserverEvents;
import app.lifecycle2.ActivityLifecycleListener;
import gamer.common.util.EventTracker;

public class SilentUpdateManager implements IAppDistKeyGenerator<String>, IStateObserver, ActivityLifecycleListener {

    /**
     * Creates the single instance on first get. The constructor registers it for activity
     * lifecycle callbacks, so creation also starts watching resumes.
     */
    private final static Singleton<SilentUpdateManager> instance = new Singleton<SilentUpdateManager>() {
        @Override
        public SilentUpdateManager create() {
            return new SilentUpdateManager();
        }
    };

    /**
     * Kept across calls so a repeated check for the same version name reuses the existing profile.
     */
    private AppUpgradeInfo updateInfo;
    private AppDistController controller;
    private AppDistProfile profile;
    /**
     * The caller's work to run when no silent update takes over. It is cleared after running, and
     * each checkAndUpdate replaces it.
     */
    private Runnable pendingAction;

    /**
     * 本地开关默认打开
     */
    private boolean autoUpdateEnabled = true;

    private int dialogState = 0;

    private static final int DIALOG_STATE_NONE = 0;
    private static final int DIALOG_STATE_SHOWING = 1;
    private static final int DIALOG_STATE_DISMISS = 2;

    /**
     * Kept as a count field but not read or changed in this class.
     */
    private int skipCount = 0;

    private SilentUpdateManager() {
        AppLifeCycleObserver.getInstance().addListener(this);
    }

    public static SilentUpdateManager getInstance() {
        return instance.get();
    }

    /**
     * The order of checks matters. If the server switch is off, a dialog was already dismissed, or
     * the app is up to date, the pending action runs at once. While a dialog is showing the call
     * returns without running it, but the new pendingAction is already stored, so the dialog's sub
     * button runs it.
     */
    public void checkAndUpdate(Fragment fragment, AppUpgradeInfo info, Runnable pendingAction) {

        this.pendingAction = pendingAction;

        if (!AppConfig.isAppSilentUpdateEnabled()) {
            GULog.w("ufo", "管理端关闭静默更新功能");
            runPendingAction();
            return;
        }

        if (dialogState == DIALOG_STATE_DISMISS) {
            runPendingAction();
            return;
        }

        if (dialogState == DIALOG_STATE_SHOWING) {
            return;
        }

        if (!info.isUpgradeNeeded()) {
            GULog.i("ufo", "当前已经是最新版本");
            runPendingAction();
            return;
        }

        // Falls back to the foreground activity when the fragment has no activity.
        Activity activity = fragment.getActivity() != null ? fragment.getActivity() : AppLifeCycleObserver.getInstance().getCurrentActivity();
        if (NetworkUtil.isMobileConnected(activity)) {
            // On mobile data nothing downloads here. The main button opens the update page, and
            // the pending action stays stored until the sub button runs it.
            ActionListener actionListener = (dialog, data) -> {
                dialog.dismiss();
                Router.build(AppNavigation.getUrlApi().openAppUpdate(false, false))
                        .go(fragment);
                new EventTracker("frame_download_click", "1")
                        .addParam("action", "2")
                        .track();
            };
            showUpdateDialog(activity, info, actionListener);
        } else if (AppConfig.isWifiUpdateEnabled()
                && NetworkUtil.isWifiConnected(activity)) {
            // The pending action is not run here. handleSilentState runs it once the controller
            // reports ProfileReady or DownloadPaused.
            startSilentDownload(info);
        } else {
            GULog.e("ufo", "静默下载，没有网络连接");
            // Reached when there is no mobile connection and either Wi-Fi updates are disabled or
            // Wi-Fi is not connected.
            runPendingAction();
        }
    }

    /**
     * Runs and clears the stored action, so a second call finds null and only logs.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            GULog.i("ufo", "触发不静默更新的操作");
            pendingAction.run();
            pendingAction = null;
        } else {
            GULog.w("ufo", "没有设置不静默更新的操作");
        }
    }

    private void startSilentDownload(AppUpgradeInfo info) {

        // A new profile is built only when there is none, no info is stored, or the version name
        // differs ignoring case. For example, a second check for the same szApkNameVer keeps the
        // earlier profile and updateInfo.
        if (profile == null || updateInfo == null || !updateInfo.szApkNameVer.equalsIgnoreCase(info.szApkNameVer)) {
            updateInfo = info;
            FileType fileType = FileType.parseFilePath(info.szDownloadUrl);
            profile = new AppDistProfile.Builder()
                    .setDownloadUrl(info.szDownloadUrl)
                    .setTaskName("示例应用")
                    .setSaveName("GamerUFO." + fileType.getFileSuffix())
                    .setPackageName(info.getPackageName())
                    .setApkVersion(info.getApkVersion())
                    .setFileMd5(info.getDownloadFileMd5())
                    .setEnableNotify(false)
                    .setInstallMode(0)
                    .setAutoInstall(false)
                    .setProfileTag(SilentUpdateManager.class)
                    .build();
        }
        // A controller is requested on every call, with the key built from updateInfo. This
        // manager is added as observer and action is called each time.
        controller = AppDistManager.get(LibraryHelper.getAppContext())
                .requestController(generateRequestKey(), profile);
        controller.addObserver(this);
        controller.action();

        float apkSizeMbyte = 0f;
        if (updateInfo != null) {
            apkSizeMbyte = updateInfo.getParsedApkSize();
        }
        // The storage check only logs; the download proceeds regardless.
        if (!FileUtil.checkFreeSpaceAfford(apkSizeMbyte)) {
            GULog.w("ufo", StringUtil.format("剩余存储空间不足%f, 静默下载可能会失败", apkSizeMbyte));
        }
    }

    /**
     * Install confirmation for a ready file: ClickDownload is emitted only if a controller exists,
     * but the click is tracked either way.
     */
    private void onSilentConfirm(AppUpdateDialog dialog, Object data) {
        dialog.dismiss();
        if (controller != null) {
            controller.emitEvent(AppDistEvent.ClickDownload, null);
        }
        new EventTracker("frame_download_click", "1")
                .addParam("action", "1")
                .track();
    }

    private void showUpdateDialog(Context context, AppUpgradeInfo info, ActionListener primaryListener) {
        // Nothing is shown unless dialogState is NONE. The show listener sets SHOWING, and the
        // dismiss listener sets DISMISS.
        if (dialogState != DIALOG_STATE_NONE) {
            return;
        }

        new AppUpdateDialog.Builder(context)
                .setVersionName("新版本 " + info.szVersion)
                .setVersionDesc(StringUtil.removeHtmlBottomPadding(HtmlUtil.fromHtml(info.szUpgradeDesc)))
                .setMainButton("立即升级", (dialog, data) -> {
                        // The main-button click is tracked only when a listener was supplied.
                        if (primaryListener != null) {
                            primaryListener.onAction(dialog, data);
                            new EventTracker("frame_update_click", "1")
                                    .addParam("action", "1")
                                    .track();
                        }
                    }
                ).setSubButton("暂不升级", new ActionListener() {
                    @Override
                    public void onAction(AppUpdateDialog dialog, Object data) {
                        // Declining runs the pending action so the caller's flow continues.
                        dialog.dismiss();
                        runPendingAction();
                        new EventTracker("frame_download_click", "1")
                                .addParam("action", "3")
                                .track();
                        new EventTracker("frame_update_click", "1")
                                .addParam("action", "2")
                                .track();
                    }
                }).setOnShowListener(this::onDialogShown)
                .setOnDismissListener(this::onDialogDismissed)
                .build()
                .show();
        // Only reached when the guard above let the dialog be built and shown.
        new EventTracker("frame_update", "2")
                .track();
        new EventTracker("frame_download_show", "2")
                .track();
    }

    private void reportUpdateStatus(String action, String extra_info) {

        // Nothing is reported while AppLifeCycleObserver reports AppUpdateActivity as the current
        // activity.
        if (AppLifeCycleObserver.getInstance().isInstanceOf(AppUpdateActivity.class)) {
            return;
        }

        /// 1: 下载完成
        /// 2：出错
        /// 3: 下载暂停
        new EventTracker("frame_download_update", "4")
                .addParam("action", action)
                .addParam("extra_info", extra_info)
                .track();
    }

    /**
     * Runs on the main thread via onEnterState. In the branches that cast, data is the
     * controller's profile.
     */
    private void handleSilentState(AppDistState state, Object data) {

        GULog.w("ufo", "静默下载，当前状态：" + state);

        Activity activity = AppLifeCycleObserver.getInstance().getCurrentActivity();

        if (state == AppDistState.AppFileReady) {
            // The dialog appears only if one can be shown now; otherwise onActivityResumed tries
            // again on a later resume. The completion report is sent only when this check passes.
            if (canShowDialog(activity)) {
                showUpdateDialog(activity, updateInfo, (dialog, data1) -> onSilentConfirm(dialog, data1));
                reportUpdateStatus("1", "");
            }
        } else if (state == AppDistState.ProfileReady || state == AppDistState.DownloadPaused) {
            // On Wi-Fi, a ready or paused download resumes unless the local switch is off or
            // AppUpdateActivity is current. The pending action runs after this block whatever the
            // network state.
            if (NetworkUtil.isWifiConnected(activity)) {
                if (autoUpdateEnabled && !AppLifeCycleObserver.getInstance().isInstanceOf(AppUpdateActivity.class)) {
                    controller.emitEvent(AppDistEvent.ClickDownload, null);
                    new EventTracker("frame_download_start", "4")
                            .addParam("page_source", "1")
                            .track();
                }

                // This local shadows the profile field and holds the data passed with the state.
                AppDistProfile profile = (AppDistProfile) data;
                if (state == AppDistState.DownloadPaused) {
                    reportUpdateStatus("3", String.valueOf(profile.downloadPercentage));
                }
            }

            runPendingAction();
        } else if (state == AppDistState.Downloading) {
            GULog.i("ufo", "静默下载: " + ((AppDistProfile) data).downloadPercentage + "%");
        } else if (state == AppDistState.ExceptionGot) {
            // The error report carries the exception's code, or an empty string when there is
            // none.
            String evenParam = "";
            ProcessException exception = ((AppDistProfile) data).exception;
            if (exception != null) {
                evenParam = String.valueOf(exception.getErrCode());
            }
            reportUpdateStatus("2", evenParam);
        }
    }

    /**
     * Requires that no dialog has shown before, that an activity exists, and that neither
     * AppUpdateActivity nor ZennoRioPlayActivity is current.
     */
    private boolean canShowDialog(@Nullable Activity activity) {
        return dialogState == DIALOG_STATE_NONE
                && activity != null
                && !AppLifeCycleObserver.getInstance().isInstanceOf(AppUpdateActivity.class)
                && !AppLifeCycleObserver.getInstance().isInstanceOf(ZennoRioPlayActivity.class);
    }

    private void onDialogShown(DialogInterface dialogInterface) {
        dialogState = DIALOG_STATE_SHOWING;
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        dialogState = DIALOG_STATE_DISMISS;
    }

    @Override
    public String generateRequestKey() {
        // Same prefix as AppUpdatePresenter's key, so both build identical strings for the same
        // apk version. updateInfo must already be set.
        return "AppUpdatePresenter@GamerUFO@" + updateInfo.getApkVersion();
    }

    @Override
    public void onStateUpdate(AppDistState previousState, AppDistState currentState, @Nullable Object data) {
        StateObserverEvents.dispatchStateChange(this, previousState, currentState, data);
    }

    @Override
    public void onLeaveState(AppDistState state, @Nullable Object data) {

    }

    @Override
    public void onEnterState(AppDistState state, @Nullable Object data) {
        // Posted to the main thread because handling may show dialogs and read the foreground
        // activity.
        LibraryHelper.runOnMainThread(() -> handleSilentState(state, data));
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Covers the case where the file became ready while no dialog could be shown. Any later
        // resume that passes canShowDialog shows the install dialog, whose confirm action matches
        // onSilentConfirm.
        if (canShowDialog(activity) && controller != null
                && controller.currentState() == AppDistState.AppFileReady) {
            showUpdateDialog(activity, updateInfo, new ActionListener() {
                @Override
                public void onAction(AppUpdateDialog dialog, Object data) {
                    dialog.dismiss();
                    if (controller != null) {
                        controller.emitEvent(AppDistEvent.ClickDownload, null);
                    }
                    new EventTracker("frame_download_click", "1")
                            .addParam("action", "1")
                            .track();
                }
            });
        }
    }
}

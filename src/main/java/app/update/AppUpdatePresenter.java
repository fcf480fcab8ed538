/*
 * Drives the update page: after subscribe it fetches upgrade info, shows it, and at once builds a
 * distribution profile and requests a controller keyed by the apk version. The presenter registers
 * itself as the controller's state observer. Each entered state is posted to the main thread and
 * mapped to view calls, and for pause, file-ready and error states it also sends a download_update
 * tracking event. The update click reaches ClickDownload only after checks on the controller,
 * connectivity, a mobile-network confirmation and free storage. connect must run before subscribe,
 * because requestUpdateInfo reads the view delegate.
 */
package app.update;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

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
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.AppUpgradeInfo;
import app.dist.event.StateObserverEvents;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdatePresenter extends RxSubscriptionHolder implements
        UpdateEntryView, IAppDistKeyGenerator<String>, IStateObserver {
    private static final String logTag =
            "o";

    /**
     * Set only by a successful fetch. startDownloadTask and generateRequestKey read it, so they
     * depend on that fetch having completed.
     */
    private AppUpgradeInfo updateInfo;

    /**
     * Supplies both the page view (obtainView) and the API model (obtainModel); assigned in
     * connect.
     */
    private PageDelegate<GamerApi, UpdatePageView, UpdateEntryView> view;
    private AppDistProfile profile;
    /**
     * Stays null until startDownloadTask runs, and onUpdateClick treats null as "info not loaded".
     */
    private AppDistController controller;


    @Override
    public void connect(PageDelegate delegate) {
        this.view = delegate;
    }

    @Override
    public void subscribe() {
        requestUpdateInfo();
    }

    /**
     * Combines a fixed prefix with the apk version, so a repeat request for the same version
     * passes AppDistManager the same key. Needs updateInfo to be set already.
     */
    @Override
    public String generateRequestKey() {
        return "AppUpdatePresenter@GamerUFO@" + updateInfo.getApkVersion();
    }

    /**
     * Forwards every transition to the shared StateObserverEvents dispatcher with this presenter
     * as the source. The page itself is refreshed in onEnterState.
     */
    @Override
    public void onStateUpdate(AppDistState prevState, AppDistState currentState, @Nullable Object data) {
        StateObserverEvents.dispatchStateChange(this, prevState, currentState, data);
    }

    @Override
    public void onLeaveState(AppDistState state, @Nullable Object data) {

    }

    @Override
    public void onEnterState(AppDistState state, @Nullable Object data) {
        // Posted to the main thread because dispatchState updates views. data is expected to be
        // the controller's AppDistProfile, which dispatchState casts.
        LibraryHelper.runOnMainThread(() -> dispatchState(data, state));
    }

    public void requestUpdateInfo() {
        // The installed version name is sent to the update query together with the install channel
        // and main channel numbers.
        String version = SystemUtil.getVersion(view.obtainView().getContext());
        IMonitorProvider iMonitorProvider = GamerProvider.providerMonitor();
        /// 请求应用更新信息
        addSubscription(
                view.obtainModel().newReq().getApkUpdateInfo(iMonitorProvider.getInstallChannelNo(), version,
                                0, iMonitorProvider.getMainChannel())
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<AppUpgradeInfo>() {
                            // Runs on the main thread because of observeOn. The result is stored
                            // before showUpdateInfo and startDownloadTask, both of which read the
                            // field.
                            @Override
                            public void onNext(AppUpgradeInfo result) {
                                /// 存储应用更新信息
                                AppUpdatePresenter.this.updateInfo = result;
                                /// 直接启动应用更新动作
                                view.obtainView().showUpdateInfo(updateInfo);
                                // Download setup starts on every successful fetch without waiting
                                // for a click. onUpdateClick later only emits ClickDownload to the
                                // controller built here.
                                startDownloadTask();
                            }

                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                // Base handling runs first. The page then shows a failure message,
                                // with the error text appended when an error object is given.
                                // controller stays null, so a later click shows the "cannot
                                // download" dialog.
                                super.onErrorHappen(error);
                                if (error != null) {
                                    view.obtainView().showLoadResultMsg(
                                            "获取版本更新信息失败, " + error.getMessage());
                                } else {
                                    view.obtainView().showLoadResultMsg("获取版本更新信息失败");
                                }
                            }
                        })
        );
    }

   @SuppressLint("RestrictedApi")
   @Override
    public void onUpdateClick() {

       // Null means startDownloadTask never ran, for example because the info request failed or
       // has not returned yet.
       if (controller == null) {
           ///如果没有初始化好，显示弹窗提醒用户不能下载
           new GamerCommonDialog.GamerCommonDialogBuilder(view.obtainView().getContext())
                   .setContentText("版本信息获取失败，无法下载")
                   .setMainButtonText("知道了")
                   .build().show();
           return;
       }

        // Stays 0 without info, so the storage check below is asked about 0 MB.
        float apkSizeMbyte = 0f;
        if (updateInfo != null) {
            apkSizeMbyte = updateInfo.getParsedApkSize();
        }

       ///判断网络连接情况
       if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
           new GamerCommonDialog.GamerCommonDialogBuilder(view.obtainView().getContext())
                   .setContentText("无网络, 请检测网络设置")
                   .setMainButtonText("知道了")
                   .build().show();
           return;
       }

       ///判断移动网络下载情况
       if (NetworkUtil.isMobileConnected(LibraryHelper.getAppContext())
               && controller != null
               && controller.currentState() != AppDistState.AppFileReady
       ) {
           // Copied into a final local so the dialog lambda can capture it. Confirming continues
           // in onMobileConfirm, which repeats the checks below. The prompt is skipped when the
           // controller is already in AppFileReady.
           final float faApkSizeMbyte = apkSizeMbyte;
           new GamerCommonDialog.GamerCommonDialogBuilder(view.obtainView().getContext())
                   .setLabelText("友情提醒")
                   .setContentText("确认使用移动网络下载")
                   .setMainButton("知道了", (dialog, data) -> {
                       onMobileConfirm(faApkSizeMbyte, dialog, data);
                   }).build().show();
           return;
       }

       ///判断存储空间
       if (!FileUtil.checkFreeSpaceAfford(apkSizeMbyte)
               && controller.currentState() == AppDistState.ProfileReady
       ) {
           // Low space blocks the click only in ProfileReady. In any other state, for example
           // DownloadPaused, the click still goes to the controller.
           showStorageInsufficient(apkSizeMbyte);
       } else {
           // The controller decides what ClickDownload means in its current state. The state is
           // read again after emitEvent returns, so the start event is tracked only if the state
           // is ProfileReady at that moment.
           controller.emitEvent(AppDistEvent.ClickDownload, null);
           if (controller.currentState() == AppDistState.ProfileReady) {
               ///只有在 ProfileReady 状态下启动下载时才上报
               new EventTracker("frame_download_start", "4")
                       .addParam("page_source", "2")
                       .track();
           }
       }
    }

    /**
     * Mobile-network confirmation path: dismisses the dialog, then repeats onUpdateClick's storage
     * check and ClickDownload emission using the size captured when the dialog was built.
     */
    private void onMobileConfirm(float faApkSizeMbyte, GamerCommonDialog dialog, Object data) {
        dialog.dismiss();
        if (!FileUtil.checkFreeSpaceAfford(faApkSizeMbyte)
                && controller.currentState() == AppDistState.ProfileReady
        ) {
            showStorageInsufficient(faApkSizeMbyte);
        } else {
            controller.emitEvent(AppDistEvent.ClickDownload, null);
            if (controller.currentState() == AppDistState.ProfileReady) {
                new EventTracker("frame_download_start", "4")
                        .addParam("page_source", "2")
                        .track();
            }
        }
    }

    /**
     * Builds the profile from updateInfo and requests a controller. The save name's suffix comes
     * from the FileType parsed from the download URL. Install mode 0 and notifications are enabled
     * for this visible flow.
     */
    public void startDownloadTask() {
        FileType fileType = FileType.parseFilePath(updateInfo.szDownloadUrl);
        ///先生成一个下载配置信息
        profile = new AppDistProfile.Builder()
                .setTaskName("示例应用")
                .setDownloadUrl(updateInfo.szDownloadUrl)
                .setSaveName("GamerUFO." + fileType.getFileSuffix())
                .setPackageName(updateInfo.getPackageName())
                .setApkVersion(updateInfo.getApkVersion())
                .setFileMd5(updateInfo.getDownloadFileMd5())
                .setInstallMode(0)
                .setEnableNotify(true)
                .build();
        ///根据生成的配置信息，请求一个应用分发的控制器，并且触发事件
        controller = AppDistManager.get(LibraryHelper.getAppContext())
                .requestController(generateRequestKey(), profile);
        // The current state is pushed once by hand so the page reflects it immediately.
        // addObserver then delivers later transitions, and action starts the controller's work.
        onEnterState(controller.currentState(), controller.getProfile());
        controller.addObserver(this);
        controller.action();
        view.obtainView().showDownloadStart();
    }

    private void showStorageInsufficient(float apkSizeMbyte) {
        view.obtainView().showDialog("手机存储空间不足",
                "当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。");
    }


    /**
     * extraInfo carries the percentage for a pause, the error code for an error, and an empty
     * string for completion, following the calls in dispatchState.
     */
    private void reportDownloadUpdate(String action, String extraInfo) {
       ///下载过程中上报, action分别有以下取值
       ///1: 下载完成
       ///2：出错
       ///3: 下载暂停
        new EventTracker("frame_download_update", "4")
                .addParam("action", action)
                .addParam("extra_info", extraInfo)
                .track();
    }

    /**
     * data must be the AppDistProfile passed from onEnterState; its fields supply each state's
     * progress values.
     */
    private void dispatchState(@Nullable Object data, AppDistState state) {
       ///根据应用分发的状态变化刷新页面
        AppDistProfile dist = (AppDistProfile) data;
        GULog.w(logTag, "onEnterState: " + state.name() + ", packageName: " + dist.packageName);
        // Any state not listed in the cases leaves the page unchanged.
        switch (state) {
            case ProfileReady:
                view.obtainView().showProfileReady();
                break;
            case Downloading:
                // The percentage and received size are read from the profile as the controller
                // last updated it.
                view.obtainView().showDownloading(dist.downloadPercentage, dist.receiveSize);
                break;
            case DownloadPaused:
                view.obtainView().showDownloadPaused(dist.downloadPercentage);
                // The pause report carries the percentage reached, for example "42" for 42%.
                reportDownloadUpdate("3", String.valueOf(dist.downloadPercentage));
                break;
            case Transforming:
                view.obtainView().showTransforming();
                view.obtainView().showTransformProgress(dist.transformPercentage);
                break;
            case AppFileReady:
                // totalLength goes to showFileSize, whose parameter is declared in megabytes.
                view.obtainView().showFileSize(dist.totalLength);
                reportDownloadUpdate("1", "");
                break;
            case Installing:
                view.obtainView().showInstalling();
                break;
            case InstalledReady:
                view.obtainView().showInstalled();
                break;
            case ExceptionGot:
                // This generic message is replaced by the exception's display text when the
                // profile carries an exception. Without an exception, the error report sends an
                // empty code.
                String errMsg = "下载失败，请重试";
                if (dist.exception != null) {
                    errMsg = dist.exception.getErrShow();
                }
                view.obtainView().showError(errMsg);
                reportDownloadUpdate("2", dist.exception != null ? String.valueOf(dist.exception.getErrCode()) : "");
                break;
        }
    }
}

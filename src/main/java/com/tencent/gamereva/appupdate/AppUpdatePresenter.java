/*
 * Presenter for the app update screen. On subscribe it requests the latest version for the current
 * install channel and app version, shows it, then builds a download controller keyed by the new
 * version. As the controller's observer it maps each entered download state to a view update on
 * the main thread and tracks pause, ready and failure events. Clicks pass checks for a controller,
 * network, a mobile-data confirmation and free space before a ClickDownload event is emitted.
 * connect must run before any other method, and mAppUpdateInfo must be loaded before the
 * controller is built.
 */
package com.tencent.gamereva.appupdate;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.gamermm.apkdist.controller.AppDistController;
import com.tencent.gamermm.apkdist.controller.AppDistEvent;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.gamermm.apkdist.controller.IAppDistKeyGenerator;
import com.tencent.gamermm.apkdist.controller.IStateObserver;
import com.tencent.gamermm.apkdist.transform.FileType;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpdatePresenter extends GamerPresenter implements AppUpdateContract.Presenter,
        IAppDistKeyGenerator<String>, IStateObserver {

    private static final String TAG = "AppUpdatePresenter";
    /**
     * Used in the request key and as the base of the local file name, APP_NAME plus a dot plus the
     * suffix parsed from the download URL.
     */
    private static final String APP_NAME = "GamerUFO";

    /**
     * Set in connect; every other method reaches the view and model through it.
     */
    private GamerMvpDelegate<UfoModel, AppUpdateContract.View, AppUpdateContract.Presenter> mMvpDelegate;
    /**
     * Filled only by a successful update response; generateRequestKey and
     * generateAppDistController dereference it.
     */
    private AppUpdateBean mAppUpdateInfo;
    private AppDistProfile mAppDistProfile;
    /**
     * Stays null until generateAppDistController runs, which downloadButtonClicked checks before
     * doing anything else.
     */
    private AppDistController mAppDistController;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getAppUpdateInfo();
    }

    @Override
    public void getAppUpdateInfo() {
        String version = SystemUtil.getVersion(mMvpDelegate.queryView().getContext());
        IMonitorProvider monitorProvider = GamerProvider.providerMonitor();
        // The request runs on the io scheduler, ResponseConvert unwraps the bean, and the
        // callbacks run on the main thread so they can update the view.
        addSubscription(mMvpDelegate.queryModel().req().getLastestAppVersion(monitorProvider.getInstallChannelNo(), version, 0, monitorProvider.getMainChannel())
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<AppUpdateBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<AppUpdateBean>() {
                    @Override
                    public void onNext(AppUpdateBean bean) {
                        mAppUpdateInfo = bean;
                        mMvpDelegate.queryView().showAppUpdateInfo(mAppUpdateInfo);
                        // The controller is built only after a response because its profile and
                        // request key are taken from the bean.
                        generateAppDistController();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        super.onErrorHappen(httpRespError);
                        // The error text is appended to the message only when an error object is
                        // present.
                        if (httpRespError != null) {
                            mMvpDelegate.queryView().showLoadResultMsg("获取版本更新信息失败, " + httpRespError.getMessage());
                        } else {
                            mMvpDelegate.queryView().showLoadResultMsg("获取版本更新信息失败");
                        }
                    }
                }));
    }

    @Override
    public String generateRequestKey() {
        // Produces TAG@APP_NAME@newVersion, for example AppUpdatePresenter@GamerUFO@ followed by
        // the new version, so the key changes whenever the server offers a new version.
        return new StringBuilder().append(TAG)
                .append("@")
                .append(APP_NAME)
                .append("@")
                .append(mAppUpdateInfo.getNewApkVer())
                .toString();
    }

    @Override
    public void onEnterState(AppDistState state, Object obj) {
        // The view calls run inside runOnMainThread so they happen on the main thread whichever
        // thread delivers the state.
        LibraryHelper.runOnMainThread(() -> {
            AppDistProfile profile = (AppDistProfile) obj;
            GULog.w(TAG, "onEnterState: " + state.name() + ", packageName: " + profile.packageName);
            switch (state) {
                case ProfileReady:
                    mMvpDelegate.queryView().setDownloadButtonInit();
                    break;
                case Downloading:
                    mMvpDelegate.queryView().setDownloadButtonRunning(profile.downloadPercentage, profile.receiveSize);
                    break;
                case DownloadPaused:
                    mMvpDelegate.queryView().setDownloadButtonPaused(profile.downloadPercentage);
                    trackUpdateEvent("3", String.valueOf(profile.downloadPercentage));
                    break;
                case Transforming:
                    mMvpDelegate.queryView().setDownloadButtonTransforming();
                    mMvpDelegate.queryView().setDownloadButtonTransformProcess(profile.transformPercentage);
                    break;
                case AppFileReady: {
                    mMvpDelegate.queryView().setDownloadButtonCompleted(profile.totalLength);
                    trackUpdateEvent("1", "");
                    break;
                }
                case Installing: {
                    mMvpDelegate.queryView().setDownloadButtonInstalling();
                    break;
                }
                case InstalledReady:
                    mMvpDelegate.queryView().setDownloadButtonInstalled();
                    break;
                case ExceptionGot: {
                    // Without an exception in the profile, the view gets a generic retry message
                    // and the tracked error code is empty.
                    String errMsg = profile.exception != null ? profile.exception.getErrShow() : "下载失败，请重试";
                    mMvpDelegate.queryView().setDownloadButtonDownloadFailed(errMsg);
                    trackUpdateEvent("2", profile.exception != null ? String.valueOf(profile.exception.getErrCode()) : "");
                    break;
                }
            }
        });
    }

    /**
     * Only entered states drive the view, so leaving a state needs no handling.
     */
    @Override
    public void onLeaveState(AppDistState state, Object obj) {

    }

    @Override
    public void downloadButtonClicked() {
        // Null when the update request failed or has not returned yet, so there is nothing to
        // download.
        if (mAppDistController == null) {
            new GamerCommonDialog.Builder(mMvpDelegate.queryView().getContext())
                    .setContent("版本信息获取失败，无法下载")
                    .setMainButton("知道了")
                    .build()
                    .show();
            return;
        }
        // Falls back to 0 when no info is loaded; kept in a local so the confirmation lambda below
        // can capture it.
        float apkSize = mAppUpdateInfo == null ? 0 : mAppUpdateInfo.getApkSize();
        if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
            new GamerCommonDialog.Builder(mMvpDelegate.queryView().getContext())
                    .setContent("无网络, 请检测网络设置")
                    .setMainButton("知道了")
                    .build()
                    .show();
        } else if (NetworkUtil.isMobileConnected(LibraryHelper.getAppContext()) && mAppDistController != null && mAppDistController.currentState() != AppDistState.AppFileReady) {
            new GamerCommonDialog.Builder(mMvpDelegate.queryView().getContext())
                    .setLabel("友情提醒")
                    .setContent("确认使用移动网络下载")
                    .setMainButton("知道了", (dialog, obj) -> {
                        dialog.dismiss();
                        // Free space only blocks the click in ProfileReady, the state shown as the
                        // initial button; other states pass straight to the ClickDownload event.
                        if (!FileUtil.checkFreeSpaceAfford(apkSize) && mAppDistController.currentState() == AppDistState.ProfileReady) {
                            popupDialogIfFreeSpaceNotEnough(apkSize);
                        } else {
                            mAppDistController.emitEvent(AppDistEvent.ClickDownload, null);
                            // The state is read after emitEvent, so the start is tracked only if
                            // the controller is still in ProfileReady once the event has been
                            // handled.
                            if (mAppDistController.currentState() == AppDistState.ProfileReady) {
                                new TrackBuilder("frame_download_start", "4")
                                        .eventArg("page_source", "2")
                                        .track();
                            }
                        }
                    })
                    .build()
                    .show();
        } else {
            // Same free-space and click handling as the confirmation branch, run directly on
            // non-mobile connections or when the file is already ready.
            if (!FileUtil.checkFreeSpaceAfford(apkSize) && mAppDistController.currentState() == AppDistState.ProfileReady) {
                popupDialogIfFreeSpaceNotEnough(apkSize);
            } else {
                mAppDistController.emitEvent(AppDistEvent.ClickDownload, null);
                if (mAppDistController.currentState() == AppDistState.ProfileReady) {
                    new TrackBuilder("frame_download_start", "4")
                            .eventArg("page_source", "2")
                            .track();
                }
            }
        }
    }

    /**
     * Shown instead of starting the download when checkFreeSpaceAfford rejects the APK size; the
     * message text is fixed.
     */
    private void popupDialogIfFreeSpaceNotEnough(float apkSize) {
        mMvpDelegate.queryView().showOneButtonDialog("手机存储空间不足", "当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。");
    }

    @Override
    public void generateAppDistController() {
        // The suffix parsed from the download URL decides the local file extension.
        FileType fileType = FileType.parseFilePath(mAppUpdateInfo.szDownloadUrl);
        mAppDistProfile = AppDistProfile.create(
                mAppUpdateInfo.szDownloadUrl,
                APP_NAME + "." + fileType.getFileSuffix(),
                mAppUpdateInfo.getPackageName(),
                mAppUpdateInfo.getNewApkVer(),
                mAppUpdateInfo.getDownloadFileMd5(),
                mAppUpdateInfo.getDownloadFileMd5(),
                0);
        mAppDistController = AppDistManager.get(LibraryHelper.getAppContext()).requestController(generateRequestKey(), mAppDistProfile);
        // The current state is pushed to the view once before observing, so the button reflects
        // the controller's existing state at once rather than waiting for the next transition.
        onEnterState(mAppDistController.currentState(), mAppDistController.getProfile());
        mAppDistController.addObserver(this);
        mAppDistController.action();
        mMvpDelegate.queryView().onAppDistControllerReady();
    }

    /**
     * Action codes used in this presenter: 3 on pause with the percentage, 1 when the file is
     * ready with no extra info, 2 on failure with the error code.
     */
    private void trackUpdateEvent(String action, String extraInfo) {
        new TrackBuilder("frame_download_update", "4")
                .eventArg("action", action)
                .eventArg("extra_info", extraInfo)
                .track();
    }
}

/*
 * Presents the list of app downloads and keeps it in step with each download's state.
 * loadDownLoadData hands this presenter to AppDistManager.startInit; prepareDownLoad then rebuilds
 * a flat row list from the manager's stored entries, registers as observer on each entry's
 * controller, hands the list to the view on the main thread and calls action() on every
 * controller. State callbacks arrive through onEnterState, find the matching row by profile id and
 * update the row and the view on the main thread. The row list and the controller map are shared
 * between these paths, and index-based access to the rows is guarded by the presenter's own lock.
 * clear detaches the observers and nulls the map and manager.
 */
package com.tencent.mirora.download;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.apkdist.controller.AppDistController;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.gamermm.apkdist.controller.IDownloadManagerListener;
import com.tencent.gamermm.apkdist.controller.IStateObserver;
import com.tencent.gamermm.apkdist.download.download.DownloadFileType;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.storage.database.DownFileEntry;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManagerPresenter extends GamerPresenter implements DownLoadManagerContract.Presenter, IDownloadManagerListener, IStateObserver {
    private static final String TAG = "DownloadManagerPresenter";

    /**
     * Set by connect; every view call goes through queryView on this delegate, so connect must run
     * before any method that touches the view.
     */
    GamerMvpDelegate<UfoModel, DownLoadManagerContract.View, DownLoadManagerContract.Presenter> mMvpDelegate;
    /**
     * Flat rows as the view shows them: title, task and no-data rows mixed, and the indices here
     * are the positions the view uses; get-then-act sequences on it lock the presenter.
     */
    List<DownLoadBean> downLoadBeans = new CopyOnWriteArrayList<>();
    /**
     * Controllers keyed by the download entry id; nulled by clear, after which inserts are skipped
     * and prepareDownLoad does nothing.
     */
    Map<Long, AppDistController> mAppDistController = new ConcurrentHashMap<>(0);
    AppDistManager mAppDistManager;

    @Override
    public void loadDownLoadData(boolean isShowLoading) {
        // The manager is fetched again on every load, so a reload after clear gets a fresh
        // reference.
        mAppDistManager = AppDistManager.get(LibraryHelper.getAppContext());
        mAppDistManager.startInit(this);
    }

    @Override
    public void startDownLoadTask(int position) {
        final DownLoadBean downLoadBean;
        // The indexed read is locked so it cannot interleave with prepareDownLoad clearing and
        // refilling the list.
        synchronized (this) {
            downLoadBean = downLoadBeans.get(position);
        }

        AppDistController downloadFileItemController = downLoadBean.getAppDistController();
        // Rows without a controller return here, so a tap on them starts nothing.
        if (downloadFileItemController == null) {
            return;
        }
        AppDistProfile appDistProfile = downloadFileItemController.getAppDistProfile();
        /*
         * 当前没有网络，不允许启动download任务
         */
        if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())
                && (downloadFileItemController.inState(AppDistState.ProfileReady)
                || downloadFileItemController.inState(AppDistState.DownloadPaused))) {
            // The offline block applies only in ProfileReady or DownloadPaused, where clickDown
            // would start transfer; in other states the call still goes through.
            LibraryHelper.showToast("无网络，请检测网络设置");
            return;
        }

        // Reading a row's apkSize needs a valid position; an index beyond the list throws from the
        // get above.
        DownloadFileType downloadFileType = DownloadFileType.parseFilePath(appDistProfile.downloadUrl);

        final float apkSize = downLoadBean.apkSize;
        // On mobile data the same two states ask for confirmation, and the dialog's listener
        // issues clickDown, so the return below keeps the start from happening twice without
        // consent.
        if (NetworkUtil.isMobileConnected(LibraryHelper.getAppContext())
                && (downloadFileItemController.inState(AppDistState.ProfileReady)
                || downloadFileItemController.inState(AppDistState.DownloadPaused))) {
            //正在使用移动网络下载，提示用户
            mMvpDelegate.queryView().showTwoButtonDialog("确认使用移动网络下载？", null,
                    new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(GamerCommonDialog dialog, Object buttonId) {
                            dialog.dismiss();
                            // The controller is read from the bean again when the button is
                            // pressed, not captured from the outer variable.
                            AppDistManager.get(LibraryHelper.getAppContext())
                                    .clickDown(downLoadBean.getAppDistController().getProfile(),
                                            downLoadBean.iconUrl,
                                            downLoadBean.taskName,
                                            downLoadBean.apkSize,
                                            "");
                        }
                    });
            return;
        }

        // Direct start for a network without the prompt, or for states outside ProfileReady and
        // DownloadPaused, with the same arguments the dialog path uses.
        AppDistManager.get(LibraryHelper.getAppContext())
                .clickDown(downLoadBean.getAppDistController().getProfile(),
                        downLoadBean.iconUrl,
                        downLoadBean.taskName,
                        downLoadBean.apkSize,
                        "");
    }

    private void popupDialogIfFreeSpaceNotEnough(float apkSize) {
        // The dialog is posted through runOnMainThread so it is shown on the main thread whichever
        // thread calls this.
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                mMvpDelegate.queryView().showOneButtonDialog("手机存储空间不足", "当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。");
            }
        });
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    @Override
    public void prepareDownLoad() {
        // The whole rebuild holds the presenter lock, so the locked readers in this class never
        // see a half-filled list.
        synchronized (this) {
            // After clear the map is null and nothing is rebuilt or pushed to the view.
            if (mAppDistController == null) {
                return;
            }
            // Both collections are emptied first; stale rows and controllers from the last pass
            // are dropped.
            downLoadBeans.clear();
            mAppDistController.clear();

            List<DownLoadBean> downloadingBeans = new ArrayList<>();
            List<DownLoadBean> downLoadedBeans = new ArrayList<>();

            if (mAppDistManager != null) {

                List<DownFileEntry> downFileEntries = mAppDistManager.getDownFileEntryList();

                for (DownFileEntry downFileEntry : downFileEntries) {
                    // Entries for which the manager has no controller get no row at all.
                    AppDistController controller = mAppDistManager.getController(downFileEntry.id);
                    if (controller != null) {
                        putAppController(downFileEntry.id, controller);
                        controller.addObserver(this);
                        // Finished entries go to the second group; everything else is still in
                        // progress and goes to the first.
                        if (downFileEntry.finishload) {
                            DownLoadBean downLoadBean = DownLoadBean.createTaskBean(downFileEntry.iconUrl, downFileEntry.taskName, controller);
                            downLoadBean.apkSize = downFileEntry.apkSize;
                            downLoadBean.downloadProgress = downFileEntry.downloadPercentage;
                            downLoadBean.state = downFileEntry.state;
                            downLoadedBeans.add(downLoadBean);
                        } else {
                            //正在下载中的列表需要显示
                            DownLoadBean downLoadBean = DownLoadBean.createTaskBean(downFileEntry.iconUrl, downFileEntry.taskName, controller);
                            downLoadBean.apkSize = downFileEntry.apkSize;
                            downLoadBean.downloadProgress = downFileEntry.downloadPercentage;
                            downLoadBean.state = downFileEntry.state;
                            downloadingBeans.add(downLoadBean);
                        }
                    }
                }

                // For example 2 in progress and 1 finished gives five rows: a title with count 2,
                // two tasks, a title with count 1, one task; zero entries gives one no-data row.
                if (downLoadedBeans.size() == 0 && downloadingBeans.size() == 0) {
                    //没有历史下载数据
                    downLoadBeans.add(DownLoadBean.createNoDataBean());
                } else {
                    if (downloadingBeans.size() > 0) {
                        String downloadingTitle = String.format("进行中 (%d)", downloadingBeans.size());
                        downLoadBeans.add(DownLoadBean.createTitleBean(downloadingTitle));
                        downLoadBeans.addAll(downloadingBeans);
                    }
                    if (downLoadedBeans.size() > 0) {
                        String downloadedTitle = String.format("未安装 (%d)", downLoadedBeans.size());
                        downLoadBeans.add(DownLoadBean.createTitleBean(downloadedTitle));
                        downLoadBeans.addAll(downLoadedBeans);
                    }
                }

                // Logged only when a manager exists; with a null manager the list stays empty but
                // is still pushed to the view below.
                GULog.w(TAG, "downLoadedBeans: " + downLoadedBeans.size()
                        + ", downLoadingBeans: " + downloadingBeans.size());
            }

            // The view receives the live list reference, not a copy, so later removals here change
            // what it holds.
            LibraryHelper.runOnMainThread(() -> mMvpDelegate.queryView().showLoadData(downLoadBeans, false, true));
            // Controllers are started only after the rows exist, so state callbacks from them can
            // find their row by profile id.
            startControllerAction();
        }
    }

    @Override
    public void downloadHandle(int requestCode, Object value) {
        // The value must be an Integer; it is widened to float for the dialog call, and
        // requestCode is not looked at.
        popupDialogIfFreeSpaceNotEnough((Integer) value);
    }

    private void startControllerAction() {
        // Calls action() on each controller currently in the map; order follows the map's
        // iteration, not the row order.
        for (Map.Entry<Long, AppDistController> entry : mAppDistController.entrySet()) {
            entry.getValue().action();
        }
    }

    /**
     * Linear scan returning the first row whose controller's profile id matches, or -1; rows
     * without a controller never match.
     */
    private int getControllerPosition(long profileId) {
        synchronized (this) {
            for (int i = 0; i < downLoadBeans.size(); i++) {
                AppDistController appDistController = downLoadBeans.get(i).getAppDistController();
                if (appDistController != null && (appDistController.getAppDistProfile().getId() == profileId))
                    return i;
            }
        }
        return -1;
    }

    private void putAppController(long id, AppDistController appDistController) {
        // Skips the insert once clear has nulled the map.
        if (mAppDistController != null) {
            mAppDistController.put(id, appDistController);
        }
    }

    public AppDistController getControllerById(long id) {
        return mAppDistController.get(id);
    }

    @Override
    public void onEnterState(final AppDistState state, final Object arg) {
        // The argument is cast to AppDistProfile, so every state callback must pass the profile.
        showUIWithState(state, (AppDistProfile) arg);
    }

    @Override
    public void onLeaveState(AppDistState state, Object arg) {

    }

    private void showUIWithState(final AppDistState state, final AppDistProfile appDistProfile) {

        // The position is looked up and the bean read in two separate locked steps, so the list
        // may change between them.
        int position = getControllerPosition(appDistProfile.getId());
        if (position == -1) {
            return;
        }
        final DownLoadBean downLoadBean;
        final int currentPosition = position;

        synchronized (this) {
            downLoadBean = downLoadBeans.get(currentPosition);
        }

        // Guards against a null element before logging and posting the update.
        if (downLoadBean == null) {
            GULog.w(TAG, "can not get download bean!");
            return;
        }

        GULog.w(TAG, "showUIWithState"
                + " state: " + state
                + ", file state: " + appDistProfile.fileState
                + ", DownLoadBean state: " + downLoadBean.state
                + ", taskName: " + downLoadBean.taskName
                + ", percentage: " + downLoadBean.downloadProgress
                + ", position: " + currentPosition);

        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                // The bean was captured before this hop to the main thread, so its position is
                // looked up again here; if the list was rebuilt in between, the update is skipped.
                int currentPosition;
                synchronized (DownloadManagerPresenter.this) {
                    currentPosition = downLoadBeans.indexOf(downLoadBean);
                }
                if (currentPosition == -1) {
                    return;
                }
                // ProfileReady, DownloadPaused, DownloadFileReady and AppFileReady update the view
                // only when the row's code changes; Downloading, Transforming and WaitDownload
                // update on every entry because they carry fresh progress.
                switch (state) {
                    case ProfileReady:
                        // ProfileReady sets code 2 without copying progress, and a row already at
                        // 2 is left alone.
                        if (downLoadBean.state == 2) {
                            break;
                        }

                        downLoadBean.state = 2;
                        mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        break;
                    case Downloading:
                        downLoadBean.state = 3;
                        downLoadBean.downloadProgress = appDistProfile.downloadPercentage;
                        mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        break;
                    case DownloadPaused:
                        if (downLoadBean.state != 4) {
                            downLoadBean.state = 4;
                            downLoadBean.downloadProgress = appDistProfile.downloadPercentage;
                            mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        }
                        break;
                    case DownloadFileReady:
                        if (downLoadBean.state != 5) {
                            downLoadBean.state = 5;
                            downLoadBean.downloadProgress = appDistProfile.downloadPercentage;
                            mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        }
                        // The tracking event fires on every entry into DownloadFileReady, even
                        // when the row was already at code 5.
                        new TrackBuilder("mine_download", "4")
                                .eventArg("action", "1")
                                .eventArg("extra_info", downLoadBean.taskName)
                                .track();
                        break;
                    case Transforming:
                        downLoadBean.state = 6;
                        downLoadBean.downloadProgress = appDistProfile.downloadPercentage;
                        mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        break;
                    case AppFileReady:
                        if (downLoadBean.state != 7) {
                            downLoadBean.state = 7;
                            downLoadBean.downloadProgress = appDistProfile.downloadPercentage;
                            mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        }
                        break;
                    case WaitDownload:
                        downLoadBean.state = 13;
                        downLoadBean.downloadProgress = appDistProfile.downloadPercentage;
                        mMvpDelegate.queryView().updateDownLoadState(currentPosition, downLoadBean);
                        break;
                    case InstalledReady:
                        // The row is removed from both list and view at the position found after
                        // the hop; title rows are left as they are.
                        removeItem(currentPosition);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void removeData(int position) {
        final DownLoadBean downLoadBean;
        synchronized (this) {
            // An out-of-range position yields no bean; the removal below is then a no-op but the
            // reload still runs.
            if (downLoadBeans.size() > position) {
                downLoadBean = downLoadBeans.get(position);
            } else {
                downLoadBean = null;
            }
        }

        removeDownLoadBean(position);
        if (downLoadBean != null && downLoadBean.getAppDistController() != null) {
            // The task is removed from the manager by profile id, after its row has left the local
            // list.
            mAppDistManager.removeTask(downLoadBean.getAppDistController().getProfile().getId());
            GULog.w(TAG, "removeData taskName: " + downLoadBean.taskName);
        }
        // Reloading re-runs init, which rebuilds rows and counts from the manager's entries.
        loadDownLoadData(false);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void clear() {
        GULog.w("cjc", "clear downLoadManger presenter");
        // Observers are detached before the map is nulled; afterwards putAppController skips
        // inserts and prepareDownLoad returns at once.
        if (mAppDistController != null) {
            // Observers are detached first so no state callback reaches this presenter after
            // clear.
            for (AppDistController controller : mAppDistController.values()) {
                controller.removeObserver(this);
            }
        }
        mAppDistController = null;
        mAppDistManager = null;
    }

    private void removeItem(int position) {
        removeDownLoadBean(position);
        // The bean is removed before the view is told, so the same index refers to the same row in
        // both.
        mMvpDelegate.queryView().removeDownLoad(position);
    }

    private void removeDownLoadBean(int position) {
        synchronized (this) {
            // A position at or past the end is ignored.
            if (downLoadBeans.size() > position)
                downLoadBeans.remove(position);
        }
    }


}

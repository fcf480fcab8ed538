/*
 * Keeps the download page's row list in step with the download manager's task controllers.
 * reloadData rebuilds downloadBeans from the manager's stored entries, observes each controller it
 * gets and hands the list to the view on the main thread. State changes then arrive through
 * onEnterState, and updateStateUi turns each one into the row state code that DownloadItemProvider
 * renders. Reads and writes of the row list are guarded by this object's monitor, and view calls
 * are posted to the main thread. loadData must run first because it fetches the manager, and clear
 * detaches the observers and drops both the map and the manager.
 */
package app.download.list;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.dist.database.DownFileEntry;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.download.DownloadBean;
import com.tencent.gamermm.apkdist.download.download.DownloadFileType;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.dist.event.StateObserverEvents;
import app.core.AppConfig;
import app.api.GamerApi;
import app.install.SystemInstallCallback;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.EventTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadPresenterImpl extends RxSubscriptionHolder implements DownloadPresenter, IStateObserver {
    public static final String TAG = "k";
    /**
     * Set by connect; every view call goes through obtainView on it, so connect must happen before
     * any list is pushed.
     */
    public PageDelegate<GamerApi, DownloadView, DownloadPresenter> mvpHolder;
    /**
     * Rows shown by the view, titles and the empty marker included; every position argument in
     * this class indexes into this list.
     */
    public List<DownloadBean> downloadBeans = new CopyOnWriteArrayList<>();
    /**
     * Controllers of the current rows keyed by task id; clear sets it to null, after which
     * putController and startControllerActions do nothing.
     */
    public Map<Long, AppDistController> controllersById = new ConcurrentHashMap<>(0);
    /**
     * Fetched on each loadData; while it is null, reloadData pushes an empty list.
     */
    public AppDistManager appDistManager;

    @Override
    public void subscribe() {

    }

    @Override
    public void connect(PageDelegate delegate) {
        this.mvpHolder = delegate;
    }

    @Override
    public void loadData(boolean refresh) {
        appDistManager = AppDistManager.get(LibraryHelper.getAppContext());
        reloadData();
    }

    /**
     * Scans linearly for the row whose controller profile has this id and returns -1 when none has
     * it; rows with no controller are passed over. Java monitors are reentrant, so callers already
     * holding the lock can call this.
     */
    public final int indexOfTask(long id) {
        synchronized (this) {
            for (int i = 0; i < downloadBeans.size(); i++) {
                AppDistController controller = downloadBeans.get(i).getAppDistController();
                if (controller != null && controller.getAppDistProfile().getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void clear() {
        GULog.w("dev", "clear downLoadManger presenter");
        // Only controllers still in the map are unsubscribed; the rows themselves stay in
        // downloadBeans.
        if (controllersById != null) {
            Collection<AppDistController> values = controllersById.values();
            for (AppDistController controller : values) {
                controller.removeObserver(this);
            }
        }
        // With the map nulled, later reloads still add observers but no longer record or start
        // controllers.
        controllersById = null;
        appDistManager = null;
    }

    @Override
    public void removeData(int position) {
        // The bean is read first so its task can be removed from the manager after its row is
        // dropped; an out-of-range position leaves it null, and then only the reload runs.
        DownloadBean downloadBean = null;
        synchronized (this) {
            if (downloadBeans.size() > position) {
                downloadBean = downloadBeans.get(position);
            }
        }
        try {
            removeBeanAt(position);
            if (downloadBean != null && downloadBean.getAppDistController() != null) {
                appDistManager.removeTask(downloadBean.getAppDistController().getProfile().getId());
                GULog.w(TAG, "removeData taskName: " + downloadBean.taskName);
            }
            // The whole list is rebuilt, which also recomputes the section title counts.
            loadData(false);
        } catch (Exception e) {
            // Any exception from the removal or the reload is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public final void reloadData() {
        // The list is rebuilt while holding the monitor, so the synchronized lookups in
        // indexOfTask and updateStateUi never see it half-built.
        synchronized (this) {
            downloadBeans.clear();
            if (controllersById != null) {
                controllersById.clear();
            }
            List<AppDistController> controllers = new ArrayList<>();
            List<DownloadBean> downLoadingBeans = new ArrayList<>();
            List<DownloadBean> downLoadedBeans = new ArrayList<>();
            if (appDistManager != null) {
                List<DownFileEntry> entries = appDistManager.getDownFileEntryList();
                for (DownFileEntry entry : entries) {
                    AppDistController controller = appDistManager.getController(entry.id);
                    // An entry whose controller the manager cannot supply gets no row.
                    if (controller == null) {
                        continue;
                    }
                    putController(entry.id, controller);
                    // Each listed controller reports state changes to this presenter and gets a
                    // fresh install callback on every reload.
                    controller.addObserver(this);
                    SystemInstallCallback installCallback = new SystemInstallCallback();
                    controller.setInstallCallback(installCallback);
                    controllers.add(controller);

                    // 增加下载成功点击
                    Long taskId = AppConfig.parseIdAfterAt(entry.requestKey);
                    if (taskId != null) {
                        controller.addStateExtraAction(AppDistState.DownloadFileReady, new DownloadTaskAction(taskId));
                    }

                    // Finished and running entries get identical beans and differ only in the
                    // section they join. State and percentage are the stored values, which the
                    // loop below overwrites from the live controller.
                    if (entry.finishload) {
                        DownloadBean downloadBean = DownloadBean.createTaskBean(entry.iconUrl, entry.taskName, controller);
                        downloadBean.apkSize = entry.apkSize;
                        downloadBean.downloadProgress = entry.downloadPercentage;
                        downloadBean.state = entry.state;
                        downLoadedBeans.add(downloadBean);
                    } else {
                        DownloadBean downloadBean = DownloadBean.createTaskBean(entry.iconUrl, entry.taskName, controller);
                        downloadBean.apkSize = entry.apkSize;
                        downloadBean.downloadProgress = entry.downloadPercentage;
                        downloadBean.state = entry.state;
                        downLoadingBeans.add(downloadBean);
                    }
                }
                // For example, two running entries and one finished entry give five rows: a title
                // counting 2, the two running beans, a title counting 1, then the finished bean.
                // With no entries, the list holds only the no-data bean.
                if (downLoadedBeans.size() == 0 && downLoadingBeans.size() == 0) {
                    DownloadBean noDataBean = DownloadBean.createNoDataBean();
                    downloadBeans.add(noDataBean);
                } else {
                    if (downLoadingBeans.size() > 0) {
                        String text = StringUtil.format("进行中 (%d)", downLoadingBeans.size());
                        downloadBeans.add(DownloadBean.createTitleBean(text));
                        downloadBeans.addAll(downLoadingBeans);
                    }
                    if (downLoadedBeans.size() > 0) {
                        String text = StringUtil.format("未安装 (%d)", downLoadedBeans.size());
                        downloadBeans.add(DownloadBean.createTitleBean(text));// 把下载完成的放在下面
                        downloadBeans.addAll(downLoadedBeans);
                    }
                }
                GULog.w(TAG, "downLoadedBeans: " + downLoadedBeans.size() + ", downLoadingBeans: " + downLoadingBeans.size());
            }
            // Brings each row up to its controller's current state, which may differ from the
            // stored entry state; each update is posted to the main thread.
            for (AppDistController controller : controllers) {
                updateStateUi(controller.currentState(), controller.getProfile());
            }
            // The view is called on the main thread and receives the downloadBeans list itself.
            LibraryHelper.runOnMainThread(new IMainThreadOp() {
                @Override
                public void run() {
                    pushListToView();
                }
            });
            // Runs while the monitor is still held, so a state callback on another thread waits in
            // indexOfTask until the rebuilt list is complete.
            startControllerActions();
        }
    }

    public final void putController(long id, AppDistController controller) {
        // Ignored after clear, when the map is null.
        if (this.controllersById != null) {
            this.controllersById.put(id, controller);
        }
    }

    public final void removeBeanAt(int index) {
        synchronized (this) {
            // An out-of-range index is ignored rather than thrown.
            if (downloadBeans.size() > index) {
                downloadBeans.remove(index);
            }
        }
    }

    public static void removeItemFromView(DownloadPresenterImpl presenter, int index) {
        // Used by updateStateUi's main-thread runnable when a task reaches InstalledReady.
        presenter.removeItemAndNotify(index);
    }

    /**
     * Drops the row and tells the view which position went away, without rebuilding the list or
     * its section title counts.
     */
    public final void removeItemAndNotify(int pos) {
        removeBeanAt(pos);
        mvpHolder.obtainView().onItemRemoved(pos);
    }

    private void pushListToView() {
        DownloadView view = mvpHolder.obtainView();
        // isMore is false and isEnd is true, so the view gets the whole list as one page.
        view.showDownloadList(downloadBeans, false, true);
    }

    /**
     * Position is looked up now for the log; the row is looked up again on the main thread before
     * it is changed, since the list may change in between.
     */
    public final void updateStateUi(final AppDistState state, final AppDistProfile profile) {
        final int position = indexOfTask(profile.getId());
        if (position == -1) {
            return;
        }
        final DownloadBean downloadBean;
        synchronized (this) {
            downloadBean = downloadBeans.get(position);
        }
        if (downloadBean == null) {
            GULog.w(TAG, "can not get download bean!");
            return;
        }
        GULog.w(TAG, "showUIWithState state: " + state + ", file state: " + profile.fileState + ", DownLoadBean state: " + downloadBean.state + ", taskName: " + downloadBean.taskName + ", percentage: " + downloadBean.downloadProgress + ", position: " + position);
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                final int position;
                final DownloadBean downloadBean;
                // The lookup and the read share one lock, so the index cannot go stale between
                // them; every bean write below runs on the main thread.
                synchronized (DownloadPresenterImpl.this) {
                    position = indexOfTask(profile.getId());
                    if (position == -1) {
                        return;
                    }
                    downloadBean = downloadBeans.get(position);
                }
                // Maps each controller state to the row state code DownloadItemProvider switches
                // on. Guarded cases notify the view only when the code changes, while Downloading,
                // Transforming and WaitDownload notify on every entry so the bar follows the
                // percentage.
                switch (state) {
                    case ProfileReady:
                        // ProfileReady keeps the previous percentage.
                        if (downloadBean.state != 2) {
                            downloadBean.state = 2;
                            mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        }
                        break;
                    case DownloadPaused:
                        if (downloadBean.state != 4) {
                            downloadBean.state = 4;
                            downloadBean.downloadProgress = profile.downloadPercentage;
                            mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        }
                        break;
                    case Downloading:
                        downloadBean.state = 3;
                        downloadBean.downloadProgress = profile.downloadPercentage;
                        mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        break;
                    case DownloadFileReady:
                        if (downloadBean.state != 5) {
                            downloadBean.state = 5;
                            downloadBean.downloadProgress = profile.downloadPercentage;
                            mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        }
                        // The event is tracked on every entry into DownloadFileReady, even when
                        // the row already had state 5.
                        new EventTracker("mine_download", "4")
                                .addParam("action", "1")
                                .addParam("extra_info", downloadBean.taskName)
                                .track();
                        break;
                    case Transforming:
                        downloadBean.state = 6;
                        downloadBean.downloadProgress = profile.downloadPercentage;
                        mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        break;
                    case AppFileReady:
                        if (downloadBean.state != 7) {
                            downloadBean.state = 7;
                            downloadBean.downloadProgress = profile.downloadPercentage;
                            mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        }
                        break;
                    case InstalledReady:
                        // An installed task's row is removed rather than restyled, and the section
                        // title counts are left unchanged.
                        removeItemFromView(DownloadPresenterImpl.this, position);
                        break;
                    case WaitDownload:
                        downloadBean.state = 13;
                        downloadBean.downloadProgress = profile.downloadPercentage;
                        mvpHolder.obtainView().onItemChanged(position, downloadBean);
                        break;
                    // Other states leave the row untouched.
                    default:
                        break;
                }

            }
        });

    }

    public final void startControllerActions() {
        if (controllersById == null) {
            return;
        }
        // Calls action on every recorded controller; after clear, none are recorded.
        for (Map.Entry<Long, AppDistController> entry : controllersById.entrySet()) {
            entry.getValue().action();
        }
    }

    @Override
    public void onStateUpdate(AppDistState prevState, final AppDistState currState, final Object obj) {
        // Forwards every transition to StateObserverEvents, with this presenter as the target.
        StateObserverEvents.dispatchStateChange(this, prevState, currState, obj);
    }

    @Override
    public void onEnterState(AppDistState tag, Object obj) {
        // The payload must be an AppDistProfile, or the cast throws ClassCastException.
        updateStateUi(tag, (AppDistProfile) obj);
    }

    @Override
    public void onLeaveState(AppDistState tag, Object obj) {

    }

    // 取消、继续下载
    @Override
    public void onClickDownload(int position) {
        final DownloadBean downloadBean;
        synchronized (this) {
            // The position must be valid, because the list's get throws for an out-of-range index.
            downloadBean = downloadBeans.get(position);
        }
        AppDistController appDistController = downloadBean.getAppDistController();
        if (appDistController == null) {
            return;
        }
        AppDistProfile appDistProfile = appDistController.getAppDistProfile();
        // When offline, starting or resuming is refused with a toast; other states, such as a
        // running download, still reach clickDown below.
        if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
            if (appDistController.inState(AppDistState.ProfileReady) || appDistController.inState(AppDistState.DownloadPaused)) {
                LibraryHelper.showToast("无网络，请检测网络设置");
                return;
            }
        }

        if (DownloadFileType.fromUri(appDistProfile.downloadUrl) != DownloadFileType.ApkFile) {
            DownloadFileType type = DownloadFileType.UnknownFile;
        }
        // 如果有网络而且是移动数据
        if (NetworkUtil.isMobileConnected(LibraryHelper.getAppContext())) {
            // 如果下载暂停，或者准备下载
            if (appDistController.inState(AppDistState.ProfileReady) || appDistController.inState(AppDistState.DownloadPaused)) {
                // On mobile data, starting or resuming waits for confirmation in a dialog, whose
                // button reads the controller from the bean again when pressed.
                DownloadView downloadView = mvpHolder.obtainView();
                downloadView.showConfirmDialog("确认使用移动网络下载？", null, new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(GamerCommonDialog dialog, Object object) {
                        dialog.dismiss();
                        AppDistManager.get(LibraryHelper.getAppContext()).clickDown(downloadBean.getAppDistController().getProfile(), "");
                    }
                });
                return;
            }
        }
        // Every remaining case calls clickDown straight away, with the profile and an empty second
        // argument.
        AppDistManager.get(LibraryHelper.getAppContext()).clickDown(downloadBean.getAppDistController().getProfile(), "");
    }

}

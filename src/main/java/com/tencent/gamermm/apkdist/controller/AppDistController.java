/*
 * Drives one app-distribution task through a state machine whose stages are profiling, downloading
 * with pause, transforming, installing and launching. emitEvent is the main dispatcher: process
 * observers wired in action() turn asynchronous success, failure and progress callbacks into
 * events, and each handler checks the current state, moves with moveToState and starts the next
 * process. moveToState records the previous state and appends the pair to a transition trail. It
 * then calls onLeaveState and onEnterState, which run per-state extra actions and side effects and
 * forward to registered IStateObserver instances. mAppDistProfile is shared: it supplies the
 * inputs to every process and receives their outputs, such as paths, file state, progress and the
 * exception. action() must run first so the observers are in place before PowerOn starts
 * profiling; cancel() takes effect at the next event.
 */
package com.tencent.gamermm.apkdist.controller;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.NotificationUtils;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamermm.apkdist.NotificationManagerHelper;
import com.tencent.gamermm.apkdist.base.IProcessObserver;
import com.tencent.gamermm.apkdist.base.ProcessException;
import com.tencent.gamermm.apkdist.download.DownloadException;
import com.tencent.gamermm.apkdist.download.DownloadMetaData;
import com.tencent.gamermm.apkdist.download.DownloadPausedProcess;
import com.tencent.gamermm.apkdist.download.DownloadRunningProcess;
import com.tencent.gamermm.apkdist.install.InstallException;
import com.tencent.gamermm.apkdist.install.InstallMetaData;
import com.tencent.gamermm.apkdist.install.InstallProcess;
import com.tencent.gamermm.apkdist.launch.LaunchMeteData;
import com.tencent.gamermm.apkdist.launch.LaunchProcess;
import com.tencent.gamermm.apkdist.profile.DownloadFileState;
import com.tencent.gamermm.apkdist.profile.ProfileException;
import com.tencent.gamermm.apkdist.profile.ProfileMetaData;
import com.tencent.gamermm.apkdist.profile.ProfileProcess;
import com.tencent.gamermm.apkdist.transform.TransformException;
import com.tencent.gamermm.apkdist.transform.TransformMetaData;
import com.tencent.gamermm.apkdist.transform.TransformProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements IStateObserver so that moveToState can call its own onLeaveState and onEnterState,
 * which do the controller's side effects and then pass each callback on to the registered
 * observers.
 */
public class AppDistController implements IStateObserver {
    public static final String TAG = "AppDistController";
    private static final String TAG_DEBUG_DOWNLOAD = "FuckDownload";
    /**
     * Upper bound used by needResetStatus: after this many retries with the same error code, the
     * next failure with that code restarts the whole machine instead of retrying the failed stage.
     */
    private static final int MAX_EXCEPTION_RETRY_COUNT = 3;

    /**
     * Nothing in this class clears the flag once cancel() sets it, so every later emitEvent ends
     * in Off.
     */
    private boolean mCancelled;
    private IWaitingForUserListener mWaitingForUserListener;
    /**
     * Counts consecutive handled exceptions that share mLastExceptionErrorCode; both fields are
     * kept only by needResetStatus.
     */
    private int mExceptionRetryCount = 0;
    private int mLastExceptionErrorCode;

    /**
     * Set while the machine rests in a state that needs a click, such as ProfileReady or
     * DownloadPaused; cleared by any ClickDownload.
     */
    private boolean mWaitingForUserEvent = false;

    /**
     * Keeps an ordered trail of the (state, event) pairs the machine has moved through. The trail
     * is painted into log reports when the task waits for the user or hits an exception.
     */
    private static class StateTransitGraph {
        List<Pair<AppDistState, AppDistEvent>> mList;

        StateTransitGraph() {
        }

        /**
         * Creates the list lazily and drops a pair equal to the last one. For example, a stream of
         * DownloadProcessUpdate events while Downloading is recorded once, not once per progress
         * tick.
         */
        void addNode(AppDistState state, AppDistEvent event) {
            synchronized (this) {
                synchronized (this) {
                    if (mList == null) {
                        mList = new ArrayList<>();
                    }

                    if (mList.size() > 0) {
                        Pair<AppDistState, AppDistEvent> pair = mList.get(mList.size() - 1);
                        if (state == pair.first && event == pair.second) {
                            //重复的放弃
                            return;
                        }
                    }

                    mList.add(new Pair<>(state, event));
                }
            }
        }

        /**
         * Renders the trail and empties it, so the next report holds only newer moves. Two entries
         * give "Graph: -{Profiling|PowerOn}-{ProfileReady|ProfileProcessSuccess}", and an empty
         * trail gives just "Graph: ".
         */
        String paintAsStringAndReset() {
            synchronized (this) {
                synchronized (this) {
                    StringBuilder builder = new StringBuilder("Graph: ");
                    if (mList != null) {
                        for (Pair<AppDistState, AppDistEvent> pair : mList) {
                            builder.append("-{");
                            builder.append(pair.first.name());
                            builder.append("|");
                            builder.append(pair.second.name());
                            builder.append("}");
                        }
                    }

                    if (mList != null) {
                        mList.clear();
                    }

                    return builder.toString();
                }
            }
        }
    }

    private StateTransitGraph mStateTransitGraph = new StateTransitGraph();

    /**
     * Iterated in onEnterState and onLeaveState; clearObservers swaps in a new set rather than
     * emptying this one.
     */
    private Set<IStateObserver> mStateObservers = new HashSet<IStateObserver>();
    /**
     * Actions keyed by state, each run every time that state is entered, self-transitions
     * included, before the registered observers are notified.
     */
    private Map<AppDistState, Set<IStateExtraAction>> mStateExtraActions = new ConcurrentHashMap<>();

    /**
     * mCurState and mLastState both start at Off, which is the state from which PowerOn begins
     * profiling.
     */
    private AppDistState mCurState = AppDistState.Off;
    private AppDistState mLastState = AppDistState.Off;

    /**
     * One process object per stage, reused for every retry; action() gives each its observer
     * before PowerOn is emitted.
     */
    private ProfileProcess mProfileProcess = new ProfileProcess();
    private DownloadRunningProcess mDownloadRunningProcess = new DownloadRunningProcess();
    private DownloadPausedProcess mDownloadPauseProcess = new DownloadPausedProcess();
    private TransformProcess mTransformProcess = new TransformProcess();
    private InstallProcess mInstallProcess = new InstallProcess();
    private LaunchProcess mLaunchProcess = new LaunchProcess();

    /**
     * Progress values are kept in these counters and partly copied into mAppDistProfile by their
     * setters.
     */
    private AtomicInteger mDownloadProgress = new AtomicInteger(0);
    private AtomicInteger mTransformProgress = new AtomicInteger(0);
    private AtomicInteger mInstallProgress = new AtomicInteger(0);

    /**
     * Replaced by the profile passed to the public constructors; every process reads its inputs
     * from here.
     */
    private AppDistProfile mAppDistProfile = new AppDistProfile();

    /**
     * The most recent stage failure, read by handleException, needResetStatus and the ExceptionGot
     * logging.
     */
    private ProcessException mAppDistException;

    /**
     * Shared by both public constructors, which chain to it before storing the profile.
     */
    private AppDistController() {
        clearObservers();
    }

    public AppDistController(AppDistProfile appDistProfile) {
        this(appDistProfile, null);
    }

    /**
     * A null observer is skipped, so the observer set starts empty and can be filled later with
     * addObserver.
     */
    public AppDistController(AppDistProfile appDistProfile, IStateObserver observer) {
        this();
        mAppDistProfile = appDistProfile;
        if (observer != null) {
            addObserver(observer);
        }
    }

    public void addObserver(IStateObserver observer) {
        mStateObservers.add(observer);
    }

    public void removeObserver(IStateObserver observer) {
        mStateObservers.remove(observer);
    }

    public void clearObservers() {
        mStateObservers = new HashSet<>();
    }

    /**
     * Creates the per-state set on first use; adding the same action twice leaves one copy because
     * the set is a HashSet.
     */
    public void addStateExtraAction(AppDistState state, IStateExtraAction action) {
        Set<IStateExtraAction> set = mStateExtraActions.get(state);
        if (set == null) {
            set = new HashSet<>();
            mStateExtraActions.put(state, set);
        }
        set.add(action);
    }

    /**
     * Holds a single listener; a second call replaces the first rather than adding to it.
     */
    public void addWaitingForUserListener(IWaitingForUserListener waitingForUserListener) {
        mWaitingForUserListener = waitingForUserListener;
    }

    public Set<IStateExtraAction> getStateExtraAction(AppDistState state) {
        return mStateExtraActions.get(state);
    }

    public AppDistState currentState() {
        return mCurState;
    }

    /**
     * Moves straight to WaitDownload without passing through emitEvent, so the cancel flag is not
     * checked here. ClickDownload from WaitDownload starts by file state, and WifiSwitchTo4G
     * pauses it.
     */
    public void setWaitState() {
        moveToState(AppDistState.WaitDownload, AppDistEvent.waitDownLoad);
    }

    public void setRemoveTaskState() {
        moveToState(AppDistState.RemoveDownload, AppDistEvent.RemoveDownload);
    }

    public AppDistProfile getProfile() {
        return mAppDistProfile;
    }

    public AppDistState lastState() {
        return mLastState;
    }

    /**
     * The fields are updated before the callbacks, so observers reading currentState() inside
     * onEnterState already see the new state while onLeaveState receives the old one. A move to
     * the same state, as on every progress update, still fires both callbacks; this is how
     * progress reaches observers.
     */
    private void moveToState(AppDistState state, AppDistEvent event) {
        GULog.d(TAG, String.format(Locale.CHINA, "[thread %s] %s -> %s (%s)", Thread.currentThread().getName(),
                mCurState.name(), state.name(), event.name()));
        mLastState = mCurState;
        mCurState = state;
        mStateTransitGraph.addNode(state, event);
        //离开和进入状态都要回调
        onLeaveState(mLastState, mAppDistProfile);
        onEnterState(mCurState, mAppDistProfile);
    }

    public boolean inState(AppDistState state) {
        return state == currentState();
    }

    public int getDownloadProgress() {
        return mDownloadProgress.get();
    }

    /**
     * Only a positive value is copied to the profile, so a zero report keeps the last known
     * percentage. ClickDownload while Downloading compares that percentage with 100 to choose
     * between pausing and showing a toast.
     */
    private void setDownloadProgress(int downloadProgress) {
        mDownloadProgress.set(downloadProgress);
        if (downloadProgress > 0) {
            mAppDistProfile.downloadPercentage = downloadProgress;
        }
    }

    public int getTransformProgress() {
        return mTransformProgress.get();
    }

    /**
     * Unlike download progress, zero is copied to the profile too.
     */
    private void setTransformProgress(int transformProgress) {
        mTransformProgress.set(transformProgress);
        mAppDistProfile.transformPercentage = transformProgress;
    }

    public int getInstallProgress() {
        return mInstallProgress.get();
    }

    private void setInstallProgress(int installProgress) {
        mInstallProgress.set(installProgress);
    }

    /**
     * Keeps the controller field and the profile copy in step, so observers reading the profile
     * see the same exception handleException acts on.
     */
    private void setException(ProcessException exception) {
        mAppDistException = exception;
        mAppDistProfile.exception = exception;
    }

    /**
     * The observers must be set before PowerOn, because PowerOn can start profiling right away and
     * its callback needs the profile observer to become an event.
     */
    public void action() {
        prepareProfileProcess();
        prepareDownloadProcess();
        prepareTransformProcess();
        prepareInstallProcess();
        prepareLaunchProcess();
        emitEvent(AppDistEvent.PowerOn, null);
    }

    /**
     * Sets the flag only; a process already running is not stopped here, and its next callback is
     * turned into a move to Off by emitEvent.
     */
    public void cancel() {
        mCancelled = true;
    }

    public boolean waitingForUserEvent() {
        return mWaitingForUserEvent;
    }

    /**
     * When the flag turns on, the current state and the transition trail are reported, and the
     * trail is reset. The listener hears about both true and false.
     */
    public void markWaitingForUserEvent(boolean waitingForUserEvent) {
        mWaitingForUserEvent = waitingForUserEvent;
        if (mWaitingForUserEvent) {
            AppDistLog.reportInfo(this.currentState(), mAppDistProfile.getId(),
                    "Waiting for user.  " + mStateTransitGraph.paintAsStringAndReset());
        }
        if (mWaitingForUserListener != null) {
            mWaitingForUserListener.waitingForUserEvent(mWaitingForUserEvent);
        }
    }

    /**
     * Launch callbacks are forwarded whatever areaError is; emitEvent acts on them only while in
     * Launching.
     */
    private void prepareLaunchProcess() {
        mLaunchProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean areaError) {
                emitEvent(AppDistEvent.LaunchProcessSuccess, null);
            }

            @Override
            public void onFailure(boolean areaError, ProcessException exception) {
                emitEvent(AppDistEvent.LaunchProcessFailure, exception);
            }

            @Override
            public void onProgress(boolean areaError, int percentage, int speed, long downloadSize) {
                emitEvent(AppDistEvent.LaunchProcessUpdate, percentage);
            }
        });
    }

    /**
     * Each install callback is forwarded only when areaError is true; otherwise it is dropped and
     * the state is not changed.
     */
    private void prepareInstallProcess() {
        mInstallProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean areaError) {
                if (areaError) {
                    emitEvent(AppDistEvent.InstallProcessSuccess, null);
                }
            }

            @Override
            public void onFailure(boolean areaError, ProcessException exception) {
                if (areaError) {
                    emitEvent(AppDistEvent.InstallProcessFailure, exception);
                }
            }

            @Override
            public void onProgress(boolean areaError, int percentage, int speed, long downloadSize) {
                if (areaError) {
                    emitEvent(AppDistEvent.InstallProcessUpdate, percentage);
                }
            }
        });
    }

    /**
     * On success the produced apk path is stored in the profile before the areaError test, so it
     * is kept even when no success event is sent. Failure is forwarded only when areaError is
     * true, and progress every time.
     */
    private void prepareTransformProcess() {
        mTransformProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean areaError) {
                mAppDistProfile.apkPath = mTransformProcess.getMetaData().apkPath;
                if (!areaError) {
                    emitEvent(AppDistEvent.TransformProcessSuccess, null);
                }
            }

            @Override
            public void onFailure(boolean areaError, ProcessException exception) {
                if (areaError) {
                    emitEvent(AppDistEvent.TransformProcessFailure, exception);
                }
            }

            @Override
            public void onProgress(boolean action, int percentage, int speed, long downloadSize) {
                emitEvent(AppDistEvent.TransformProcessUpdate, percentage);
            }
        });
    }

    /**
     * On success the saved path and total length are written to the profile before
     * TransformProcessSuccess can read savePath through AutoTransit. Success, failure and progress
     * are forwarded only when areaError is false.
     */
    private void prepareDownloadProcess() {
        mDownloadRunningProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean areaError) {
                mAppDistProfile.savePath =
                        mDownloadRunningProcess.getMetaData().output.savePath;
                mAppDistProfile.totalLength =
                        mDownloadRunningProcess.getMetaData().output.totalLength;
                if (!areaError) {
                    emitEvent(AppDistEvent.DownloadProcessSuccess, null);
                }
            }

            @Override
            public void onFailure(boolean areaError, ProcessException exception) {
                if (!areaError) {
                    emitEvent(AppDistEvent.DownloadProcessFailure, exception);
                }
            }

            @Override
            public void onProgress(boolean areaError, int percentage, int speed, long downloadSize) {
                if (!areaError) {
                    // Speed and received size are updated only while Downloading and only with
                    // positive values, so a late or zero report leaves the last shown figures.
                    if (inState(AppDistState.Downloading)) {
                        if (speed > 0) {
                            mAppDistProfile.speed = speed;
                        }
                        if (downloadSize > 0) {
                            mAppDistProfile.receiveSize = downloadSize;
                        }
                    }
                    emitEvent(AppDistEvent.DownloadProcessUpdate, percentage);
                }
            }
        });

        // Both pause outcomes cancel the download notification after the event is handled, so the
        // notification goes even if the event changes no state.
        mDownloadPauseProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean areaError) {
                emitEvent(AppDistEvent.DownloadPauseSuccess, null);
                NotificationUtils.cancelLoadNotificaion();
            }

            @Override
            public void onFailure(boolean areaError, ProcessException exception) {
                emitEvent(AppDistEvent.DownloadPauseFailure, exception);
                NotificationUtils.cancelLoadNotificaion();
            }

            @Override
            public void onProgress(boolean areaError, int percentage, int speed, long downloadSize) {

            }
        });
    }

    /**
     * Copies the profiling results into the profile before the event, because the
     * ProfileProcessSuccess handler switches on fileState. For example, saveDir "/data/app" and
     * saveName "a.apk" give savePath "/data/app/a.apk".
     */
    private void prepareProfileProcess() {
        mProfileProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean areaError) {
                ProfileMetaData metaData = mProfileProcess.getMetaData();
                mAppDistProfile.saveDir = metaData.output.saveDir;
                mAppDistProfile.transformDirPath = metaData.output.transformDirPath;
                mAppDistProfile.fileState = getDownloadFileState(metaData.output.fileState);
                mAppDistProfile.savePath =
                        metaData.output.saveDir + File.separator + mAppDistProfile.saveName;
                mAppDistProfile.apkPath = metaData.output.apkPath;
                emitEvent(AppDistEvent.ProfileProcessSuccess, null);
            }

            @Override
            public void onFailure(boolean areaError, ProcessException exception) {
                emitEvent(AppDistEvent.ProfileProcessFailure, exception);
            }

            @Override
            public void onProgress(boolean areaError, int percentage, int speed, long downloadSize) {
                //do nothing
            }
        });
    }

    /**
     * 非本应用的包：未完成加载时，已存在或已转换的文件都视为未完成下载
     */
    private DownloadFileState getDownloadFileState(DownloadFileState metaFileState) {
        // The host app's own package returns the reported state unchanged. For any other package,
        // Exists becomes Completed when finishLoad is set and Not_Completed otherwise. Transformed
        // becomes Not_Completed unless finishLoad is set. An Exists file with finishLoad false
        // therefore lands in DownloadPaused after profiling.
        if (LibraryHelper.getAppContext().getPackageName()
                .equals(mAppDistProfile.packageName)) {
            return metaFileState;
        }
        // The switch has no default, so every state other than Exists and Transformed is returned
        // as reported.
        switch (metaFileState) {
            case Exists:
                if (mAppDistProfile.finishLoad) {
                    metaFileState = DownloadFileState.Completed;
                } else {
                    metaFileState = DownloadFileState.Not_Completed;
                }
                break;
            case Transformed:
                if (!mAppDistProfile.finishLoad) {
                    metaFileState = DownloadFileState.Not_Completed;
                }
                break;
        }
        return metaFileState;
    }

    /**
     * Profiling gets the identity, URL, checksums and install mode; its result is handled by the
     * observer from prepareProfileProcess.
     */
    private void doProfileProcess() {
        mProfileProcess.action(ProfileMetaData.create(
                mAppDistProfile.downloadUrl,
                mAppDistProfile.saveName,
                mAppDistProfile.transformDirName,
                mAppDistProfile.packageName,
                mAppDistProfile.apkVersion,
                mAppDistProfile.fileMd5,
                mAppDistProfile.originApkMd5,
                mAppDistProfile.installMode,
                mAppDistProfile.getId()
        ));
    }

    /**
     * Both branches build the same download metadata and differ only in which process runs.
     * Pausing cancels the notification first; starting shows one only when enableNotify is set.
     * The host app's own package is shown as "app" with type 1, and any other package by its task
     * name with type 0.
     */
    private void doDownloadProcess(boolean pause) {
        if (pause) {
            NotificationUtils.cancelLoadNotificaion();
            mDownloadPauseProcess.action(DownloadMetaData.create(
                    mAppDistProfile.getId().longValue(),
                    mAppDistProfile.downloadUrl,
                    mAppDistProfile.saveDir,
                    mAppDistProfile.saveName,
                    mAppDistProfile.fileMd5,
                    mAppDistProfile.getId()
            ));
        } else {
            if (mAppDistProfile.enableNotify) {
                if (LibraryHelper.getAppContext().getPackageName()
                        .equals(mAppDistProfile.packageName)) {
                    NotificationManagerHelper
                            .getInstance()
                            .showDownLoadNotify("app", 1);
                } else {
                    NotificationManagerHelper
                            .getInstance()
                            .showDownLoadNotify(mAppDistProfile.taskName, 0);
                }
            }

            mDownloadRunningProcess.action(DownloadMetaData.create(
                    mAppDistProfile.getId().longValue(),
                    mAppDistProfile.downloadUrl,
                    mAppDistProfile.saveDir,
                    mAppDistProfile.saveName,
                    mAppDistProfile.fileMd5,
                    mAppDistProfile.getId()
            ));
        }
    }

    /**
     * Reads savePath, which the profile or download callback filled, and transformDirPath from
     * profiling; a transform run before either callback would use whatever the profile held.
     */
    private void doTransformProcess() {
        mTransformProcess.action(TransformMetaData.create(
                mAppDistProfile.savePath,
                mAppDistProfile.transformDirPath,
                mAppDistProfile.packageName,
                mAppDistProfile.apkVersion,
                mAppDistProfile.originApkMd5,
                mAppDistProfile.getId()
        ));
    }

    /**
     * Installs from apkPath, which profiling or the transform success callback filled in.
     */
    private void doInstallProcess() {
        mInstallProcess.action(InstallMetaData.create(
                mAppDistProfile.packageName,
                mAppDistProfile.apkPath,
                mAppDistProfile.installMode,
                mAppDistProfile.getId()
        ));
    }

    private void doLaunchProcess() {
        mLaunchProcess.action(LaunchMeteData.create(
                mAppDistProfile.packageName,
                mAppDistProfile.installMode,
                mAppDistProfile.getId()
        ));
    }

    /**
     * Built from currentState() before moveToState runs, so it shows the state being left.
     * Example: "ProfileReady - >Downloading by ClickDownload". A null target gives "Downloading
     * can't move by ClickDownload", and a non-empty warning is appended directly after the event
     * name.
     */
    private String debugInfo(AppDistState state, AppDistEvent event, String waring) {
        if (state == null) {
            return this.currentState().name() + " can't move by " + event.name();
        } else {
            return this.currentState().name() + " - >" + state.name()
                    + " by " + event.name()
                    + (TextUtils.isEmpty(waring) ? "" : ("waring: " + waring));
        }
    }

    /**
     * 根据事件和当前状态进行状态转移
     *
     * @param event 事件
     * @param o     事件附带的数据
     */
    public void emitEvent(AppDistEvent event, Object o) {
        GULog.d(TAG, "!!!Got event: " + event.name());
        // Checked before the switch, so once cancelled any event, progress callbacks included,
        // moves to Off with Canceled and no handler runs. Repeated events repeat the Off move; the
        // trail keeps it once.
        if (mCancelled) {
            moveToState(AppDistState.Off, AppDistEvent.Canceled);
            return;
        }

        switch (event) {
            case PowerOn:
                GULog.w(TAG, "poweron state: " + mCurState + ", packageName: " + mAppDistProfile.packageName + ", url: " + mAppDistProfile.downloadUrl);
                // PowerOn restarts profiling from Off and from every resting ready state. From
                // DownloadPaused it only flags that a click is needed, and from any other state it
                // changes nothing.
                if (inState(AppDistState.Off) || inState(AppDistState.ProfileReady)
                        || inState(AppDistState.DownloadFileReady)
                        || inState(AppDistState.AppFileReady)
                        || inState(AppDistState.InstalledReady)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Profiling, event, null));
                    moveToState(AppDistState.Profiling, event);
                    doProfileProcess();
                } else if (inState(AppDistState.DownloadPaused)) {
                    markWaitingForUserEvent(true);
                }
                // Logged whichever branch ran, including after profiling was started.
                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Profiling, event, "do nothing!!!"));
                break;
            case ClickDownload:
                // From a resting state, the file state found by profiling picks the stage to run,
                // so a partly or fully finished task resumes where it stopped.
                if (inState(AppDistState.ProfileReady) || inState(AppDistState.DownloadPaused) || inState(AppDistState.WaitDownload)) {
                    switch (mAppDistProfile.fileState) {
                        // Both an absent file and a partial one restart the download process,
                        // which receives the same save directory and name.
                        case Not_Completed:
                        case Not_Download:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Downloading, event, null));
                            moveToState(AppDistState.Downloading, event);
                            doDownloadProcess(false);
                            break;
                        case Completed:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Transforming, event, null));
                            moveToState(AppDistState.Transforming, event);
                            doTransformProcess();
                            break;
                        case Transformed:
                            // Install is requested and the task waits for InstallProcessSuccess
                            // before launching. Without needInstallInDrawer, the state is
                            // AppFileReady instead of Installing.
                            if (mAppDistProfile.needInstallInDrawer()) {
                                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Installing, event, null));
                                moveToState(AppDistState.Installing, event);
                            } else {
                                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.AppFileReady, event, null));
                                moveToState(AppDistState.AppFileReady, event);
                            }
                            doInstallProcess();
                            break;
                        // An already installed package skips straight to launching.
                        case Installed:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Launching, event, null));
                            moveToState(AppDistState.Launching, event);
                            doLaunchProcess();
                            break;
                        default:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(null, event, null));
                            break;
                    }
                } else if (inState(AppDistState.DownloadPaused)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Downloading, event, null));
                    moveToState(AppDistState.Downloading, event);
                    doDownloadProcess(false);
                } else if (inState(AppDistState.Downloading)) {
                    if (mAppDistProfile.downloadPercentage < 100) {
                        GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.DownloadPaused, event, null));
                        moveToState(AppDistState.DownloadPaused, event);
                        doDownloadProcess(true);
                    } else {
                        LibraryHelper.showToast("文件校验中，请耐心等待...");
                    }
                } else if (inState(AppDistState.DownloadFileReady)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Transforming, event, null));
                    moveToState(AppDistState.Transforming, event);
                    doTransformProcess();
                } else if (inState(AppDistState.AppFileReady)) {
                    // Installing is entered only with needInstallInDrawer; otherwise the task
                    // stays in AppFileReady while the install runs. Completion is then detected by
                    // the package and version check under InstallProcessSuccess.
                    if (mAppDistProfile.needInstallInDrawer()) {
                        GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Installing, event, null));
                        moveToState(AppDistState.Installing, event);
                    }
                    doInstallProcess();
                } else if (inState(AppDistState.InstalledReady)) {
                    //做启动
                    mLaunchProcess.action(LaunchMeteData.create(
                            mAppDistProfile.packageName,
                            mAppDistProfile.installMode,
                            mAppDistProfile.getId()
                    ));
                } else if (inState(AppDistState.ExceptionGot)) {
                    // A click in ExceptionGot is the retry path; handleException decides which
                    // stage to return to.
                    handleException();
                }
                // Runs after every ClickDownload, including clicks in states that changed nothing,
                // so the listener is told false each time.
                markWaitingForUserEvent(false);
                break;
            // Emitted internally after a stage finishes, to chain the next stage without a click.
            // In any state other than the two below, such as InstalledReady after an install, it
            // only logs.
            case AutoTransit:
                if (inState(AppDistState.DownloadFileReady)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Transforming, event, null));
                    moveToState(AppDistState.Transforming, event);
                    doTransformProcess();
                } else if (inState(AppDistState.AppFileReady)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Installing, event, null));
                    if (mAppDistProfile.needInstallInDrawer()) {
                        moveToState(AppDistState.Installing, event);
                    }
                    doInstallProcess();
                }
                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(null, event, null));
                break;
            // Runs only while Profiling, so a late profile result after cancellation or a restart
            // is ignored. Each file state maps to a resting state, and the task then waits for the
            // user even in the default case.
            case ProfileProcessSuccess:
                if (inState(AppDistState.Profiling)) {
                    switch (mAppDistProfile.fileState) {
                        case Not_Download:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.ProfileReady, event, null));
                            moveToState(AppDistState.ProfileReady, event);
                            break;
                        case Not_Completed:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.ProfileReady, event, null));
                            moveToState(AppDistState.DownloadPaused, event);
                            break;
                        case Completed:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.DownloadFileReady, event, null));
                            moveToState(AppDistState.DownloadFileReady, event);
                            break;
                        case Transformed:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.AppFileReady, event, null));
                            moveToState(AppDistState.AppFileReady, event);
                            break;
                        case Installed:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.InstalledReady, event, null));
                            moveToState(AppDistState.InstalledReady, event);
                            break;
                        default:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(null, event, null));
                            break;
                    }
                    markWaitingForUserEvent(true);
                }
                break;
            // Profile and download failures move to ExceptionGot from any state; the payload is
            // cast to ProcessException, as the process observers pass it.
            case ProfileProcessFailure:
                GULog.e(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.ExceptionGot, event, ((ProcessException) o).getErrShow()));
                setException((ProcessException) o);
                moveToState(AppDistState.ExceptionGot, event);
                break;
            case DownloadProcessFailure:
                GULog.e(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.ExceptionGot, event, ((ProcessException) o).getErrShow()));
                setException((ProcessException) o);
                moveToState(AppDistState.ExceptionGot, event);
                break;
            case DownloadPauseFailure:
                // The exception is stored too, for handleException in ExceptionGot.
                if (inState(AppDistState.Downloading)) {
                    GULog.e(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.ExceptionGot, event, ((ProcessException) o).getErrShow()));
                    setException((ProcessException) o);
                    moveToState(AppDistState.ExceptionGot, event);
                }
                break;
            // Transform and install failures also go to ExceptionGot with no state check and
            // without the debug log line.
            case TransformProcessFailure:
                setException((ProcessException) o);
                moveToState(AppDistState.ExceptionGot, event);
                break;
            case InstallProcessFailure:
                setException((ProcessException) o);
                moveToState(AppDistState.ExceptionGot, event);
                break;
            case DownloadProcessUpdate:
                // A null or non-Integer payload throws inside the try and is caught; the self-move
                // still happens, so observers are notified with the old progress.
                if (inState(AppDistState.Downloading)) {
                    try {
                        setDownloadProgress((Integer) o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moveToState(AppDistState.Downloading, event);
                }
                break;
            // The nested AutoTransit runs within this call, so observers see DownloadFileReady
            // entered and left again before the transform starts.
            case DownloadProcessSuccess:
                if (inState(AppDistState.Downloading)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.DownloadFileReady, event, null));
                    moveToState(AppDistState.DownloadFileReady, event);
                    emitEvent(AppDistEvent.AutoTransit, null); //某个状态接受到消息之后，自动转移消息
                }
                break;
            case DownloadPauseSuccess:
                if (inState(AppDistState.Downloading)) {
                    moveToState(AppDistState.DownloadPaused, event);
                }
                break;
            case TransformProcessUpdate:
                if (inState(AppDistState.Transforming)) {
                    try {
                        setTransformProgress((Integer) o);
                    } catch (Exception e) {
                        GULog.e(TAG_DEBUG_DOWNLOAD, "transforming have some issue, " + e.getMessage());
                        e.printStackTrace();
                    }
                    moveToState(AppDistState.Transforming, event);
                }
                break;
            // Without autoInstall the task rests in AppFileReady until a ClickDownload starts the
            // install.
            case TransformProcessSuccess:
                if (inState(AppDistState.Transforming)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.AppFileReady, event, null));
                    moveToState(AppDistState.AppFileReady, event);
                    if (mAppDistProfile.autoInstall) {
                        emitEvent(AppDistEvent.AutoTransit, null); //某个状态接受到消息之后，自动转移消息
                    }
                }
                break;
            case InstallProcessUpdate:
                if (inState(AppDistState.Installing)) {
                    try {
                        setInstallProgress((Integer) o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moveToState(AppDistState.Installing, event);
                }
                break;
            case InstallProcessSuccess:
                // Entering InstalledReady deletes the apk; the following AutoTransit finds no
                // branch for InstalledReady and only logs.
                if (inState(AppDistState.Installing)) {
                    moveToState(AppDistState.InstalledReady, event);

                    emitEvent(AppDistEvent.AutoTransit, null); //某个状态接受到消息之后，自动转移消息
                } else if (inState(AppDistState.AppFileReady)) {
                    //已安装的包名和版本都与配置一致时视为安装完成
                    String packageName = (String) o;
                    if (mAppDistProfile.packageName != null && mAppDistProfile.packageName.equals(packageName)) {
                        if (mAppDistProfile.apkVersion != null) {
                            // Example: a profile with packageName "com.example.game" and
                            // apkVersion "1.2.0" moves on when the installed version reads
                            // "1.2.0". Any other version, or a null configured version, leaves the
                            // task in AppFileReady.
                            String curVersion = SystemUtil.getApkVersion(LibraryHelper.getAppContext(), packageName);
                            if (mAppDistProfile.apkVersion.equals(curVersion)) {
                                AppDistLog.reportInfo(currentState(), mAppDistProfile.getId(), "move to InstalledReady");
                                moveToState(AppDistState.InstalledReady, event);

                                emitEvent(AppDistEvent.AutoTransit, null);
                            }
                        }
                    }
                }
                break;
            case LaunchProcessUpdate:
                if (inState(AppDistState.Launching)) {
                    moveToState(AppDistState.Launching, event);
                }
                break;
            // Success and failure of the launch both end the task in Off, from which PowerOn can
            // start it again.
            case LaunchProcessSuccess:
                if (inState(AppDistState.Launching)) {
                    moveToState(AppDistState.Off, event);
                }
                break;
            case LaunchProcessFailure:
                if (inState(AppDistState.Launching)) {
                    moveToState(AppDistState.Off, event);
                }
                break;
            // A dropped network pauses only an active download; from DownloadPaused or
            // WaitDownload nothing happens.
            case NetClosed:
                if (inState(AppDistState.Downloading)) {
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.DownloadPaused, event, null));
                    moveToState(AppDistState.DownloadPaused, event);
                    doDownloadProcess(true);
                }
                break;
            // Unlike NetClosed, this also moves a waiting task to DownloadPaused and issues the
            // pause request for it.
            case WifiSwitchTo4G:
                if (inState(AppDistState.Downloading) || inState(AppDistState.WaitDownload)) {
                    moveToState(AppDistState.DownloadPaused, event);
                    doDownloadProcess(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param state      已经进入的状态。
     * @param dataObject 数据Object
     */
    @Override
    public void onEnterState(AppDistState state, Object dataObject) {
        // Extra actions run first, then the controller's own side effects, and the registered
        // observers last, so observers see finishLoad and the profile fields already updated.
        Set<IStateExtraAction> extraActions = getStateExtraAction(state);
        if (extraActions != null) {
            for (IStateExtraAction action : extraActions) {
                action.doExtraWork();
            }
        }

        GULog.w(TAG, "->Enter state: " + state.name());
        // The installed package no longer needs its apk, so the file is removed. The toast is
        // posted to the main thread only when cleanPath reports a deletion.
        if (AppDistState.InstalledReady == state) {
            //安装成功，删除安装包
            mAppDistProfile.finishLoad = true;
            boolean isDelete = FileUtil.cleanPath(mAppDistProfile.apkPath);
            if (isDelete) {
                AppDistLog.reportInfo(AppDistState.InstalledReady, mAppDistProfile.getId(),
                        "删除安装包文件:" + mAppDistProfile.apkPath);
                LibraryHelper.runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        LibraryHelper.showToast("安装包已删除");
                    }
                });
            }
        }

        if (AppDistState.ProfileReady == state) {
            AppDistLog.reportInfo(state, mAppDistProfile.getId(), mAppDistProfile.fileState.name());
        }

        // Reaching any of these ready states ends the download phase, so its notification is
        // removed.
        if (AppDistState.DownloadFileReady == state ||
                AppDistState.AppFileReady == state
                || AppDistState.InstalledReady == state) {
            NotificationUtils.cancelLoadNotificaion();
        }
        // Setting finishLoad here makes getDownloadFileState map a later Exists report to
        // Completed instead of Not_Completed. An empty savePath is reported with error code 0.
        if (AppDistState.DownloadFileReady == state) {
            mAppDistProfile.finishLoad = true;

            if (TextUtils.isEmpty(mAppDistProfile.savePath)) {
                AppDistLog.reportError(state, mAppDistProfile.getId(), 0, "download file path is null");
            } else {
                File file = new File(mAppDistProfile.savePath);
                AppDistLog.reportInfo(state, mAppDistProfile.getId(), "file: " + file.getAbsolutePath() +
                        " is exists: " + file.exists());
            }
        }

        if (AppDistState.AppFileReady == state) {
            mAppDistProfile.finishLoad = true;
        }

        // The report carries the transition trail and resets it, so the next report starts from
        // this failure.
        if (AppDistState.ExceptionGot == state && mAppDistException != null) {
            GULog.w(TAG, "<-Exception info: " + mAppDistException.getMessage() + " , " + mAppDistException.getErrShow() + " " +
                    mAppDistProfile.getProfileCommonInfo());
            AppDistLog.reportError(state, mAppDistProfile.getId(), mAppDistException.getErrCode(),
                    mAppDistException.getMessage() + " " + mAppDistProfile.getProfileCommonInfo() + " " + mStateTransitGraph.paintAsStringAndReset());
        }
        for (IStateObserver observer : mStateObservers) {
            observer.onEnterState(state, dataObject);
        }
    }

    @Override
    public void onLeaveState(AppDistState state, Object o) {
        GULog.w(TAG, "<-Leave state: " + state.name());
        if (AppDistState.ExceptionGot == state && mAppDistException != null) {
            GULog.w(TAG, "<-Exception info: " + mAppDistException.getMessage() + " , " + mAppDistException.getErrShow());
        }

        for (IStateObserver observer : mStateObservers) {
            observer.onLeaveState(state, o);
        }
    }

    /**
     * The retry limit is checked first; past it the machine is restarted from Off. Otherwise the
     * exception type picks the state to return to, and a synthetic ClickDownload re-runs the
     * failed stage from there. For example, a TransformException goes to DownloadFileReady and
     * then Transforming. An exception of any other type leaves the task in ExceptionGot.
     */
    private void handleException() {
        AppDistEvent event = AppDistEvent.HandleException;
        if (needResetStatus()) {
            moveToState(AppDistState.Off, event);
            emitEvent(AppDistEvent.PowerOn, null);
            return;
        }

        if (mAppDistException instanceof ProfileException) {
            moveToState(AppDistState.Off, event);
            emitEvent(AppDistEvent.PowerOn, null);
        } else if (mAppDistException instanceof TransformException) {
            //重新走状态自动流转
            moveToState(AppDistState.DownloadFileReady, event);
            emitEvent(AppDistEvent.ClickDownload, null);
        } else if (mAppDistException instanceof DownloadException) {
            //重新走状态自动流转
            moveToState(AppDistState.ProfileReady, event);
            emitEvent(AppDistEvent.ClickDownload, null);
        } else if (mAppDistException instanceof InstallException) {
            // Install failures with this one code go back through ProfileReady rather than
            // AppFileReady, so the next stage is chosen again from the stored file state.
            if (mAppDistException.getErrCode() == -40003) {
                moveToState(AppDistState.ProfileReady, event);
                emitEvent(AppDistEvent.ClickDownload, null);
                return;
            }
            //重新走状态自动流转
            moveToState(AppDistState.AppFileReady, event);
            emitEvent(AppDistEvent.ClickDownload, null);
        }
    }

    /**
     * 同一错误码连续重试超过上限后重置状态机。
     *
     * @return 是否需要从头开始重试状态机。
     */
    private Boolean needResetStatus() {
        // Only meaningful while mAppDistException is non-null. handleException is reached from
        // ExceptionGot, and every failure path sets the exception first.
        if (mLastExceptionErrorCode != mAppDistException.getErrCode()) {
            mLastExceptionErrorCode = mAppDistException.getErrCode();
            mExceptionRetryCount = 1;
            return false;
        }

        if (mExceptionRetryCount < MAX_EXCEPTION_RETRY_COUNT) {
            mExceptionRetryCount++;
        } else {
            mExceptionRetryCount = 0;
            mLastExceptionErrorCode = 0;
            LibraryHelper.showToast("下载配置已更新，请重试");
            return true;
        }
        return false;
    }

    /**
     * Returns the same object as getProfile.
     */
    public AppDistProfile getAppDistProfile() {
        return mAppDistProfile;
    }
}

/*
 * Runs one app's distribution flow as an event-driven state machine: profile the target, download
 * it, transform the file, install it, then launch it. Callers and the process callbacks send
 * events into emitEvent, which checks the interceptor and the cancel flag, then picks a transition
 * from the current state, calls moveToState and usually starts one of the process objects. Each
 * process reports back through an IProcessObserver set up in the private constructor, and those
 * observers turn results into further emitEvent calls, so control loops event, state, process,
 * callback, event. The AppDistProfile is the shared record that the callbacks fill in and later
 * steps read. moveToState logs each transition in a StateTransitGraph and tells the registered
 * state observers about it, while onEnterState also deletes the installed package, manages
 * notifications and sends reports that fire once per app install.
 */
package com.tencent.gamematrix.gubase.dist.controller;

import android.net.Network;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.dist.NotificationManagerHelper;
import com.tencent.gamematrix.gubase.dist.base.DownloadFileState;
import com.tencent.gamematrix.gubase.dist.base.IProcessObserver;
import com.tencent.gamematrix.gubase.dist.base.ProcessException;
import com.tencent.gamematrix.gubase.dist.download.DownloadException;
import com.tencent.gamematrix.gubase.dist.download.DownloadMetaData;
import com.tencent.gamematrix.gubase.dist.download.DownloadPausedProcess;
import com.tencent.gamematrix.gubase.dist.download.DownloadRunningProcess;
import com.tencent.gamematrix.gubase.dist.download.HalleyManager;
import com.tencent.gamematrix.gubase.dist.install.InstallException;
import com.tencent.gamematrix.gubase.dist.install.InstallMetaData;
import com.tencent.gamematrix.gubase.dist.install.InstallProcess;
import com.tencent.gamematrix.gubase.dist.launch.LaunchMeteData;
import com.tencent.gamematrix.gubase.dist.launch.LaunchProcess;
import com.tencent.gamematrix.gubase.dist.profile.ProfileException;
import com.tencent.gamematrix.gubase.dist.profile.ProfileMetaData;
import com.tencent.gamematrix.gubase.dist.profile.ProfileProcess;
import com.tencent.gamematrix.gubase.dist.transform.TransformException;
import com.tencent.gamematrix.gubase.dist.transform.TransformMetaData;
import com.tencent.gamematrix.gubase.dist.transform.TransformProcess;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.SharedPreferencesUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.halley.downloader.DownloaderTask;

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
 * Drives the app distribution state machine. <br>
 * Events are sent by {@link AppDistController#emitEvent(AppDistEvent event, Object data)}; the controller
 * moves between {@link AppDistState}s, runs the matching process and notifies the observers.
 */
public class AppDistController implements IStateObserver {
    public static final String TAG = "AppDistController";
    /**
     * Tag for the debugInfo transition logs written inside emitEvent, kept apart from TAG so those
     * lines can be filtered on their own.
     */
    private static final String TAG_DEBUG_DOWNLOAD = "FuckDownload";

    /**
     * Limit that needResetStatus compares against. The same error code is retried this many times
     * before the flow is reset to Off and profiled again.
     */
    private static final int MAX_EXCEPTION_RETRY_COUNT = 3;

    /**
     * Consulted before every event. Returning true lets emitEvent handle the event. Returning
     * false makes emitEvent log the event and drop it.
     */
    public interface Interceptor {
        boolean onInterceptClick(AppDistController controller, AppDistEvent event);
    }

    private AppDistState mCurState;
    /**
     * The chained assignment starts both fields at Off. moveToState copies mCurState into
     * mLastState before it overwrites mCurState, so lastState() always trails the current state by
     * one transition.
     */
    private AppDistState mLastState = mCurState = AppDistState.Off;

    /**
     * Set by cancel(), and nothing in this class clears it. After that, every event that passes
     * the interceptor moves the machine to Off with the Canceled event and is not handled.
     */
    private boolean mCancelled;

    //下载机流程
    private ProfileProcess mProfileProcess = new ProfileProcess();
    /**
     * Downloading and pausing are separate process objects, each with its own observer.
     * doDownloadProcess picks one of them from its pause flag, and both receive the same
     * DownloadMetaData.
     */
    private DownloadRunningProcess mDownloadRunningProcess = new DownloadRunningProcess();
    private DownloadPausedProcess mDownloadPauseProcess = new DownloadPausedProcess();
    private TransformProcess mTransformProcess = new TransformProcess();
    private InstallProcess mInstallProcess = new InstallProcess();
    private LaunchProcess mLaunchProcess = new LaunchProcess();

    /**
     * The most recent failure, stored by setException. handleException uses its subclass to pick
     * the state to re-enter, and needResetStatus uses its error code to count retries.
     */
    private ProcessException mAppDistException;

    /**
     * A plain HashSet with no locking. clearObservers swaps in a new set instead of emptying this
     * one, so a notification loop already running over the old set is not affected.
     */
    private Set<IStateObserver> mStateObservers;
    /**
     * Extra work per state, run by onEnterState before anything else happens on entry. The outer
     * map is concurrent, but each per-state set is a plain HashSet created lazily by
     * addStateExtraAction.
     */
    private Map<AppDistState, Set<IStateExtraAction>>
            mStateExtraActions = new ConcurrentHashMap<>();

    /**
     * Last progress value from a DownloadProcessUpdate event, written only while the state is
     * Downloading.
     */
    private AtomicInteger mDownloadProgress = new AtomicInteger(0);

    /**
     * Written by setTransformProgress, which also copies the value into the profile's
     * transformPercentage.
     */
    private AtomicInteger mTransformProgress = new AtomicInteger(0);

    /**
     * Written by setInstallProgress while the state is Installing. Unlike transform progress, it
     * is not copied into the profile.
     */
    private AtomicInteger mInstallProgress = new AtomicInteger(0);


    private AppDistProfile mAppDistProfile;

    private Network mNetwork;

    /**
     * Applied to the downloader task on every non-silent progress callback, so a new value from
     * setSpeedLimit takes effect at the next progress tick. The default is 0.
     */
    private int mDownLoadSpeedLimit = 0;

    /**
     * Looked up from HalleyManager by profile id on the first non-silent progress callback, then
     * reused. Entering DownloadFileReady reads its cost time and average speed for the finish
     * report.
     */
    public DownloaderTask mDownloaderTask;

    private Interceptor mInterceptor;

    /**
     * Collects the state/event pairs that moveToState goes through. markWaitingForUserEvent(true,
     * ...) prints it and empties it, so each log shows the path since the last wait.
     */
    private StateTransitGraph mStateTransitGraph;


    /**
     * Number of consecutive handleException calls seen for mLastExceptionErrorCode. It goes back
     * to 1 when the code changes and to 0 after a reset.
     */
    private int mExceptionRetryCount = 0;

    private int mLastExceptionErrorCode;

    private IWaitingForUserListener mWaitingForUserListener;

    /**
     * Read through waitingForUserEvent(). It is set to true after profiling ends or fails, or when
     * PowerOn arrives mid-flow, and set to false after any ClickDownload.
     */
    private boolean mWaitingForUserEvent = false;

    /**
     * Observers are attached to all six process objects before any event can arrive. They read
     * mAppDistProfile when a callback fires, so the public constructor can still replace the
     * profile afterwards.
     */
    private AppDistController() {
        mAppDistProfile = new AppDistProfile();
        mStateTransitGraph = new StateTransitGraph();
        mStateObservers = new HashSet<>();

        prepareProfileProcess();
        prepareDownloadProcess();
        prepareTransformProcess();
        prepareInstallProcess();
        prepareLaunchProcess();

        clearObservers();
    }

    /**
     * Ctor
     *
     * @param profile
     *         contain all information
     */
    public AppDistController(AppDistProfile profile) {
        // The observer is null here, so no state observer is registered until addObserver is
        // called.
        this(profile, null);
    }

    /**
     * Ctor
     *
     * @param profile
     *         contain all information
     * @param observer
     *         observer of down
     */
    public AppDistController(AppDistProfile profile, IStateObserver observer) {
        // this() first builds a default profile, and the next line replaces it with the caller's
        // profile. The process observers pick up the replacement because they read the field at
        // callback time.
        this();
        mAppDistProfile = profile;

        if (observer != null) {
            addObserver(observer);
        }
    }

    /**
     * Only one listener is kept. A second call replaces the first listener instead of adding to
     * it.
     */
    public void addWaitingForUserListener(IWaitingForUserListener listener) {
        mWaitingForUserListener = listener;
    }

    /**
     * to get current control's profile
     *
     * @return profile
     */
    public AppDistProfile getProfile() {
        return mAppDistProfile;
    }

    /**
     * set Interceptor
     *
     * @param interceptor
     */
    public void setInterceptor(final Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * add a observer
     *
     * @param observer
     *         The observer object
     */
    public void addObserver(IStateObserver observer) {
        mStateObservers.add(observer);
    }

    /**
     * Remove a observer by object
     *
     * @param observer
     *         The observer object
     */
    public void removeObserver(IStateObserver observer) {
        mStateObservers.remove(observer);
    }

    /**
     * Clear all of observer
     */
    public void clearObservers() {
        // A new empty set replaces the old one. Code that still holds the old set, such as a loop
        // in progress, keeps iterating over its previous contents.
        mStateObservers = new HashSet<>();
    }


    /**
     * Starts or restarts the flow. From Off or any ready state, PowerOn moves to Profiling and
     * runs the profile process.
     */
    public void action() {
        emitEvent(AppDistEvent.PowerOn, null);
    }

    /**
     * This only sets the flag. The move to Off happens when the next event reaches emitEvent.
     */
    public void cancel() {
        mCancelled = true;
    }

    /**
     * Observer is notified by the state
     *
     * @param state
     *         the entered state
     * @param data
     *         other information
     */
    @Override
    public void onEnterState(AppDistState state, Object data) {
        // Extra actions run first, before the profile is changed and before the state observers
        // hear about the new state. They cannot see the effects of the entry handling below.
        final Set<IStateExtraAction> stateExtraAction = getStateExtraAction(state);
        if (stateExtraAction != null) {
            for (IStateExtraAction action : stateExtraAction) {
                action.doExtraWork();
            }
        }

        GULog.w(TAG, "->Enter state: " + state.name());

        // On InstalledReady the profile is marked fully loaded and the package file at apkPath is
        // removed. The toast is posted to the main thread only when cleanPath reports that
        // something was deleted.
        if (AppDistState.InstalledReady == state) { // 安装完成，删除安装包
            mAppDistProfile.finishLoad = true;
            mAppDistProfile.fileState = DownloadFileState.Completed;
            boolean delete = FileUtil.cleanPath(mAppDistProfile.apkPath);
            if (delete) {
                GULog.i(TAG, "删除安装包文件:" + mAppDistProfile.apkPath + ", profiled id: " + mAppDistProfile.getId());
                LibraryHelper.runOnMainThread(new IMainThreadOp() {
                    @Override
                    public void run() {
                        LibraryHelper.showToast("安装包已删除");
                    }
                });
            }
        }

        if (AppDistState.ProfileReady == state) {
            GULog.i(TAG, "profiled state ready, id: " + mAppDistProfile.getId());
        }

        // All three ready states end the download phase, so the running download notification is
        // cancelled on entry to any of them.
        if (AppDistState.DownloadFileReady == state || AppDistState.AppFileReady == state
                || AppDistState.InstalledReady == state) {
            NotificationManagerHelper.getInstance().cancelDownLoadNotify(true);
        }

        if (AppDistState.DownloadFileReady == state) { // 下载完成，文件已就绪
            mAppDistProfile.finishLoad = true;
            mAppDistProfile.fileState = DownloadFileState.Completed;
            // Both values become strings and are empty when no task was cached. The report below
            // then sends 0 for them instead of parsing an empty string.
            final String costTimeMidifyFinishText = (mDownloaderTask != null) ? mDownloaderTask.getCostTime() + "" : "";
            final String avarageSpeedFinishText = (mDownloaderTask != null) ? mDownloaderTask.getAverageSpeed() + "" : "";
            // The "finish" report is sent once per app install, guarded by a shared-preferences
            // flag. Cost time and average speed come from the cached downloader task; if it is
            // null they are empty strings and are reported as 0.
            if (SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_finish_download", false)
                    instanceof Boolean
                    && !(boolean) SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_finish_download",
                    false)) {
                {
                    // The start time comes from the start-download report in the download observer
                    // and defaults to 0 if none was stored. For example, a stored 1000 with the
                    // current time 61000 gives a total cost of 60000.
                    long startTime = (long) SharedPreferencesUtil.get(LibraryHelper.getAppContext(),
                            "key.first_start_download.time", 0L);
                    long cost = System.currentTimeMillis() - startTime;
                    GUMonitorReporter.reportAction("action.appdist.download",
                            new long[]{TextUtils.isEmpty(costTimeMidifyFinishText) ? 0L : Long.valueOf(costTimeMidifyFinishText),
                                    TextUtils.isEmpty(avarageSpeedFinishText) ? 0L : Long.valueOf(avarageSpeedFinishText), startTime, cost},
                            "finish", mAppDistProfile.packageName, mAppDistProfile.downloadUrl,
                            mAppDistProfile.apkVersion);
                    GULog.i(TAG, "start report download finish, starttime: " + startTime
                            + ", totalCostTime: " + cost
                            + ", costTime: " + costTimeMidifyFinishText
                            + ", avarageSpeed: " + avarageSpeedFinishText);
                }
                // The flag is written only after the report, so a failure while building the
                // report leaves the flag unset and the report can run again on a later entry.
                SharedPreferencesUtil.put(LibraryHelper.getAppContext(), "key.first_finish_download",
                        true);
            }


            // Logging only. It records whether the downloaded file exists at savePath when the
            // download is declared ready.
            if (TextUtils.isEmpty(mAppDistProfile.savePath)) {
                GULog.i(TAG, "download file path is null, profile id: " + mAppDistProfile.getId());
            } else {
                File file = new File(mAppDistProfile.savePath);
                GULog.i(TAG, "file: " + file.getAbsolutePath() + " is exists: " + file.exists() + ", profile id: " + mAppDistProfile.getId());
            }
        }

        // Sends the installed report at most once, using its own shared-preferences flag,
        // independent of the download-finish flag.
        if (AppDistState.InstalledReady == state) { // 安装完成，文件已就绪
            if (SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_install_ready", false)
                    instanceof Boolean
                    && !(boolean) SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_install_ready",
                    false)) {
                GUMonitorReporter.reportAction("action.appdist.download", "installed",
                        mAppDistProfile.packageName, mAppDistProfile.downloadUrl, mAppDistProfile.apkVersion, "");
                GULog.i(TAG, "start report installed");
                SharedPreferencesUtil.put(LibraryHelper.getAppContext(), "key.first_install_ready",
                        true);
            }
        }

        if (AppDistState.AppFileReady == state) { // 安装包文件已就绪
            mAppDistProfile.finishLoad = true;
            mAppDistProfile.fileState = DownloadFileState.Completed;
            // When the distributed package is not the host app itself, a notification of type 3 is
            // shown with the current percentage. When it is the host app, nothing is shown here.
            if (!LibraryHelper.getAppContext().getPackageName().equals(mAppDistProfile.packageName)) {
                NotificationManagerHelper.getInstance().showDownLoadNotify(mAppDistProfile,
                        mAppDistProfile.downloadPercentage, 3);
            }
        }

        if (AppDistState.ExceptionGot == state) { // 出异常了
            if (mAppDistException != null) {
                GULog.w(TAG, "<-Exception info: " + mAppDistException.getMessage()
                        + " , " + mAppDistException.getErrShow()
                        + " " + mAppDistProfile.getProfileCommonInfo());
            }
        }

        // State observers are notified last, after the extra actions and all of the controller's
        // own entry handling above.
        for (IStateObserver observer : mStateObservers) {
            observer.onEnterState(state, data);
        }
    }

    @Override
    public void onLeaveState(AppDistState state, Object data) {
        // Exceptions are logged on both entry and exit of ExceptionGot. Observers then get
        // onLeaveState with the profile as data when called from moveToState.
        GULog.w(TAG, "<-Leave state: " + state.name());
        if (AppDistState.ExceptionGot == state) {
            if (mAppDistException != null) {
                GULog.w(TAG, "<-Exception info: " + mAppDistException.getMessage() + " , "
                        + mAppDistException.getErrShow());
            }
        }
        for (IStateObserver observer : mStateObservers) {
            observer.onLeaveState(state, data);
        }
    }

    @Override
    public void onStateUpdate(AppDistState oldState, AppDistState newState, Object data) {
        // A pure fan-out. moveToState calls it after onLeaveState and onEnterState, passing the
        // old and new state together.
        for (IStateObserver observer : mStateObservers) {
            observer.onStateUpdate(oldState, newState, data);
        }
    }

    /**
     * The set for a state is created on first use. Adding the same action twice has no effect
     * because the set is a HashSet.
     */
    public void addStateExtraAction(final AppDistState state, final IStateExtraAction action) {
        Set<IStateExtraAction> actionSet = mStateExtraActions.get(state);
        if (actionSet == null) {
            actionSet = new HashSet<>();
            mStateExtraActions.put(state, actionSet);
        }
        actionSet.add(action);

    }

    public Set<IStateExtraAction> getStateExtraAction(final AppDistState state) {
        // Returns null when no action was ever added for the state. onEnterState checks for that
        // null.
        return mStateExtraActions.get(state);
    }

    /**
     * Get the CurState
     *
     * @return The current status
     */
    public AppDistState currentState() {
        return mCurState;
    }

    /**
     * Get the lastState
     *
     * @return Previous state
     */
    public AppDistState lastState() {
        return mLastState;
    }


    /**
     * Judge the state
     *
     * @param state
     *         target state
     * @return true if been in this state
     */
    public boolean inState(AppDistState state) {
        return state == currentState();
    }

    /**
     * Send a event to controller
     *
     * @param event
     *         the event
     * @param data
     *         other information
     */
    public void emitEvent(final AppDistEvent event, final Object data) {
        // Handling is synchronous and can recurse. Several cases call emitEvent again, for example
        // DownloadProcessSuccess then AutoTransit, so one incoming event can produce a chain of
        // transitions before this call returns.
        GULog.i(TAG, "!!!Got event: " + event.name()
                + ", currentState: " + currentState());
        // onInterceptClick returns true when there is no interceptor or when the interceptor
        // approves. Only a false result drops the event.
        if (!onInterceptClick(event)) {
            GULog.i(TAG, mAppDistProfile + " intercept this event: " + event);
            return;
        }

        // The cancel check comes after the interceptor check, so an event the interceptor rejects
        // does not trigger the move to Off.
        if (mCancelled) {
            moveToState(AppDistState.Off, AppDistEvent.Canceled);
            return;
        }

        switch (event) {
            case PowerOn: {
                GULog.w(TAG, "poweron state: " + mCurState + ", packageName: "
                        + mAppDistProfile.packageName
                        + ", url: " + mAppDistProfile.downloadUrl
                        + ", id: " + mAppDistProfile.getId());
                // PowerOn restarts profiling from Off and from every ready state, which re-checks
                // what is on disk. While a download is active, paused or failed, it only marks the
                // controller as waiting for the user.
                if (inState(AppDistState.Off) || inState(AppDistState.ProfileReady)
                        || inState(AppDistState.DownloadFileReady) || inState(AppDistState.AppFileReady)
                        || inState(AppDistState.InstalledReady)) {
                    AppDistState nextState = AppDistState.Profiling;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);
                    doProfileProcess();
                } else if (inState(AppDistState.DownloadPaused) || inState(AppDistState.Downloading)
                        || inState(AppDistState.ExceptionGot)) {
                    markWaitingForUserEvent(true, currentState());
                }
                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(AppDistState.Profiling, event, "do nothing!!!"));
                break;
            }
            case AutoTransit: {
                // DownloadFileReady goes on to the transform step. AppFileReady starts the install
                // process, but the state moves to Installing only when needInstallInDrawer is
                // true; otherwise it stays AppFileReady while the install runs.
                if (inState(AppDistState.DownloadFileReady)) {
                    AppDistState nextState = AppDistState.Transforming;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);
                    doTransformProcess();
                } else if (inState(AppDistState.AppFileReady)) {
                    AppDistState nextState = AppDistState.Installing;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    if (mAppDistProfile.needInstallInDrawer()) {
                        moveToState(nextState, event);
                    }
                    doInstallProcess();
                }

                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(null, event, null));
                break;
            }
            case ClickDownload: {

                // The fileState set by the profile step decides the next step. For example,
                // Completed goes straight to Transforming, while Not_Completed and Not_Download
                // both start a download from Downloading.
                if (inState(AppDistState.ProfileReady) || inState(AppDistState.DownloadPaused)
                        || inState(AppDistState.WaitResumeDownload)) {
                    switch (mAppDistProfile.fileState) {
                        case Completed: {
                            AppDistState nextState = AppDistState.Transforming;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            doTransformProcess();
                            break;
                        }

                        case Not_Completed:

                        case Not_Download: {
                            AppDistState nextState = AppDistState.Downloading;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            doDownloadProcess(false);
                            break;
                        }

                        // Install is requested and the task waits for InstallProcessSuccess
                        // before launching. Without needInstallInDrawer, the state is
                        // AppFileReady instead of Installing.
                        case Transformed:
                            if (mAppDistProfile.needInstallInDrawer()) {
                                AppDistState installState = AppDistState.Installing;
                                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(installState, event, null));
                                moveToState(installState, event);
                            } else {
                                AppDistState installState = AppDistState.AppFileReady;
                                GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(installState, event, null));
                                moveToState(installState, event);
                            }
                            doInstallProcess();
                            break;
                        // A file that is already installed skips to Launching and starts the
                        // launch process. The launch callbacks then return the machine to Off.
                        case Installed:
                            AppDistState nextState = AppDistState.Launching;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            doLaunchProcess();
                            break;

                        default:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(null, event, null));
                            break;
                    }
                } else if (inState(AppDistState.DownloadPaused)) {
                    AppDistState nextState = AppDistState.Downloading;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);
                    doDownloadProcess(false);
                } else if (inState(AppDistState.Downloading)) {
                    // A click while downloading pauses the download only below 100 percent. For
                    // example, at 99 the state moves to DownloadPaused and the pause process runs;
                    // at 100 the state is kept and a toast is shown.
                    if (mAppDistProfile.downloadPercentage < 100) {
                        AppDistState nextState = AppDistState.DownloadPaused;
                        GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                        moveToState(nextState, event);
                        doDownloadProcess(true);
                    } else {
                        LibraryHelper.showToast("文件校验中，请耐心等待...");
                    }
                } else if (inState(AppDistState.DownloadFileReady)) {
                    AppDistState nextState = AppDistState.Transforming;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);
                    doTransformProcess();
                } else if (inState(AppDistState.AppFileReady)) {
                    if (mAppDistProfile.needInstallInDrawer()) {
                        AppDistState nextState = AppDistState.Installing;
                        GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                        moveToState(nextState, event);
                    }
                    doInstallProcess();
                } else if (inState(AppDistState.InstalledReady)) {
                    // From InstalledReady the launch process is called directly, without moving to
                    // Launching. Because the launch callbacks only act while in Launching, its
                    // result changes no state here.
                    mLaunchProcess.action(LaunchMeteData.create(mAppDistProfile.packageName,
                            mAppDistProfile.installMode, mAppDistProfile.getId()));
                } else if (inState(AppDistState.ExceptionGot)) {
                    // A click on a failed task retries through handleException, which re-enters an
                    // earlier state and emits ClickDownload again, or resets the flow completely.
                    handleException();
                }
                // Runs after whichever branch was taken, so the listener receives false together
                // with the state the click produced.
                markWaitingForUserEvent(false, currentState());
                break;
            }
            case WifiSwitchTo4G: {
                // A switch to mobile data pauses an active or queued download by entering
                // DownloadPaused and running the pause process.
                if (inState(AppDistState.Downloading) || inState(AppDistState.WaitDownload)) {
                    AppDistState nextState = AppDistState.DownloadPaused;
                    moveToState(nextState, event);
                    doDownloadProcess(true);
                }
                break;
            }
            case waitResume: {
                // Reached from the download observer for one specific error code. It only changes
                // the state; no process is started.
                if (inState(AppDistState.Downloading)) {
                    AppDistState nextState = AppDistState.WaitResumeDownload;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);

                }
                break;
            }
            case NetClosed: {
                // Same as the mobile-data case, except that it applies only from Downloading.
                if (inState(AppDistState.Downloading)) {
                    AppDistState nextState = AppDistState.DownloadPaused;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);
                    doDownloadProcess(true);
                }
                break;
            }
            case ProfileProcessSuccess: {
                // fileState has already been normalized by getDownloadFileState. Transformed maps
                // to AppFileReady, Completed to DownloadFileReady, Not_Download to ProfileReady
                // and Installed to InstalledReady.
                if (inState(AppDistState.Profiling)) {
                    switch (mAppDistProfile.fileState) {
                        case Transformed:
                            AppDistState nextState = AppDistState.AppFileReady;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            break;
                        case Completed:
                            nextState = AppDistState.DownloadFileReady;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            break;
                        case Not_Download:
                            nextState = AppDistState.ProfileReady;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            break;
                        case Installed:
                            nextState = AppDistState.InstalledReady;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(nextState, event);
                            break;
                        // A partial download lands in DownloadPaused. A later ClickDownload then
                        // resumes it through the Not_Completed branch, which moves to Downloading.
                        case Not_Completed:
                            nextState = AppDistState.ProfileReady;
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                            moveToState(AppDistState.DownloadPaused, event);
                            break;
                        default:
                            GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(null, event, null));
                            break;
                    }

                    // Profiling is finished whatever the outcome, so the controller waits for the
                    // user and the transition graph gets printed.
                    markWaitingForUserEvent(true, currentState());
                }
                break;
            }
            case ProfileProcessFailure: {
                // Accepted in any state. data must be a ProcessException, because getErrShow is
                // called on it before the state changes.
                ProcessException exception = ((ProcessException) data);
                final AppDistState nextState = AppDistState.ExceptionGot;
                GULog.e(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, exception.getErrShow()));
                setException(exception);
                moveToState(nextState, event);
                markWaitingForUserEvent(true, currentState());
                break;
            }
            case DownloadProcessSuccess: {
                if (inState(AppDistState.Downloading)) {
                    // A finished download moves to DownloadFileReady. Unless installMode is 4,
                    // AutoTransit then fires at once and moves on to Transforming.
                    AppDistState nextState = AppDistState.DownloadFileReady;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null));
                    moveToState(nextState, event);
                    if (mAppDistProfile.installMode != 4) {
                        emitEvent(AppDistEvent.AutoTransit,
                                null);
                    }
                }
                break;
            }
            case DownloadProcessFailure: {
                // Accepted in any state, and it does not mark the controller as waiting. The
                // stored exception is what a later ClickDownload in ExceptionGot hands to
                // handleException.
                ProcessException exception = (ProcessException) data;
                final AppDistState nextState = AppDistState.ExceptionGot;
                GULog.e(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, exception.getErrShow()));
                setException(exception);
                moveToState(nextState, event);
                break;
            }
            case DownloadProcessUpdate: {
                // Each progress tick re-enters Downloading through moveToState, so observers get
                // leave, enter and update calls per tick. Errors while showing the notification
                // are caught here so they do not stop the update.
                final AppDistState nextState = AppDistState.Downloading;
                if (inState(nextState)) {
                    mDownloadProgress.set((Integer) data);
                    moveToState(nextState, event);
                    try {
                        showNotification((Integer) data);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                break;
            }
            case DownloadPauseSuccess: {
                // Only moves to DownloadPaused if still Downloading. Click and network pauses
                // already entered DownloadPaused before the pause process ran, so in those cases
                // this changes nothing.
                if (inState(AppDistState.Downloading)) {
                    AppDistState nextState = AppDistState.DownloadPaused;
                    moveToState(nextState, event);
                }
                break;
            }

            // A failed pause only changes state from Downloading; the exception is logged and
            // stored through setException for handleException.
            case DownloadPauseFailure: {
                if (inState(AppDistState.Downloading)) {
                    ProcessException exception = (ProcessException) data;
                    final AppDistState nextState = AppDistState.ExceptionGot;
                    GULog.e(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, exception.getErrShow()));
                    setException(exception);
                    moveToState(nextState, event);
                }

                break;
            }

            case TransformProcessSuccess: {
                // Transforming goes to AppFileReady. With autoInstall set, AutoTransit follows
                // immediately and starts the install process.
                if (inState(AppDistState.Transforming)) {
                    AppDistState nextState = AppDistState.AppFileReady;
                    GULog.w(TAG_DEBUG_DOWNLOAD, debugInfo(nextState, event, null) + ", mAppDistProfile: " + mAppDistProfile.getProfileCommonInfo());
                    moveToState(nextState, event);
                    if (this.mAppDistProfile.autoInstall) {
                        emitEvent(AppDistEvent.AutoTransit, null);
                    }
                }
                break;
            }

            case TransformProcessFailure: {
                ProcessException exception = (ProcessException) data;
                setException(exception);
                moveToState(AppDistState.ExceptionGot, event);
                break;
            }

            case TransformProcessUpdate: {
                // Conversion errors in the progress value are logged and do not stop the update.
                // The state is re-entered so observers are notified of the new progress.
                if (inState(AppDistState.Transforming)) {
                    try {
                        setTransformProgress((Integer) data);
                    } catch (Exception e) {
                        GULog.e(TAG_DEBUG_DOWNLOAD, "transforming have some issue, " + e.getMessage());
                        e.printStackTrace();
                    }
                    moveToState(AppDistState.Transforming, event);
                }
                break;
            }

            case InstallProcessSuccess: {
                // From Installing the state becomes InstalledReady. The following AutoTransit
                // matches neither of its states and only logs. From a ready state, data is a
                // package name, and the move happens only when it matches the profile and the
                // installed version name equals apkVersion.
                if (inState(AppDistState.Installing)) {
                    moveToState(AppDistState.InstalledReady, event);
                    emitEvent(AppDistEvent.AutoTransit, null);
                } else if (inState(AppDistState.AppFileReady) || inState(AppDistState.DownloadFileReady)) {
                    String packageName = (String) data;
                    if (mAppDistProfile.packageName != null && TextUtils.equals(mAppDistProfile.packageName, packageName)) {
                        String apkVersionName = SystemUtil.getApkVersion(LibraryHelper.getAppContext(), packageName);
                        if (TextUtils.equals(mAppDistProfile.apkVersion, apkVersionName)) {
                            GULog.i(TAG, "move to InstalledReady profiled id: " + mAppDistProfile.getId());
                            moveToState(AppDistState.InstalledReady, event);
                            emitEvent(AppDistEvent.AutoTransit, null);
                        }
                    }
                }
                break;
            }

            case InstallProcessUpdate: {
                // Same pattern as transform progress. The value is stored, then Installing is
                // re-entered so observers see the change.
                if (inState(AppDistState.Installing)) {
                    try {
                        setInstallProgress((Integer) data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moveToState(AppDistState.Installing, event);
                }
                break;
            }

            case InstallProcessFailure: {
                ProcessException exception = (ProcessException) data;
                setException(exception);
                moveToState(AppDistState.ExceptionGot, event);
                break;
            }
            case LaunchProcessSuccess: {
                // Both launch success and launch failure end the flow in Off, and only when the
                // state is Launching. A launch started from InstalledReady therefore changes
                // nothing.
                if (inState(AppDistState.Launching)) {
                    moveToState(AppDistState.Off, event);
                }
                break;
            }
            case LaunchProcessFailure: {
                if (inState(AppDistState.Launching)) {
                    moveToState(AppDistState.Off, event);
                }
                break;
            }
            case LaunchProcessUpdate: {
                // Progress while launching re-enters Launching only so that observers are
                // notified.
                if (inState(AppDistState.Launching)) {
                    moveToState(AppDistState.Launching, event);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * get current progress of download
     *
     * @return progress
     */
    public int getDownloadProgress() {
        return mDownloadProgress.get();
    }

    public int getDownLoadSpeed() {
        // A live lookup on every call rather than the cached mDownloaderTask. It returns 0 when
        // HalleyManager has no task for this profile id.
        DownloaderTask task = HalleyManager.getInstance().get(
                mAppDistProfile.getId());
        if (task != null) {
            return task.getRealTimeSpeed();
        } else {
            return 0;
        }
    }

    public int getTransformProgress() {
        return mTransformProgress.get();
    }

    public int getInstallProgress() {
        return mInstallProgress.get();
    }

    public AppDistProfile getAppDistProfile() {
        return mAppDistProfile;
    }

    /**
     * Passed straight to the install process. The controller keeps no reference to the callback.
     */
    public void setInstallCallback(InstallProcess.Callback callback) {
        mInstallProcess.setCallback(callback);
    }

    private void prepareDownloadProcess() {
        // Success copies savePath and totalLength from the process output into the profile before
        // emitting. A silent callback updates the profile but emits no event.
        mDownloadRunningProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean silent) {
                mAppDistProfile.savePath = mDownloadRunningProcess
                        .getMetaData()
                        .output.savePath;
                GULog.i(TAG, "download success save path: " + mAppDistProfile.savePath
                        + ", install mode: " + mAppDistProfile.installMode);
                mAppDistProfile.totalLength = mDownloadRunningProcess
                        .getMetaData()
                        .output.totalLength;
                if (!silent) {
                    emitEvent(AppDistEvent.DownloadProcessSuccess, null);
                }
            }

            @Override
            public void onFailure(boolean silent, ProcessException exception) {
                GULog.w("cjc", "mDownloadRunningProcess onFailure, exception code: " + exception.getErrCode()
                        + ", message: " + exception.getMessage() + ", show: " + exception.getErrShow());
                // The error is reported even for silent failures. Of the non-silent ones, error
                // code -21015 becomes a waitResume event and any other code becomes
                // DownloadProcessFailure.
                GUMonitorReporter.reportError("exception.down.load.error", String.valueOf(exception.getErrCode()),
                        exception.getMessage(), mAppDistProfile.packageName);
                if (!silent) {
                    if (exception.getErrCode() == -21015) {
                        emitEvent(AppDistEvent.waitResume, exception);
                    } else {
                        emitEvent(AppDistEvent.DownloadProcessFailure, exception);
                    }
                }

            }

            @Override
            public void onProgress(boolean silent, int progress, int speed, long receiveSize) {
                if (!silent) {
                    // Speed and received size are stored only while Downloading and only when
                    // positive, so a zero reading keeps the last known value.
                    if (AppDistState.Downloading == currentState() && speed > 0) {
                        mAppDistProfile.speed = speed;
                    }
                    if (AppDistState.Downloading == currentState() && receiveSize > 0) {
                        mAppDistProfile.receiveSize = receiveSize;
                    }
                    // The first callback with progress 0 or less, while the shared flag is unset,
                    // sends the start report and stores the current time. The finish report on
                    // DownloadFileReady subtracts that time.
                    if (progress <= 0 && SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_start_download", false)
                            instanceof Boolean
                            && !(boolean) SharedPreferencesUtil.get(LibraryHelper.getAppContext(), "key.first_start_download",
                            false)) {
                        GUMonitorReporter.reportAction("action.appdist.download",
                                "start", mAppDistProfile.packageName, mAppDistProfile.downloadUrl);
                        SharedPreferencesUtil.put(LibraryHelper.getAppContext(), "key.first_start_download",
                                true);
                        long startDownloadTime = System.currentTimeMillis();
                        SharedPreferencesUtil.put(LibraryHelper.getAppContext(), "key.first_start_download.time",
                                startDownloadTime);
                        GULog.i(TAG, "start report start download time: " + startDownloadTime);
                    }

                    // The task is fetched once and cached. The speed limit is then pushed to it on
                    // every tick, before the progress event is emitted.
                    if (mDownloaderTask == null) {
                        mDownloaderTask = HalleyManager.getInstance().get(
                                mAppDistProfile.getId());
                    }
                    mDownloaderTask.setTaskSpeedLimit(mDownLoadSpeedLimit);
                    emitEvent(AppDistEvent.DownloadProcessUpdate, progress);
                }
            }
        });

        mDownloadPauseProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean silent) {
                emitEvent(AppDistEvent.DownloadPauseSuccess, null);
                NotificationManagerHelper.getInstance().cancelDownLoadNotify(false);
            }

            @Override
            public void onFailure(boolean silent, ProcessException exception) {
                emitEvent(AppDistEvent.DownloadPauseFailure, exception);
                NotificationManagerHelper.getInstance().cancelDownLoadNotify(false);
            }

            @Override
            public void onProgress(boolean silent, int progress, int speed, long receiveSize) {

            }

        });
    }


    private void prepareProfileProcess() {
        mProfileProcess.setObserver(new IProcessObserver() {

            @Override
            public void onSuccess(boolean silent) {
                // The profile's saveDir is left unchanged when installMode is 4. savePath is still
                // built from the output's saveDir, for example "/d" plus "x.apk" gives "/d/x.apk".
                // fileState goes through getDownloadFileState before ProfileProcessSuccess is
                // emitted.
                ProfileMetaData output = mProfileProcess.getMetaData();
                if (mAppDistProfile.installMode != 4) {
                    mAppDistProfile.saveDir = output.output.saveDir;
                }
                mAppDistProfile.transformDirPath = output.output.transformDirPath;
                mAppDistProfile.fileState = getDownloadFileState(output.output.fileState);
                mAppDistProfile.savePath = output.output.saveDir + File.separator + mAppDistProfile.saveName;
                mAppDistProfile.apkPath = output.output.apkPath;
                GULog.i("cjc", "ProfileProcessSuccess filestate: " + mAppDistProfile.fileState + ", isfinish: " + mAppDistProfile.finishLoad + ", output status: " + output.output.fileState + ", installMode: " + mAppDistProfile.installMode + ", saveDir: " + output.output.saveDir);
                emitEvent(AppDistEvent.ProfileProcessSuccess, null);
            }

            @Override
            public void onFailure(boolean silent, ProcessException exception) {
                emitEvent(AppDistEvent.ProfileProcessFailure, exception);
            }

            @Override
            public void onProgress(boolean silent, int progress, int speed, long receiveSize) {

            }
        });
    }

    private void doProfileProcess() {
        // Every argument is read from the profile at the moment of the call, so profile changes
        // made before PowerOn take effect.
        mProfileProcess.action(ProfileMetaData.create(
                mAppDistProfile.downloadUrl,
                mAppDistProfile.saveName,
                mAppDistProfile.saveDir,
                mAppDistProfile.transformDirName,
                mAppDistProfile.packageName,
                mAppDistProfile.apkVersion,
                mAppDistProfile.fileMd5,
                mAppDistProfile.originApkMd5,
                mAppDistProfile.installMode,
                mAppDistProfile.getId()));
    }

    private DownloadFileState getDownloadFileState(DownloadFileState state) {
        // When the distributed package is the host app itself and installMode is 0, only
        // Transformed is remapped: to Completed if finishLoad is true, otherwise to Not_Completed.
        // Every other value, including Exists, is returned unchanged.
        if (LibraryHelper.getAppContext().getPackageName().equals(mAppDistProfile.packageName) && isSystemInstall()) {
            GULog.i(TAG, "same package getDownloadFileState state: " + state
                    + ", install mode: "
                    + ((mAppDistProfile != null) ? mAppDistProfile.installMode : 0));
            if ((state == DownloadFileState.Transformed)) {
                if (mAppDistProfile.finishLoad) {
                    state = DownloadFileState.Completed;
                } else {
                    state = DownloadFileState.Not_Completed;
                }
            }
            return state;
        }
        GULog.i(TAG, "getDownloadFileState: " + state + ", mAppDistProfile.finishLoad: " + mAppDistProfile.finishLoad);
        // For other packages, Exists becomes Completed or Not_Completed depending on finishLoad,
        // and Transformed survives only if finishLoad is true. Not_Download also clears the
        // profile's finish flag, percentage and received size.
        switch (state) {
            case Exists:
                if (mAppDistProfile.finishLoad) {
                    state = DownloadFileState.Completed;
                } else {
                    state = DownloadFileState.Not_Completed;
                }
                break;
            case Transformed:
                if (mAppDistProfile.finishLoad) {
                    state = DownloadFileState.Transformed;
                } else {
                    state = DownloadFileState.Not_Completed;
                }
                break;
            case Not_Download:
                mAppDistProfile.finishLoad = false;
                mAppDistProfile.downloadPercentage = 0;
                mAppDistProfile.receiveSize = 0;
                break;
            default:
                break;
        }


        return state;
    }

    private void prepareTransformProcess() {
        mTransformProcess.setObserver(new IProcessObserver() {
            // apkPath is copied into the profile even for silent successes, but only a non-silent
            // success emits an event. Failures emit only when silent is true. Progress is always
            // emitted.
            @Override
            public void onSuccess(boolean silent) {
                mAppDistProfile.apkPath = mTransformProcess.getMetaData()
                        .apkPath;
                if (!silent) {
                    emitEvent(AppDistEvent.TransformProcessSuccess, null);
                }
            }

            @Override
            public void onFailure(boolean silent, ProcessException exception) {
                if (silent) {
                    emitEvent(AppDistEvent.TransformProcessFailure, exception);
                }
            }

            @Override
            public void onProgress(boolean silent, int progress, int speed, long receiveSize) {
                emitEvent(AppDistEvent.TransformProcessUpdate, progress);
            }
        });
    }

    private void doTransformProcess() {
        // Reads savePath and transformDirPath, which were filled in by the profile step and, for
        // savePath, by a successful download.
        mTransformProcess.action(TransformMetaData.create(
                mAppDistProfile.savePath,
                mAppDistProfile.transformDirPath,
                mAppDistProfile.packageName,
                mAppDistProfile.apkVersion,
                mAppDistProfile.originApkMd5,
                mAppDistProfile.getId()));
    }

    private void prepareInstallProcess() {
        // Each of the three callbacks is forwarded to emitEvent only when silent is true.
        // Non-silent install callbacks are ignored by this controller.
        mInstallProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean silent) {
                if (silent) {
                    emitEvent(AppDistEvent.InstallProcessSuccess, null);
                }
            }

            @Override
            public void onFailure(boolean silent, ProcessException exception) {
                if (silent) {
                    emitEvent(AppDistEvent.InstallProcessFailure, exception);
                }
            }

            @Override
            public void onProgress(boolean silent, int progress, int speed, long receiveSize) {
                if (silent) {
                    emitEvent(AppDistEvent.InstallProcessUpdate, progress);
                }
            }
        });
    }

    private void doInstallProcess() {
        // apkPath comes from the profile step or from a successful transform.
        mInstallProcess
                .action(InstallMetaData.create(
                        mAppDistProfile.packageName,
                        mAppDistProfile.apkPath,
                        mAppDistProfile.installMode,
                        mAppDistProfile.getId()));
    }

    private void prepareLaunchProcess() {
        // Every launch callback is forwarded whatever its silent flag is. emitEvent acts on them
        // only while the state is Launching.
        mLaunchProcess.setObserver(new IProcessObserver() {
            @Override
            public void onSuccess(boolean silent) {
                emitEvent(AppDistEvent.LaunchProcessSuccess, null);
            }

            @Override
            public void onFailure(boolean silent, ProcessException exception) {
                emitEvent(AppDistEvent.LaunchProcessFailure, exception);
            }

            @Override
            public void onProgress(boolean silent, int progress, int speed, long receiveSize) {
                emitEvent(AppDistEvent.LaunchProcessUpdate, progress);
            }
        });
    }

    private void doLaunchProcess() {
        mLaunchProcess.action(LaunchMeteData.create(
                mAppDistProfile.packageName,
                mAppDistProfile.installMode,
                mAppDistProfile.getId()));
    }

    /**
     * set the network of download
     *
     * @param network
     *         The network
     */
    public void setNetwork(final Network network) {
        // Stored and handed to the running process at the next download start. A pause sets it
        // back to null.
        mNetwork = network;
    }

    /**
     * Only stored here. The value reaches the task at the next non-silent progress callback.
     */
    public void setSpeedLimit(final int speedLimit) {
        mDownLoadSpeedLimit = speedLimit;
    }

    public int getLimitDownLoadSpeed() {

        DownloaderTask task = HalleyManager.getInstance().get(
                mAppDistProfile.getId());
        if (task != null) {
            // The task's limit is multiplied by 1024, so a task limit of 500 is returned as
            // 512000. It returns 0 when no task exists.
            int taskSpeedLimit = task.getTaskSpeedLimit() * 1024;
            return taskSpeedLimit;
        } else {
            return 0;
        }
    }

    private void doDownloadProcess(boolean pause) {
        // Pausing cancels the notification, runs the pause process with the same metadata used to
        // start the download, and clears mNetwork. Unless setNetwork is called again, the next
        // start passes null to the running process.
        if (pause) {
            NotificationManagerHelper.getInstance().cancelDownLoadNotify(false);
            mDownloadPauseProcess.action(DownloadMetaData.create(
                    mAppDistProfile.getId(),
                    mAppDistProfile.downloadUrl,
                    mAppDistProfile.saveDir,
                    mAppDistProfile.saveName,
                    mAppDistProfile.fileMd5,
                    mAppDistProfile.getId()));
            mNetwork = null;

        } else {
            // With enableNotify set, the start notification uses type 1 for the host app's own
            // package and type 2 for any other package.
            if (mAppDistProfile.enableNotify) {
                if (LibraryHelper.getAppContext().getPackageName().equals(mAppDistProfile.packageName)) {
                    NotificationManagerHelper.getInstance().showDownLoadNotify(mAppDistProfile,
                            mAppDistProfile.downloadPercentage, 1);
                } else {
                    NotificationManagerHelper.getInstance().showDownLoadNotify(mAppDistProfile,
                            mAppDistProfile.downloadPercentage, 2);
                }
            }
            mDownloadRunningProcess.setNetwork(mNetwork);
            mDownloadRunningProcess.action(DownloadMetaData.create(
                    mAppDistProfile.getId(),
                    mAppDistProfile.downloadUrl,
                    mAppDistProfile.saveDir,
                    mAppDistProfile.saveName,
                    mAppDistProfile.fileMd5,
                    mAppDistProfile.getId()));
        }
    }

    private void handleException() {
        // needResetStatus runs first and updates the retry counters. If it allows a retry, the
        // exception type picks the state to re-enter, and ClickDownload then re-runs the step from
        // there. Exceptions of other types cause no transition.
        final AppDistEvent eventbefore = AppDistEvent.HandleException;
        GULog.i(TAG, "handleException mExceptionRetryCount: " + mExceptionRetryCount);
        if (needResetStatus()) {
            moveToState(AppDistState.Off, eventbefore);
            emitEvent(AppDistEvent.PowerOn, null);
            return;
        }
        if (mAppDistException instanceof ProfileException) {
            moveToState(AppDistState.Off, eventbefore);
            emitEvent(AppDistEvent.PowerOn, null);
        } else if (mAppDistException instanceof TransformException) {
            moveToState(AppDistState.DownloadFileReady, eventbefore);
            emitEvent(AppDistEvent.ClickDownload, null);
        } else if (mAppDistException instanceof DownloadException) {
            moveToState(AppDistState.ProfileReady, eventbefore);
            emitEvent(AppDistEvent.ClickDownload, null);
        } else if (mAppDistException instanceof InstallException) {
            // Install error code -40003 goes back to ProfileReady, so the next ClickDownload
            // branches on fileState. Other install errors retry the install from AppFileReady.
            if (mAppDistException.getErrCode() == -40003) {
                moveToState(AppDistState.ProfileReady, eventbefore);
                emitEvent(AppDistEvent.ClickDownload, null);
            } else {
                moveToState(AppDistState.AppFileReady, eventbefore);
                emitEvent(AppDistEvent.ClickDownload, null);
            }
        }
    }

    private Boolean needResetStatus() {
        // Counts repeats of one error code. For example, code X seen three times in a row sets the
        // count to 1, 2 and then 3. The fourth time resets both fields, shows a toast and returns
        // true. A different code in between restarts the count at 1.
        if (mLastExceptionErrorCode != mAppDistException.getErrCode()) {
            mLastExceptionErrorCode = mAppDistException.getErrCode();
            mExceptionRetryCount = 1;
            return false;
        } else if (mExceptionRetryCount < MAX_EXCEPTION_RETRY_COUNT) {
            mExceptionRetryCount++;
            return false;
        } else {
            mExceptionRetryCount = 0;
            mLastExceptionErrorCode = 0;
            LibraryHelper.showToast("下载配置已更新，请重试");
            return true;
        }
    }

    private void setException(ProcessException exception) {
        // The exception is stored on both the controller and the profile, so holders of the
        // profile can see it as well.
        mAppDistException = exception;
        mAppDistProfile.exception = exception;
    }


    private void moveToState(AppDistState newState, AppDistEvent event) {
        GULog.i(TAG, String.format(Locale.CHINA,
                "[thread %s] %s -> %s (%s)",
                Thread.currentThread().getName(),
                mCurState.name(),
                newState.name(),
                event.name()));

        // mLastState and mCurState are both updated before any callback runs. Code called from
        // onLeaveState therefore already sees the new state through currentState(). Moving to the
        // same state is allowed and fires all three callbacks.
        mLastState = mCurState;
        mCurState = newState;

        // Recorded before the observers run. The graph skips a pair that repeats the last entry.
        mStateTransitGraph.addNode(newState, event);

        onLeaveState(mLastState, mAppDistProfile);
        onEnterState(mCurState, mAppDistProfile);
        onStateUpdate(mLastState, mCurState, mAppDistProfile);
    }

    private boolean onInterceptClick(AppDistEvent event) {
        // True lets the event through, false drops it. This matches the Interceptor's return value
        // directly.
        return mInterceptor == null || mInterceptor.onInterceptClick(AppDistController.this,
                event);
    }

    private void showNotification(int progress) {
        // Progress of 0 or less is ignored and does not overwrite downloadPercentage. Otherwise
        // the percentage is stored and, with enableUpdateNotify set, shown as type 1 for the host
        // app's own package and type 0 for any other package.
        if (progress > 0) {
            mAppDistProfile.downloadPercentage = progress;
            if (LibraryHelper.getAppContext().getPackageName().equals(mAppDistProfile.packageName)) {
                if (mAppDistProfile.enableUpdateNotify) {
                    NotificationManagerHelper.getInstance().showDownLoadNotify(mAppDistProfile,
                            mAppDistProfile.downloadPercentage, 1);
                }
            } else {
                if (mAppDistProfile.enableUpdateNotify) {
                    NotificationManagerHelper.getInstance().showDownLoadNotify(mAppDistProfile,
                            mAppDistProfile.downloadPercentage, 0);
                }
            }

        }
    }

    /**
     * This and the two setters below call moveToState directly. They skip the interceptor and the
     * cancel check and start no process.
     */
    public void setRemoveTaskState() {
        moveToState(AppDistState.RemoveDownload, AppDistEvent.RemoveDownload);
    }

    public void setWaitState() {
        GULog.i(TAG, "setWaitState");
        moveToState(AppDistState.WaitDownload, AppDistEvent.waitDownLoad);
    }

    public void setWaitResumeState() {
        GULog.i(TAG, "setWaitResumeState!");
        moveToState(AppDistState.WaitResumeDownload, AppDistEvent.waitResume);
    }

    private boolean isSystemInstall() {
        // Only installMode 0 counts here. A null profile gives false.
        return mAppDistProfile != null && mAppDistProfile.installMode == 0;
    }

    private void setTransformProgress(final int progress) {
        // The value goes into both the atomic counter and the profile.
        mTransformProgress.set(progress);
        mAppDistProfile.transformPercentage = progress;
    }

    private void setInstallProgress(final int progress) {
        mInstallProgress.set(progress);
    }

    public void markWaitingForUserEvent(boolean waitingFor, AppDistState afterState) {
        // When waiting starts, the transition graph is logged and emptied. The listener, if set,
        // hears both the start and the end of a wait together with the state reached.
        mWaitingForUserEvent = waitingFor;
        if (waitingFor) {
            GULog.i(TAG, "profile id: " + mAppDistProfile.getId() + ", Waiting for user. "
                    + " " + mStateTransitGraph.paintAsStringAndReset());
        }
        if (mWaitingForUserListener != null) {
            mWaitingForUserListener.waitingForUserEvent(waitingFor, afterState);
        }
    }

    public boolean waitingForUserEvent() {
        return mWaitingForUserEvent;
    }

    private String debugInfo(AppDistState nextState, AppDistEvent event, @Nullable String warning) {
        // A null next state gives the "can't move" form. The warning is appended only when it is
        // non-empty.
        if (nextState == null) {
            return currentState().name() + " can't move by " + event.name();
        }
        return currentState().name() + " - >" + nextState.name()
                + " by " + event.name()
                + (TextUtils.isEmpty(warning) ? "" : ("waring: " + warning));
    }

    /**
     * Keeps an ordered list of state/event pairs, created on the first addNode call. Access is
     * synchronized on the graph instance.
     */
    public static class StateTransitGraph {
        public List<Pair<AppDistState, AppDistEvent>> mList;

        public void addNode(AppDistState node, AppDistEvent event) {
            synchronized (this) {
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // A pair that equals the last entry is skipped, so a run of progress re-entries
                // such as fifty Downloading/DownloadProcessUpdate moves is stored as a single
                // entry.
                if (mList.size() > 0) {
                    Pair<AppDistState, AppDistEvent> pair = mList.get(mList.size() - 1);
                    if (node == pair.first && event == pair.second) {
                        return;
                    }
                }

                mList.add(new Pair<>(node, event));
            }
        }

        /**
         * Builds text such as "Graph: -{Profiling|PowerOn}-{ProfileReady|ProfileProcessSuccess}"
         * from the list in order, then empties the list so the next dump starts fresh.
         */
        public String paintAsStringAndReset() {
            synchronized (this) {
                StringBuilder sb = new StringBuilder();
                sb.append("Graph: ");
                for (Pair<AppDistState, AppDistEvent> n : mList) {
                    sb.append("-{")
                            .append(n.first.name())
                            .append("|")
                            .append(n.second.name())
                            .append("}");
                }
                if (mList != null) {
                    mList.clear();
                }
                return sb.toString();
            }
        }
    }

}

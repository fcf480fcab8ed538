/*
 * Drives a version test detail page. It loads a version's details from two parallel requests, then
 * uses the status and pre-check fields to decide between the recruitment view, the task list and
 * the download UI. It also handles user actions such as applying, signing the secrecy agreement,
 * checking real-name auth and launching the game. Network work runs on RxJava io threads and is
 * delivered on the main thread, and several subscriptions are kept through addSubscription.
 * Downloads go through an AppDistController requested in startDownload; this presenter observes it
 * and renders each entered state in updateDownloadUi. connect must come before any call that
 * touches viewHolder, and most actions read versionDetail, which is only set once
 * loadVersionDetail has delivered.
 */
package app.version.test;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.gamematrix.gubase.dist.AppDistUtil;
import com.tencent.gamematrix.gubase.dist.base.ProcessException;
import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IAppDistKeyGenerator;
import com.tencent.gamematrix.gubase.dist.controller.IStateExtraAction;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.dist.download.DownloadException;
import com.tencent.gamematrix.gubase.dist.transform.TransformException;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.apkdist.download.download.DownloadFileType;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.api.GamerApi;
import app.game.model.AppUpgradeInfo;
import app.game.model.GameVersionInfo;
import app.game.model.InStatus;
import app.game.model.NcVersionBean;
import app.game.model.QuestionnaireBean;
import app.game.model.ScoreBean;
import app.game.model.StatusTypePair;
import app.game.model.TaskBean;
import app.game.model.UserProfile2;
import app.zennorio.session.ZennoRioRouter;
import app.user.UserService;
import app.install.StorageSpaceInterceptor;
import app.install.SystemInstallCallback;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.dist.event.StateObserverEvents;

import java.sql.Timestamp;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The class acts as the page presenter, as the key generator for its own download task and as the
 * observer of that task's state changes. versionDetail is the state that nearly every handler
 * reads, and several handlers also write to it.
 */
public class VersionDetailPresenter extends RxSubscriptionHolder implements VersionTestPresenter, IAppDistKeyGenerator<String>, IStateObserver {

    /**
     * Extra action attached to the DownloadFileReady state in startDownload. When the controller
     * runs it, it sends a request for this version, picking the public-test or the joint-test
     * endpoint from publicTest.
     */
    public static class DownloadReadyAction implements IStateExtraAction {

        public long gameId;

        public long versionId;

        public boolean publicTest;

        public int gameType;

        /**
         * All four values are copied from versionDetail and appId when startDownload builds the
         * action, so later changes to versionDetail do not reach an action already registered.
         */
        public DownloadReadyAction(long gameId, long versionId, boolean publicTest, int gameType) {
            this.gameId = gameId;
            this.versionId = versionId;
            this.publicTest = publicTest;
            this.gameType = gameType;
        }

        /**
         * The request is fired without keeping the subscription. retry(5L) resubscribes up to five
         * more times after an error before the subscriber's error handling runs, and a successful
         * result is ignored.
         */
        @Override
        public void doExtraWork() {
            if (publicTest) {
                GamerApi.getInstance().newReq()
                        .addPublicTest(versionId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .retry(5L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }

                        });
            } else {
                // Same chain as the public-test branch, sent to the joint-test endpoint instead.
                GamerApi.getInstance().newReq()
                        .addJointTest(versionId)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .retry(5L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onNext(Void aVoid) {

                            }

                        });
            }

        }
    }

    /**
     * Receives the score from queryCreditScore. When a version is loaded, iMinCredit has already
     * been replaced with the version's minimum.
     */
    public interface CreditCallback {

        void onCrediResult(ScoreBean score);

    }

    public interface ApplyCallback {

        /**
         * publicApply is true when the loaded version's iPublicApply is nonzero; taskBean is the
         * questionnaire returned by joinRecruit.
         */
        void onApplyResult(boolean publicApply, QuestionnaireBean taskBean);

        /**
         * Called after every joinRecruit error, once the view prompt or toast has been shown.
         */
        void onApplyFailed();

    }

    /**
     * Set by connect; gives access to the view through obtainView and to the API model through
     * obtainModel. No callback here checks it for null, so it must be connected before any load
     * starts.
     */
    public PageDelegate<GamerApi, TestDetailView, VersionTestPresenter> viewHolder;

    /**
     * Zero-based index of the next task page to request. It is reset to 0 for a fresh load and
     * incremented only after a page arrives.
     */
    public int recruitPage = 0;

    /**
     * Latest version data. It is null until loadVersionDetail delivers a result, or an error that
     * carries one. Handlers also write recruit fields, the phone number and the agreement status
     * into it.
     */
    public GameVersionInfo versionDetail;

    public long appId;

    public long versionId;

    /**
     * Built on the first startDownload and reused afterwards, so a later change of szDownloadUrl
     * in versionDetail does not rebuild it. clear leaves it in place.
     */
    public AppDistProfile distProfile;

    /**
     * Requested again on every startDownload with the same key, and set to null by clear. Null
     * means no download was started, and launchGame and startDownloadTask both branch on that.
     */
    public AppDistController distController;

    /**
     * Only the ids are stored here; nothing is loaded until subscribe or reloadVersionDetail runs.
     */
    public VersionDetailPresenter(long appId, long verId) {
        this.appId = appId;
        this.versionId = verId;
    }

    /**
     * Statuses 2, 3 and 4 send loadVersionDetail into the recruit branch and make refreshOnResume
     * reload; every other value returns false.
     */
    public final boolean isEligibleStatus(GameVersionInfo info) {
        if (info.iStatusReal == 2
                || info.iStatusReal == 3
                || info.iStatusReal == 4)
            return true;

        return false;
    }

    /**
     * Status 5 is the only one that leads into the pre-check, auth and download logic of
     * loadVersionDetail.
     */
    public final boolean isClosedStatus(GameVersionInfo info) {
        if (info.iStatusReal == 5)
            return true;

        return false;
    }

    /**
     * Fails only for pre-check codes -9544 and -9545. Any other value passes, including other
     * negative codes such as -1.
     */
    public final boolean isPreCheckPassed(GameVersionInfo info) {

        if (info.iPreCheckResult == -9544
                || info.iPreCheckResult == -9545)
            return false;

        return true;
    }

    /**
     * 加载任务列表，appendHistory 为 false 时从第一页开始
     *
     * @param showTip
     */
    public final void loadTaskPage(boolean showTip, boolean appendHistory) {
        // A fresh load restarts at page 0; appending continues from the page left by the last
        // successful load.
        if (!appendHistory)
            recruitPage = 0;

        // The progress bar is hidden again in both onNext and onErrorHappen.
        viewHolder.obtainView().showLoadProgress(true);

        // Requests up to 50 tasks for the current page. onNext reads versionDetail, so this must
        // only run after a version has been loaded.
        Subscription subscription = TaskListLoader.getTaskList(versionId, recruitPage, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<TaskBean>>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        viewHolder.obtainView().showLoadProgress(false);
                        // Only a null error shows a toast here; a non-null error gets just the
                        // base handling above.
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("\u83b7\u53d6\u4efb\u52a1\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onNext(List<TaskBean> list) {
                        viewHolder.obtainView().showLoadProgress(false);
                        // The counter only advances on success, so a failed page is requested
                        // again at the same index next time.
                        recruitPage += 1; //默认请求一页数据
                        // The second argument is true only when the user is not yet in the test,
                        // the version is a public test and its limit type is 1. A page shorter
                        // than 50 marks the last page: 37 items ends paging, exactly 50 does not.
                        viewHolder.obtainView().showPageContent(showTip,
                                                                !versionDetail.isInTest &&
                                                                        versionDetail.iPublicTest == 1 && versionDetail.iPublicTestLimitType == 1,
                                                                list,
                                                                appendHistory,
                                                                list.size() < 50);
                    }
                });

        // Kept by the holder along with the other page requests.
        addSubscription(subscription);
    }

    /**
     * Fetches the comment switch and the version detail in parallel, merges them, attaches the
     * current user when needed, then picks the view from iStatusReal. onFetchDone may be null and
     * runs only after a successful render, never on error.
     */
    public final void loadVersionDetail(Action0 onFetchDone) {
        viewHolder.obtainView().showLoadProgress(true);

        // zip emits only when both requests succeed. If either fails, the whole chain goes to
        // onErrorHappen or onNetworkError.
        Subscription subscription = Observable
                .zip(viewHolder.obtainModel()
                             .newReq()
                             .getNcVersion(versionId)
                             .map(new ResponseConvert<>()),
                     viewHolder.obtainModel()
                             .newReq()
                             .getVersionDetail(appId, versionId)
                             .map(new ResponseConvert<>()),
                     new Func2<NcVersionBean, GameVersionInfo, GameVersionInfo>() {

                         @Override
                         public GameVersionInfo call(NcVersionBean ncVersionBean, GameVersionInfo gameVersionInfo) {
                             // openComment is set only when the comment data is present; otherwise
                             // the value from the detail response stays.
                             if (ncVersionBean != null && ncVersionBean.nc_version != null) {

                                 gameVersionInfo.openComment = ncVersionBean.nc_version.iDeveloperSwitch == 1;
                             }
                             // The detail object is passed on, so every later step works on the
                             // instance from the second request.
                             return gameVersionInfo;
                         }
                     })
                .subscribeOn(Schedulers.io())
                .flatMap(info -> attachUserInfo(info))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<GameVersionInfo>() {

                    @Override
                    public void onNext(GameVersionInfo info) {
                        viewHolder.obtainView().showLoadProgress(false);

                        // Stored before the branching below because loadRecruitTask, loadTaskPage
                        // and startDownload all read versionDetail rather than the local info.
                        versionDetail = info;

                        TestDetailView view = viewHolder.obtainView();

                        // The summary is shown for every status, including those that match no
                        // branch below.
                        view.showSummary(info);

                        // Recruit statuses: pre-check codes -9544 and -9545 replace the recruit
                        // task load with a prompt; any other code goes on to parse szQuesUrl.
                        if (isEligibleStatus(versionDetail)) {

                            //拉取任务详情
                            if (versionDetail.iPreCheckResult == -9544) {
                                viewHolder.obtainView().showRecruitQualificationPrompt();
                            } else if (versionDetail.iPreCheckResult == -9545) {
                                viewHolder.obtainView().showRecruitBindPhonePrompt();
                            } else {
                                loadRecruitTask(versionDetail.szQuesUrl);
                            }

                        } else if (isClosedStatus(versionDetail)) {

                            //隐藏进度条
                            view.showLoadProgress(false);

                            // Closed status: the pre-check runs first, then the auth check decides
                            // between setting up the test view with download handling and showing
                            // only the plain detail.
                            if (isPreCheckPassed(info)) {
                                if (VersionTestHelper.isAuthPassed(info)) { //权限验证通过
                                    view.setupTestView(info, false);
                                    // The task list is loaded only for users already in the test,
                                    // starting from page 0 without the tip.
                                    if (info.isInTest) {
                                        loadTaskPage(false, false);
                                    }
                                    // The download path applies only to game type 0 not using
                                    // ZennoRio. With limit type 0 and a URL the download starts at
                                    // once. With limit type 1 it starts only for users in the
                                    // test; for others the view only binds a click. Other limit
                                    // types do nothing here.
                                    if (info.iGameType == 0 && info.iUseZennoRio == 0) {
                                        if (info.iPublicTestLimitType == 0 && !TextUtils.isEmpty(info.szDownloadUrl)) {
                                            startDownload();
                                        } else if (info.iPublicTestLimitType == 1) {
                                            if (info.isInTest) {
                                                if (TextUtils.isEmpty(info.szDownloadUrl)) {
                                                    // A user in the test with an empty URL gets only a
                                                    // toast, and no controller is created.
                                                    GamerProvider.provideLib().showToastMessage("\u65e0\u6548\u7684\u4e0b\u8f7d\u94fe\u63a5");
                                                } else {
                                                    startDownload();
                                                }
                                            } else {
                                                viewHolder.obtainView().bindDownloadClick(info);
                                            }
                                        }

                                    } else if (info.iUseZennoRio == 1) {
                                        if (info.iPublicTestLimitType == 1) {
                                            if (info.isInTest) {
                                                viewHolder.obtainView().showActionBtn(info);
                                            } else {
                                                viewHolder.obtainView().bindDownloadClick(info);
                                            }
                                        } else {
                                            viewHolder.obtainView().showActionBtn(info);
                                        }
                                    }
                                } else {
                                    // Auth not passed: only the detail view is shown, with no test
                                    // view and no download.
                                    view.showVersionDetail(info);
                                }
                            } else {
                                // For the two pre-check codes the view shows a prompt. Any other
                                // code is shown as a toast prefixed with the code, and the page
                                // then closes.
                                if (info.iPreCheckResult == -9544) {
                                    viewHolder.obtainView().showWhitelistBindPhonePrompt();
                                } else if (info.iPreCheckResult == -9545) {
                                    viewHolder.obtainView().showWhitelistBindPhonePrompt();
                                } else {
                                    GamerProvider.provideLib().showToastMessage(info.iPreCheckResult + "\uff1a\u672a\u901a\u8fc7\u7248\u672c\u8ba4\u8bc1");
                                    viewHolder.obtainView().closePage(true);
                                }
                            }


                        } else if (info.iStatusReal == 6) {
                            //隐藏进度条
                            view.showLoadProgress(false);

                            //显示列表
                            view.setupTestView(info, true);
                            // Status 6 sets up the test view in list mode and loads the first task
                            // page with the tip flag set.
                            loadTaskPage(true, false);
                        }

                        // Runs only after a successful render; submitRecruitApply uses it to run
                        // checkVersionUpdate once the refreshed data is in place.
                        if (null != onFetchDone) {
                            onFetchDone.call();
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        viewHolder.obtainView().showLoadProgress(false);
                        // A null error gets only a toast. A non-null error may carry a version
                        // object and an error code, handled below.
                        if (error == null)
                            GamerProvider.provideLib().showToastMessage("\u83b7\u53d6\u7248\u672c\u8be6\u60c5\u5931\u8d25");
                        else {
                            // Replaces versionDetail with whatever version the error carries,
                            // which may be null. The summary is shown only when one is present.
                            versionDetail = (GameVersionInfo) error.getResult();
                            if (versionDetail != null) {
                                viewHolder.obtainView().showSummary(versionDetail);
                            }
                            int code = error.getErrCode();
                            // -9518 shows the server message and closes the page. -9544 and -9545
                            // show the recruit view with all flags false plus the matching prompt,
                            // for recruit statuses only. Other codes show the message and the
                            // view's server error state.
                            if (code == -9518) {
                                GamerProvider.provideLib().showToastMessage(error.getMessage());
                                viewHolder.obtainView().closePage(true);
                            } else if (code == -9544) {
                                if (versionDetail != null && isEligibleStatus(versionDetail)) {
                                    viewHolder.obtainView().showRecruitView(versionDetail, false, false, false);
                                    viewHolder.obtainView().showRecruitQualificationPrompt();
                                }
                            } else if (code == -9545) {
                                if (versionDetail != null && isEligibleStatus(versionDetail)) {
                                    viewHolder.obtainView().showRecruitView(versionDetail, false, false, false);
                                    viewHolder.obtainView().showRecruitBindPhonePrompt();
                                }
                            } else {
                                GamerProvider.provideLib().showToastMessage(error.getMessage());
                                viewHolder.obtainView().serverLogicError();
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e, int code) {
                        super.onNetworkError(e, code);
                        viewHolder.obtainView().networkError();
                    }
                });

        // The whole zip chain is held as a single subscription.
        addSubscription(subscription);
    }

    /**
     * Only versions with a public test limit need the user's QQ binding and profile attached,
     * which launchGame and the view can then read. Otherwise the info passes through unchanged.
     */
    private Observable attachUserInfo(GameVersionInfo info) {
        if (info.hasPublicTestLimit()) {
            return UserService.getInstance().fetchCurrentUser()
                    .map(new Func1<UserProfile2, GameVersionInfo>() {

                        @Override
                        public GameVersionInfo call(UserProfile2 userService) {
                            // Mutates and returns the same info object, so the flatMap result is
                            // still the detail from the zip.
                            info.pBindQQ = userService.iBindQQ;
                            info.myInfoBean = userService;
                            return info;
                        }
                    });
        } else {
            // Pass-through keeps the chain shape the same, so both branches emit exactly one
            // GameVersionInfo.
            return Observable.just(info);
        }
    }

    @Override
    public void showTaskDetail(TaskBean task) {

        // The account id comes from the auth provider at call time, not from versionDetail.
        if (task.appTaskState == 3) {
            viewHolder.obtainView().showLoadProgress(true);

            Subscription subscription = GamerApi.getInstance().newReq()
                    .grabTask(task.iTaskID, GamerProvider.provideAuth().getAccountId())
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            super.onErrorHappen(error);
                            viewHolder.obtainView().showLoadProgress(false);
                            if (error == null) {
                                GamerProvider.provideLib().showToastMessage("\u83b7\u53d6\u4efb\u52a1\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            viewHolder.obtainView().showLoadProgress(false);
                            // Same routing as the direct branch below, without its expStatus
                            // check.
                            if (task.iTaskType == 0) {
                                viewHolder.obtainView().showTaskEdit(task);
                            } else {
                                viewHolder.obtainView().openTaskPage(task);
                            }
                        }
                    });
            addSubscription(subscription);
        } else {
            // Type 0 tasks always go to the edit screen; other types open the task page, except
            // that expStatus 2 shows the detail view instead.
            if (task.iTaskType == 0) {
                viewHolder.obtainView().showTaskEdit(task);
            } else {
                if (task.expStatus == 2)
                    viewHolder.obtainView().showTaskDetail(task);
                else
                    viewHolder.obtainView().openTaskPage(task);
            }
        }


    }

    /**
     * 从问卷链接中解析任务ID并加载招募信息
     *
     * @param url
     */
    public final void loadRecruitTask(String url) {
        // Takes a task ID from the last path segment of the questionnaire URL, fetches that task
        // and copies its recruit fields into versionDetail, then shows the recruit view. The chain
        // is not passed to addSubscription.
        Observable
                .just(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Long>() { //解析出taskID

                    @Override
                    public Long call(String url) {

                        // 0 means no ID was found, and the next step then skips the network
                        // request.
                        long taskId = 0;

                        // Example: path /q/12345/ is trimmed to /q/12345 and split into "", "q",
                        // "12345", which gives 12345. A last segment such as abc leaves the ID at
                        // 0.
                        String path = Uri.parse(url).getPath();

                        if (path != null && path.length() != 0) {
                            if (path.endsWith("/")) {
                                path = path.substring(0, path.length() - 1);
                            }
                            String[] pathSegments = path.split("/");
                            if (TextUtils.isDigitsOnly(pathSegments[pathSegments.length - 1])) {
                                taskId = Long.parseLong(pathSegments[pathSegments.length - 1]);
                            }
                        }

                        return taskId;
                    }
                })
                .flatMap(taskId -> {
                    // With no ID, a null item flows on and the recruit view is shown without task
                    // data. Only the first task of the returned list is used, and an empty list
                    // also gives null.
                    return taskId > 0 ? viewHolder.obtainModel()
                            .newReq()
                            .getTaskList(taskId)
                            .map(new ResponseConvert<>())
                            .map(new Func1<List<TaskBean>, TaskBean>() {

                                @Override
                                public TaskBean call(List<TaskBean> taskBeans) {
                                    return taskBeans.size() > 0 ? taskBeans.get(0) : null;
                                }
                            }) : Observable.just(null);
                })
                .map(taskBean -> {
                    // Runs on the io thread and writes into the shared versionDetail before the
                    // main-thread subscriber reads it.
                    if (taskBean != null) {
                        versionDetail.pRecruitTaskId = taskBean.iTaskID;
                        versionDetail.pRecruitTimeStamp = taskBean.timeStamp;
                        versionDetail.pRecruitJoinCount = taskBean.iSubmitCnt;
                        versionDetail.pRecruitStart = taskBean.tStart;
                        versionDetail.pRecruitEnd = taskBean.tEnd;
                        versionDetail.pRecruitInfo = taskBean.szDesc;
                    }
                    // The same versionDetail instance is always emitted, whether or not a task was
                    // found.
                    return versionDetail;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<GameVersionInfo>() {

                    @Override
                    public void onNext(GameVersionInfo gameVersionInfo) {
                        viewHolder.obtainView().showLoadProgress(false);
                        // The recruit counts as ended when pRecruitEnd is set, pRecruitTimeStamp
                        // is positive, and the end time in milliseconds is at or before that
                        // timestamp. Timestamp.valueOf needs the JDBC yyyy-mm-dd hh:mm:ss form or
                        // it throws IllegalArgumentException.
                        boolean timeUp = !TextUtils.isEmpty(versionDetail.pRecruitEnd) && versionDetail.pRecruitTimeStamp > 0;

                        // Arguments: loaded flag true, the ended flag, and whether the status is 3
                        // or 4.
                        viewHolder.obtainView().showRecruitView(versionDetail,
                                                                true,
                                                                timeUp && Timestamp.valueOf(versionDetail.pRecruitEnd).getTime() <=
                                                                        versionDetail.pRecruitTimeStamp,
                                                                versionDetail.iStatusReal == 3
                                                                        || versionDetail.iStatusReal == 4);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // On failure the recruit view is still shown, with the loaded and ended
                        // flags false, followed by a toast.
                        super.onErrorHappen(error);
                        viewHolder.obtainView().showLoadProgress(false);

                        viewHolder.obtainView().showRecruitView(versionDetail,
                                                                false,
                                                                false,
                                                                versionDetail.iStatusReal == 3
                                                                        || versionDetail.iStatusReal == 4);

                        GamerProvider.provideLib().showToastMessage("\u83b7\u53d6\u62db\u52df\u4fe1\u606f\u5931\u8d25");
                    }
                });
    }

    @Override
    public void onAgreeSubmit() {
        // Certified versions check the user's phone first and then show either the unbound-phone
        // dialog or the confirmation dialog. Others go straight to signing the agreement.
        if (versionDetail.isCertified()) {
            viewHolder.obtainView().showLoadProgress(true);

            Subscription subscription =
                    UserService.getInstance()
                            .fetchCurrentUser()
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Func1<UserProfile2, Observable<Integer>>() {
                                @Override
                                public Observable<Integer> call(UserProfile2 userProfile2) {
                                    return validatePhoneNumber(userProfile2);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<Integer>() {
                                @Override
                                public void onNext(Integer x) {
                                    viewHolder.obtainView().showLoadProgress(false);

                                    // -1 comes from validatePhoneNumber when no phone number is
                                    // bound.
                                    if (x == -1) {
                                        viewHolder.obtainView().showPhoneUnboundDialog();
                                    } else {
                                        viewHolder.obtainView().showPhoneConfirmDialog(versionDetail);
                                    }
                                }

                                @Override
                                public void onErrorHappen(HttpRespError error) {
                                    super.onErrorHappen(error);
                                    viewHolder.obtainView().showLoadProgress(false);
                                    if (error == null) {
                                        GamerProvider.provideLib().showToastMessage("\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25");
                                    }
                                }
                            });
            addSubscription(subscription);
        } else {
            signSecrecyAgreement();
        }
    }

    /**
     * Emits -1 when the phone number is empty or "0". Otherwise it copies the number into
     * versionDetail for the confirmation dialog and emits 0. This runs on the io thread.
     */
    private Observable<Integer> validatePhoneNumber(UserProfile2 userProfile2) {
        if (TextUtils.isEmpty(userProfile2.iPhoneNumber) || "0".equals(userProfile2.iPhoneNumber)) {
            return Observable.just(-1);
        } else {
            versionDetail.iPhoneNumber = userProfile2.iPhoneNumber;
            return Observable.just(0);
        }
    }

    @Override
    public void signSecrecyAgreement() {
        viewHolder.obtainView().showLoadProgress(true);

        Subscription subscription = GamerApi.getInstance().newReq()
                .getVersionInStatus(versionId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<InStatus>() {

                    @Override
                    public void onNext(InStatus init) {
                        viewHolder.obtainView().showLoadProgress(false);
                        if (init.bIn) {
                            versionDetail.noneAuth.iStatus = 3;
                            handleAgreementSigned();
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        viewHolder.obtainView().showLoadProgress(false);
                        if (error == null)
                            GamerProvider.provideLib().showToastMessage("\u7b7e\u7f72\u4fdd\u5bc6\u534f\u8bae\u5931\u8d25");
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Updates the view first, then reports the visit; both read versionDetail, so a version must
     * be loaded.
     */
    public void handleAgreementSigned() {
        viewHolder.obtainView().onSecrecyAgreementSigned(versionDetail, true);
        reportGameVisit();
    }

    @Override
    public void subscribe() {
        // Page entry point: the detail load is the step every other action depends on.
        this.reloadVersionDetail();
    }

    @Override
    public void clear() {
        // Detaches this observer so the controller from AppDistManager stops calling back.
        // distProfile is kept, so a later startDownload reuses it.
        if (null != distController) {
            distController.removeObserver(this);
        }

        distController = null;
    }

    @Override
    public void connect(PageDelegate delegate) {
        // The raw PageDelegate is stored as is; its generic types are not checked here.
        this.viewHolder = delegate;
    }


    @Override
    public void reloadVersionDetail() {
        // A reload with no follow-up callback.
        this.loadVersionDetail(null);
    }

    @Override
    public void refreshOnResume() {
        // On resume, statuses 2, 3 and 4 all reload the detail; other statuses do not.
        if (null != this.versionDetail) {
            switch (this.versionDetail.iStatusReal) {
                case 2: {
                    this.reloadVersionDetail();
                    break;
                }
                case 3: {
                    this.reloadVersionDetail();
                    break;
                }

                case 4: {
                    this.reloadVersionDetail();
                    break;
                }

                default:
                    break;
            }
        }

        // When a profile exists and the version is a game of type 0 without ZennoRio that passes
        // auth and has a URL, startDownload runs again. That requests the controller and adds this
        // observer again.
        if (null != this.distProfile) {
            if (null != versionDetail && versionDetail.iGameType == 0 &&
                    versionDetail.iUseZennoRio == 0) {
                if (VersionTestHelper.isAuthPassed(versionDetail)) {
                    if (!TextUtils.isEmpty(versionDetail.szDownloadUrl)) {
                        startDownload();
                    }
                }
            }

        }
    }

    /**
     * 请求报名
     */
    public final void submitRecruitApply() {
        // Reports a download start for this version. On success it reloads the detail and runs
        // checkVersionUpdate once the new data is rendered. The chain is not kept through
        // addSubscription.
        GamerApi.getInstance()
                .newReq()
                .reportStartDownload(versionId, 1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        if (error == null) {
                            GamerProvider.provideLib().showToastMessage("\u62a2\u5360\u8d44\u683c\u5931\u8d25\uff01");
                        } else {
                            // With a public test limit, the notice uses fixed text and title;
                            // otherwise it shows the server message. The limit flag is also passed
                            // to showNotice.
                            String msg = versionDetail.hasPublicTestLimit() ? "\u6765\u665a\u4e00\u6b65\uff0c\u9650\u91cf\u540d\u989d\u5df2\u62a2\u5b8c\u4e86" : error.getMessage();
                            String title = versionDetail.hasPublicTestLimit() ? "\u540d\u989d\u5df2\u62a2\u5b8c" : "\u62a2\u53f7\u5931\u8d25";
                            viewHolder.obtainView().showNotice(title, msg, versionDetail.hasPublicTestLimit());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The reload comes first so that versionDetail reflects the new state
                        // before the upgrade check decides what to start.
                        loadVersionDetail(new Action0() {
                            @Override
                            public void call() {
                                checkVersionUpdate();
                            }
                        });
                    }
                });
    }

    @Override
    public void queryCreditScore(CreditCallback callback) {
        // callback may be null. On error, only the base handling runs and the callback is never
        // called.
        GamerApi.getInstance()
                .newReq()
                .queryCreditByUid()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<ScoreBean>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                    }

                    @Override
                    public void onNext(ScoreBean creditTagShowListInBean) {
                        // The version's minimum overrides the value returned by the server
                        // whenever a version is loaded.
                        if (versionDetail != null) {
                            creditTagShowListInBean.iMinCredit = versionDetail.iMinCredit;
                        }
                        if (callback != null) {
                            callback.onCrediResult(creditTagShowListInBean);
                        }
                    }
                });
    }

    @Override
    public void checkRealNameAuth(boolean returnedFromAuthPage) {
        viewHolder.obtainView().showLoadProgress(true);

        // Fetches cert info and tells the view whether a real-name step applies. It reports true
        // only when a cert URL is present and the rule family matches.
        Subscription subscription = AuthRemoteDataSource.create()
                .getAccountCertInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<AccountCertInfo>() {

                    @Override
                    public void onNext(AccountCertInfo accountCertInfo) {

                        TestDetailView view = viewHolder.obtainView();
                        view.showLoadProgress(false);

                        String certUrl = accountCertInfo.getCertUrlIfRequire();
                        String ruleFamily = accountCertInfo.getRuleFamily();
                        boolean isRealNameAuth = false;

                        if (ruleFamily != null) {
                            // The match ignores case, e.g. XG_SMRZ or abc_Smrz both set the flag;
                            // a null rule family leaves it false.
                            if (ruleFamily.equalsIgnoreCase("xg_smrz") || (ruleFamily.toLowerCase().contains("smrz"))) {
                                isRealNameAuth = true;
                            }
                        }
                        GULog.i("auth", "\u662f\u5426\u662f\u5b9e\u540d\u8ba4\u8bc1\u6307\u4ee4\uff1a" + isRealNameAuth);

                        // The nested ternary reduces to: certUrl is not empty and isRealNameAuth
                        // is true.
                        viewHolder.obtainView().showRealNameAuthDialog(StringUtil.notEmpty(certUrl)
                                                                               ? isRealNameAuth ? true : false : false, certUrl, returnedFromAuthPage);

                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        viewHolder.obtainView().showLoadProgress(false);
                        if (error != null) {
                            // A null error only hides the progress bar; a non-null one shows its
                            // message in the view.
                            viewHolder.obtainView().showLoadResultMsg(error.getMessage());
                        }

                    }

                });

        addSubscription(subscription);
    }

    @Override
    public void joinRecruit(ApplyCallback callback) {

        // callback must not be null, because both outcomes call it.
        viewHolder.obtainView().showLoadProgress(true);

        Subscription subscription = GamerApi.getInstance()
                .newReq()
                .joinRecruit(versionId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<QuestionnaireBean>() {

                    @Override
                    public void onNext(QuestionnaireBean taskBean) {
                        viewHolder.obtainView().showLoadProgress(false);

                        // iPublicApply is read from the version loaded before this request.
                        callback.onApplyResult(versionDetail.iPublicApply != 0,
                                               taskBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);

                        TestDetailView view = viewHolder.obtainView();
                        view.showLoadProgress(false);

                        if (error != null) {
                            // -11000 shows the bind-phone prompt and -11001 the credit score
                            // prompt. Other codes only hide the progress bar, and a null error
                            // gets a toast; onApplyFailed follows in every case.
                            if (error.getErrCode() == -11000) {
                                view.showRecruitBindPhonePrompt();
                            } else if (error.getErrCode() == -11001) {
                                view.showCreditScorePrompt();

                            }

                        } else {
                            GamerProvider.provideLib().showToastMessage("\u53c2\u52a0\u62db\u52df\u5931\u8d25");
                        }

                        callback.onApplyFailed();
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Pushes the controller's current state and profile through updateDownloadUi without waiting
     * for an observer callback, then binds the click handlers for the version.
     */
    private void syncDownloadState() {
        if (null != distController) {
            updateDownloadUi(distController.currentState(),
                             distController.getAppDistProfile());
        }
        viewHolder.obtainView().bindDownloadPageClicks(versionDetail);

    }

    public void startDownload() {
        // Shows the size right away, before any controller state is known.
        viewHolder.obtainView().showVersionSize(versionDetail);

        // The save name is appId-versionId.suffix; for example appId 12 and versionId 34 give
        // 12-34, then a dot and the suffix of the file type detected from the URL.
        DownloadFileType fileType = DownloadFileType.fromUri(versionDetail.szDownloadUrl);

        if (null == distProfile) {
            // Install mode 0 is passed as is. Size, md5, package and version name all come from
            // the version loaded at this moment.
            AppDistProfileParams params = new AppDistProfileParams.Builder()
                    .setDownloadUrl(versionDetail.szDownloadUrl)
                    .setSaveName(appId + "-" + versionId + "." + fileType.getSuffix())
                    .setPackageName(versionDetail.getPackageName())
                    .setApkVersion(versionDetail.getVersionName())
                    .setFileMd5(versionDetail.getFileMd5())
                    .setInstallMode(0)
                    .setTaskName(versionDetail.szVerName)
                    .setGameIcon(versionDetail.szVerPic)
                    .setGameSize(versionDetail.iApkSize)
                    .build();
            distProfile = AppDistManager.get(GamerProvider.provideLib().getAppContext()).getProfile(params);
        }

        // The request uses the generateRequestKey key, so repeated calls for the same version ask
        // for the same task.
        distController = AppDistManager.get(LibraryHelper.getAppContext()).requestController(generateRequestKey(),
                                                                                             distProfile);
        distController.addObserver(this);
        // A new install callback and storage interceptor are set on each call, so any earlier
        // instances on this controller are replaced.
        distController.setInstallCallback(new SystemInstallCallback());

        distController.setInterceptor(new StorageSpaceInterceptor(viewHolder.obtainView().getContext()));

        DownloadReadyAction readyAction = new DownloadReadyAction(appId, versionId, versionDetail.iPublicTest == 1,
                                                                  versionDetail.iGameType);
        // Registered before action() so the report is attached before the controller moves through
        // its states.
        distController.addStateExtraAction(AppDistState.DownloadFileReady, readyAction);

        distController.action();

        // Posted to the main thread because syncDownloadState touches the view.
        LibraryHelper.runOnMainThread(this::syncDownloadState);
    }

    /**
     * Maps each controller state to a view call on the main thread, so the observer may call it
     * from any thread. Received size comes from the profile; total size comes from
     * versionDetail.iApkSize.
     */
    public final void updateDownloadUi(AppDistState state, AppDistProfile profile) {
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                TestDetailView currentView = viewHolder.obtainView();

                Pair<Float, String> sizeFormatRecv = AppDistUtil.getSizeFormat(profile.receiveSize);
                Pair<Float, String> sizeFormatTotal = AppDistUtil.getSizeFormat(versionDetail.iApkSize);

                GULog.e("download", "current state: " + state.name());
                GULog.e("download", "total size: " + profile.totalLength);

                switch (state) {
                    case ProfileReady: {
                        currentView.showVersionSize(versionDetail);
                    }
                    break;
                    case Off: {
                        currentView.showVersionSize(versionDetail);
                    }
                    break;
                    case Profiling: {
                        currentView.showConfiguring();
                    }

                    break;
                    case Downloading: {
                        // A negative percentage means progress is unknown, so the view shows only
                        // the sizes and the speed.
                        if (profile.downloadPercentage >= 0) {
                            currentView.showDownloadSpeed(profile.downloadPercentage,
                                                          sizeFormatRecv,
                                                          sizeFormatTotal,
                                                          AppDistUtil.getSizeFormat(profile.speed));
                        } else {

                            currentView.showTransferInfo(sizeFormatRecv,
                                                         sizeFormatTotal,
                                                         AppDistUtil.getSizeFormat(profile.speed)
                            );
                        }
                    }
                    break;
                    case WaitDownload: {
                        currentView.showWaitingDownload(versionDetail.getApkSizeMb());
                    }
                    break;
                    case DownloadPaused: {
                        // A paused task with an unknown percentage leaves the view unchanged.
                        if (profile.downloadPercentage >= 0) {
                            currentView.showDownloadProgress(sizeFormatRecv,
                                                      sizeFormatTotal,
                                                      profile.downloadPercentage);
                        }
                    }
                    break;
                    case DownloadFileReady: {
                        currentView.showVerifyWaiting(versionDetail.getApkSizeMb());

                        // Tracking uses action "2" for DownloadFileReady, "3" once installed, "4"
                        // for download or transform errors, and "1" for a launch tap in
                        // launchGame.
                        new EventTracker("test_downlaod", "4")
                                .addParam("action", "2")
                                .addParam("game_id", String.valueOf(versionDetail.iVerID))
                                .track();
                    }
                    break;
                    case Transforming: {
                        currentView.showVerifying(versionDetail.getApkSizeMb());

                        currentView.showTransformProgress(profile.transformPercentage);
                    }
                    break;

                    case AppFileReady: {
                        currentView.showInstallButton(versionDetail.getApkSizeMb());
                    }
                    break;

                    case InstalledReady: {
                        currentView.showLaunchButton(versionDetail.getApkSizeMb());

                        new EventTracker("test_downlaod", "4")
                                .addParam("action", "3")
                                .addParam("game_id", String.valueOf(versionDetail.iVerID))
                                .track();
                    }
                    break;

                    case Installing: {
                        currentView.showInstalling();
                    }
                    break;
                    case Launching: {
                        currentView.showStarting();
                    }
                    break;
                    case ExceptionGot: {
                        // With no exception object the view shows a generic retry tip. MD5 errors
                        // ask to download again and include the code, and an empty URL disables
                        // the action button. Other errors build code:text, shown as a tip for
                        // download errors or as status text for transform errors; only this last
                        // group is tracked.
                        ProcessException exception = profile.exception;
                        if (null == exception) {
                            currentView.showTip("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");

                        } else if (exception.isMd5Error()) {
                            currentView.showError(profile.exception.getErrCode() + ":\u6587\u4ef6\u6821\u9a8c\u5931\u8d25\uff0c\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d\uff1f");
                        } else if (exception.isUrlEmptyError()) {
                            currentView.disableActionButton();

                        } else {
                            String msg = profile.exception.getErrCode() + ":" + profile.exception.getErrShow();

                            if (profile.exception instanceof DownloadException) {
                                currentView.showTip(msg);
                            } else if (profile.exception instanceof TransformException) {
                                currentView.showStatusText(msg);
                            }

                            new EventTracker("test_downlaod", "4")
                                    .addParam("action", "4")
                                    .addParam("game_id", String.valueOf(versionDetail.iVerID))
                                    .track();
                        }

                    }
                    break;
                }
            }
        });
    }


    @Override
    public void launchGame() {
        // When a controller exists in any state other than ProfileReady, the tap goes straight to
        // startDownloadTask.
        if (null != distController && distController.currentState() != AppDistState.ProfileReady) {
            startDownloadTask();
        } else {
            // Public tests the user has not joined, with limit type 1, must apply for a slot
            // first. A version with a limit also needs a bound QQ. Every other case goes to
            // checkVersionUpdate.
            if (!versionDetail.isInTest && versionDetail.iPublicTest == 1) {
                if (versionDetail.iPublicTestLimitType == 1) {
                    if (versionDetail.hasPublicTestLimit()) {
                        Subscription subscription =
                                UserService.getInstance()
                                        .fetchCurrentUser()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ErrorHandlingSubscriber<UserProfile2>() {

                                            @Override
                                            public void onNext(UserProfile2 userProfile2) {
                                                // iBindQQ counts as bound when it is neither empty
                                                // nor "0".
                                                if (!"0".equals(userProfile2.iBindQQ) && !TextUtils.isEmpty(userProfile2.iBindQQ)) {
                                                    submitRecruitApply();
                                                } else {
                                                    viewHolder.obtainView().showBindQQPrompt();
                                                }
                                            }
                                        });
                        addSubscription(subscription);

                    } else {
                        submitRecruitApply();
                    }
                } else {
                    checkVersionUpdate();
                }

            } else {
                checkVersionUpdate();
            }

            // Tracked for every tap that reaches this branch, whether or not a request follows.
            new EventTracker("test_downlaod", "4")
                    .addParam("action", "1")
                    .addParam("game_id", String.valueOf(versionDetail.iVerID))
                    .track();
        }
    }

    @Override
    public void enableCreditScoreQuery() {
        // Submits the status pair (1, 2) and ignores the result.
        Subscription subscription =
                viewHolder.obtainModel()
                        .newReq()
                        .submitStatusTypePair(new StatusTypePair(1, 2))
                        .map(new ResponseConvert<Void>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                            }
                        });
        addSubscription(subscription);
    }

    public void checkVersionUpdate() {
        // Checks whether the app itself needs an upgrade before a test is started. The request
        // sends the install channel, the app version name, 0 and the main channel.
        String version = SystemUtil.getVersion(viewHolder.obtainView().getContext());


        IMonitorProvider provideMonitor = GamerProvider.providerMonitor();
        Subscription subscription =
                GamerApi.getInstance()
                        .newReq()
                        .getApkUpdateInfo(provideMonitor.getInstallChannelNo(), version, 0, provideMonitor.getMainChannel())
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<AppUpgradeInfo>() {

                            @Override
                            public void onNext(AppUpgradeInfo appUpgradeInfo) {
                                viewHolder.obtainView().showLoadProgress(false);
                                // A forced upgrade opens the update page and starts neither the
                                // cloud game nor the download.
                                if (appUpgradeInfo.isForceUpgrade()) {
                                    // A non-forced result opens a ZennoRio context for ZennoRio
                                    // versions and otherwise goes to startDownloadTask.
                                    viewHolder.obtainView().openForcedUpdatePage();
                                } else {
                                    if (versionDetail.iUseZennoRio == 1) {

                                        // Opened by szMasterId with the source tag "8".
                                        ZennoRioRouter.openContextByGameId(viewHolder.obtainView()
                                                                                    .getContext(),
                                                                            versionDetail.szMasterId,
                                                                            "8");
                                    } else {
                                        startDownloadTask();
                                    }

                                }
                            }

                            @Override
                            public void onErrorHappen(HttpRespError error) {
                                super.onErrorHappen(error);
                                viewHolder.obtainView().showLoadProgress(false);
                                if (error != null) {
                                    // Error -11103 also proceeds to startDownloadTask. Other coded
                                    // errors only hide the progress bar, and a null error gets a
                                    // toast.
                                    if (error.getErrCode() == -11103) {
                                        startDownloadTask();
                                    }
                                } else {
                                    GamerProvider.provideLib().showToastMessage("\u68c0\u67e5\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                                }
                            }
                        });

        addSubscription(subscription);
    }

    public void startDownloadTask() {

        // Nothing happens until startDownload has created a controller; the offline warning only
        // blocks starting or resuming (ProfileReady or DownloadPaused), not states already in
        // progress.
        if (null == distController) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(GamerProvider.provideLib().getAppContext()) &&
                (distController.currentState() == AppDistState.ProfileReady || distController.currentState() == AppDistState.DownloadPaused)) {
            viewHolder.obtainView().showMessage("\u65e0\u7f51\u7edc\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u8bbe\u7f6e", null);
        } else {
            if (DownloadFileType.fromUri(versionDetail.szDownloadUrl) != DownloadFileType.ApkFile) {
                DownloadFileType downloadFileType = DownloadFileType.UnknownFile;
            }

            long fileSize = versionDetail.iApkSize;

            // On mobile data, starting or resuming needs confirmation, and clickDown runs only
            // after the dialog button is tapped. Other cases call clickDown at once with the same
            // profile and key the controller was requested with.
            if (NetworkUtil.isMobileConnected(GamerProvider.provideLib().getAppContext()) &&
                    (distController.currentState() == AppDistState.ProfileReady || distController.currentState() == AppDistState.DownloadPaused)) {
                viewHolder.obtainView().showDialog("\u786e\u8ba4\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\u4e0b\u8f7d\uff1f", null, new GamerCommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(GamerCommonDialog iDialog, Object o) {
                        iDialog.dismiss();
                        AppDistManager.get(GamerProvider.provideLib().getAppContext()).clickDown(distProfile, generateRequestKey());
                    }
                });
            } else {
                AppDistManager.get(GamerProvider.provideLib().getAppContext()).clickDown(distProfile, generateRequestKey());
            }
        }
    }

    /**
     * Skipped when iGameID is 0. Otherwise the game is focused with flag 0, without keeping the
     * subscription and without switching to the main thread.
     */
    public void reportGameVisit() {
        if (versionDetail.iGameID == 0) {
            return;
        }

        GamerApi.getInstance()
                .newReq()
                .focusGame(versionDetail.iGameID, 0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .subscribe(new ErrorHandlingSubscriber<Void>(){
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }


    @Override
    public String generateRequestKey() {
        // For example, appId 12 and versionId 34 give VersionDetailPresenter@12@34.
        // requestController and clickDown both use this key, so they address the same task.
        return "VersionDetailPresenter@" + appId + "@" + versionId;
    }

    @Override
    public void onEnterState(AppDistState state, Object o) {
        // The state object is cast to AppDistProfile; updateDownloadUi reads its sizes,
        // percentages and exception.
        updateDownloadUi(state, (AppDistProfile) o);
    }

    @Override
    public void onLeaveState(AppDistState state, Object o) {

    }

    @Override
    public void onStateUpdate(AppDistState curr, AppDistState next, Object o) {
        // Transitions are forwarded to the shared event dispatcher without touching the view.
        StateObserverEvents.dispatchStateChange(this,
                                                curr,
                                                next,
                                                o);
    }

    @Override
    public GameVersionInfo getVersion() {
        // May be null before the first successful load.
        return versionDetail;
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        TestDetailView view = viewHolder.obtainView();

        if (8194 == requestCode) {
            checkRealNameAuth(true);
        } else if (requestCode == 8192 && resultCode == -1) {
            UserService.getInstance().markDirty();
            this.reloadVersionDetail();
        } else if (requestCode != 4359
                && (Router.matchRequestCode(requestCode, "mirora://native.page.BugSubmit") || requestCode == 8198)) {
            this.loadTaskPage(false, false);
        }
    }

}

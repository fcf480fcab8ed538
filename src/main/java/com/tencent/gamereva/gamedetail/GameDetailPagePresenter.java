/*
 * Presenter for a game detail page that loads the game's data, drives its installable-package
 * download and handles the page's follow, reminder, reservation and share actions.
 * getRecommendDetail zips four requests (detail, the user's own comment, the first article page,
 * played time), falls back to a locally saved comment draft, may swap in channel package download
 * info, and stores the result in mGameDetailBean for the view. The download flow runs
 * prepareAppDist, then the manager's prepareDownLoad callback, then prepareAppDistInner, which
 * creates the profile and controller; each later state the controller enters is mapped by
 * showUIWithState onto view button updates. connect must be called before subscribe or any
 * request, since every path reads mMvpDelegate. Most action methods also expect mGameDetailBean to
 * be loaded already.
 */
package com.tencent.gamereva.gamedetail;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.storage.GUStorageUtils;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.comment.CommentDraft;
import com.tencent.gamereva.gamespeak.GameSpeakReporter;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.ChannelGameApkInfoBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameDetailRequestBean;
import com.tencent.mirora.model.bean.GamePlayedTimeBean;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.ShareToken;
import com.tencent.mirora.model.bean.UserActionReportBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.apkdist.controller.AppDistController;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.gamermm.apkdist.controller.AppDistUtil;
import com.tencent.gamermm.apkdist.controller.IAppDistKeyGenerator;
import com.tencent.gamermm.apkdist.controller.IDownloadManagerListener;
import com.tencent.gamermm.apkdist.controller.IStateExtraAction;
import com.tencent.gamermm.apkdist.controller.IStateObserver;
import com.tencent.gamermm.apkdist.profile.DownloadFileState;
import com.tencent.gamermm.apkdist.transform.FileType;
import com.tencent.gamermm.auth.share.ShareContentBean;
import com.tencent.gamermm.auth.share.ShareDialog;
import com.tencent.gamermm.auth.share.ShareManager;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gatherer.core.internal.util.PermissionUtil;
import com.tencent.ui.button.GUThemeButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class GameDetailPagePresenter extends GamerPresenter implements GameDetailPageContract.Presenter, IAppDistKeyGenerator<String> {

    /**
     * Besides tagging logs, this is the prefix of generateRequestKey, so changing it changes the
     * key under which the download controller and clickDown are looked up.
     */
    private static final String TAG = "GameRecommendDetailPres";

    /**
     * Set once in the constructor and used for every request, draft lookup, tracking event and the
     * controller key.
     */
    private long mGameID;
    private boolean mAutoDownload;
    /**
     * Only the values 2 and 3 are handled here; getRecommendDetail may rewrite it to match the
     * loaded detail before it is sent with the channel package request.
     */
    private int mUfoPlayType;
    /**
     * Null until getRecommendDetail delivers; focusOrUnFocusGame, the reminder callbacks, download
     * and prepareAppDistInner dereference it, so they must not run before that. reserveGame
     * replaces it with a refreshed bean.
     */
    private GameDetailBean mGameDetailBean;

    /**
     * Created lazily by createDownLoadManagerListener and reused until clear() nulls it, so the
     * next prepareAppDist builds a fresh one.
     */
    private IDownloadManagerListener mDownLoadManagerListener;
    /**
     * Cached so clear() can remove the same instance that prepareAppDistInner added to the
     * controller.
     */
    private IStateObserver mStateObserver;

    /**
     * Treated as bytes: showUIWithState divides it by 1024*1024, so 104857600 shows as "100.0MB".
     * It is filled from the detail only in prepareAppDistInner.
     */
    private float mApkSize;

    private AppDistProfile mAppDistProfile;
    /**
     * Survives clear(); only the controller and the callback objects are dropped there.
     */
    private AppDistManager mAppDistManager;
    /**
     * Stays null until the manager calls prepareDownLoad; download() and clear() both check for
     * that.
     */
    private AppDistController mAppDistController;
    /**
     * Package-private and assigned only by connect.
     */
    GamerMvpDelegate<UfoModel, GameDetailPageContract.View, GameDetailPageContract.Presenter> mMvpDelegate;
    //排序筛选
    private int sortType = 1;
    private String filterStar = null;

    /**
     * Registered on the DownloadFileReady state so that reaching it reports the download of this
     * game to the server.
     */
    private static class DownloadCompleteExtraAction implements IStateExtraAction {

        private long mGameID;

        public DownloadCompleteExtraAction(long gameID) {
            mGameID = gameID;
        }

        @Override
        public void doExtraWork() {
            // The chain is not passed to addSubscription, so it runs on regardless of the page.
            // retry(5) resubscribes after an error up to five more times, giving at most six
            // attempts.
            UfoModel.get().req().gameRecommendDownload(mGameID)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .retry(5)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {

                        }

                        // An error left after the retries is dropped, so a failed report never
                        // affects the download state machine.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }

    }

    /**
     * Only stores arguments; nothing is requested until connect and subscribe are called.
     */
    public GameDetailPagePresenter(long gameId, boolean autoDownload, int ufoPlayType) {
        mGameID = gameId;
        mAutoDownload = autoDownload;
        mUfoPlayType = ufoPlayType;
    }

    @Override
    public void setAutoDownload(boolean autoDownload) {
    }

    @Override
    public long getGameId() {
        return 0L;
    }

    @Override
    public void loadInitData() {

    }

    @Override
    public void loadMoreCommentsList() {
    }

    @Override
    public void getGameGiftList(boolean isLogin, boolean isDetail, int needTestsType) {

    }

    @Override
    public void sortCommentList(int sortType) {
    }

    @Override
    public void filterCommentList(int starNum) {
    }

    @Override
    public void cloudPlay(Fragment fragment) {

    }

    @Override
    public void attentOrCancelAttentUser(String userId) {

    }

    @Override
    public void getRecommendDetail() {
        // zip emits only when all four sources have emitted, and an error in any of them fails the
        // whole load into the subscriber's error callbacks. The article request's Rows wrapper is
        // unwrapped to its row list before zipping.
        addSubscription(Observable.zip(mMvpDelegate.queryModel().req().getGameDetail(mGameID, SystemUtil.getVersionAsInt())
                        .map(new ResponseConvert<>()),
                mMvpDelegate.queryModel().req().getGameRecommendMyComment(mGameID)
                        .map(new ResponseConvert<>())//查询是否有自己的评论
                ,
                mMvpDelegate.queryModel().req().getArticleListByGameID(mGameID, 0, 1).map(new ResponseConvert<>()).map(new Func1<Rows<UfoRecommendBean>, List<UfoRecommendBean>>() {
                    @Override
                    public List<UfoRecommendBean> call(Rows<UfoRecommendBean> ufoRecommendBeanRows) {
                        return ufoRecommendBeanRows.rows;
                    }
                }),
                GamerProvider.provideAuth().isAlreadyLogin() ? mMvpDelegate.queryModel().req().getPlayTimeByGameId(mGameID).map(new ResponseConvert<>())
                        : Observable.just(new GamePlayedTimeBean()),//查询用户的游玩时长
                new Func4<GameDetailRequestBean, List<GameRecommendScoreCommentBean>, List<UfoRecommendBean>, GamePlayedTimeBean, GameDetailBean>() {

                    // 设置本地草稿
                    @Override
                    public GameDetailBean call(GameDetailRequestBean bean, List<GameRecommendScoreCommentBean> comments, List<UfoRecommendBean> ufoRecommendBeanList, GamePlayedTimeBean playedTimeBean) {
                        GUStorageUtils storageUtil = GUStorageManager.getInstance().getStorageUtils();
                        // The combiner works on the inner game bean and attaches the other three
                        // results to it.
                        GameDetailBean game = bean.game;
                        game.ufoRecommendBeanList = ufoRecommendBeanList;
                        // A comment from the server takes precedence; the local draft is only
                        // consulted when the server returned none.
                        if (comments.size() > 0) {
                            GameRecommendScoreCommentBean comment = comments.get(0);
                            // The server entry carries its id in iGameScoreID, so it is copied
                            // into iID; status 2 marks it as a server comment here, while 1 below
                            // marks a local draft.
                            comment.iID = comment.iGameScoreID;
                            comment.myCommentStatus = 2;
                            game.myComment = comment;
                        } else if (CommentDraft.existComment(storageUtil, mGameID)
                                || CommentDraft.existComment(storageUtil, mGameID)) {
                            // 本地草稿
                            GameRecommendScoreCommentBean commentScore = new GameRecommendScoreCommentBean();
                            commentScore.iGameID = mGameID;
                            // The stored draft rating is doubled into iScore, so a saved rating of
                            // 4 becomes 8.
                            commentScore.iScore = CommentDraft.loadRating(storageUtil, mGameID) * 2;
                            commentScore.szComment = CommentDraft.loadComment(storageUtil, mGameID);
                            commentScore.myCommentStatus = 1;
                            game.myComment = commentScore;
                        }
                        // Set even when logged out, in which case it is the empty placeholder
                        // bean.
                        game.gamePlayedTimeBean = playedTimeBean;
                        return game;
                    }
                }).flatMap(new Func1<GameDetailBean, Observable<GameDetailBean>>() {
            @Override
            public Observable<GameDetailBean> call(GameDetailBean gameDetailBean) {
                // The channel package lookup is made only for games that allow download; otherwise
                // the bean passes through unchanged.
                if (gameDetailBean.isAllowDownload()) {
                    GULog.i("ufo", StringUtil.format("%d %s开启下载，查询渠道包下载信息", gameDetailBean.getIGameID(), gameDetailBean.getSzGameName()));
                    // 防止类型与详情数据不符，自动恢复为有效类型
                    if (mUfoPlayType == 3 && gameDetailBean.leaseZennoRioInfo == null) {
                        GULog.w("ufo", StringUtil.format("%d %s挂机类型异常，更新为试玩", gameDetailBean.getIGameID(), gameDetailBean.getSzGameName()));
                        mUfoPlayType = 2;
                    } else if (mUfoPlayType == 2 && gameDetailBean.zennoRioInfo == null) {
                        GULog.w("ufo", StringUtil.format("%d %s试玩类型异常，更新为挂机", gameDetailBean.getIGameID(), gameDetailBean.getSzGameName()));
                        mUfoPlayType = 3;
                    }
                    // The field itself was corrected above, so later uses see the fixed type too.
                    // Only one branch runs: a 3 whose leaseZennoRioInfo is null becomes 2 and is
                    // not checked again against zennoRioInfo in the same call.
                    return mMvpDelegate.queryModel().req().getChannelGameApkInfo(
                            // 使用内部正确的 UfoPlayType
                            mUfoPlayType,
                            gameDetailBean.getIGameType(),
                            mGameID,
                            GamerProvider.providerMonitor().getCompleteChannel())
                            .map(new ResponseConvert<>())
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChannelGameApkInfoBean>>() {
                                @Override
                                public Observable<? extends ChannelGameApkInfoBean> call(Throwable throwable) {
                                    // 请求失败时继续使用默认包
                                    return Observable.just(null);
                                }
                            }).map(channelGameApkInfoBean -> {
                                // A null item (request failed) or an empty result keeps the
                                // package info that came with the detail.
                                if (channelGameApkInfoBean == null || channelGameApkInfoBean.isEmpty()) {
                                    // 渠道包请求异常/无渠道包则返回默认包
                                    return gameDetailBean;
                                } else {
                                    // 更新为渠道包
                                    GULog.i("ufo", StringUtil.format("%d %s更新为渠道包下载信息：%s", gameDetailBean.getIGameID(), gameDetailBean.getSzGameName(), JsonUtil.toJson(channelGameApkInfoBean)));
                                    // Updates the same bean in place, so the package info it emits
                                    // is the channel one.
                                    gameDetailBean.updateApkInfo(channelGameApkInfoBean);
                                    return gameDetailBean;
                                }
                            });
                } else {
                    GULog.i("ufo", StringUtil.format("%d %s未开启下载，不查询渠道包下载信息", gameDetailBean.getIGameID(), gameDetailBean.getSzGameName()));
                    return Observable.just(gameDetailBean);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<GameDetailBean>() {

            // 将初始的<br>转成\n的格式返回
            @Override
            public void onNext(GameDetailBean gameDetailBean) {
                // The description is stored with line breaks already converted; reserveGame copies
                // this converted text onto the bean it refetches.
                gameDetailBean.setSzGameDesc(gameDetailBean.getSzGameDesc().replace("<br>", "\n"));
                // Stored before the view is told, so any presenter call the view makes in response
                // already sees the loaded detail.
                mGameDetailBean = gameDetailBean;
                mMvpDelegate.queryView().setRecommendDetail(mGameDetailBean);
            }

            @Override
            public void onErrorHappen(HttpRespError httpRespError) {
                // Server errors get only the default handling; unlike network errors below, the
                // view is not told.
                super.onErrorHappen(httpRespError);
            }

            @Override
            protected void onNetworkError(Throwable e, int errorType) {
                super.onNetworkError(e, errorType);
                // Lets the view show its network failure state after the default handling.
                mMvpDelegate.queryView().networkError();
            }
        }));
    }

    @Override
    public void prepareAppDist() {
        // Does nothing until detail is loaded and marked download-valid; download() then returns
        // early because the controller stays null.
        if (mGameDetailBean != null && mGameDetailBean.isDownloadValid()) {
            mAppDistManager = AppDistManager.get(LibraryHelper.getAppContext());
            // The listener's prepareDownLoad calls prepareAppDistInner, so the profile and
            // controller only exist once the manager makes that callback.
            mAppDistManager.startInit(createDownLoadManagerListener());
            // Resets the button to its initial state before applying the general download UI.
            mMvpDelegate.queryView().setDownloadButtonInit();
            mMvpDelegate.queryView().setDownloadButtonUI();
        }
    }

    /**
     * Returns the cached listener if one exists, so repeated prepareAppDist calls hand the same
     * instance to startInit.
     */
    private IDownloadManagerListener createDownLoadManagerListener() {
        if (mDownLoadManagerListener == null) {
            mDownLoadManagerListener = new IDownloadManagerListener() {
                @Override
                public void prepareDownLoad() {
                    prepareAppDistInner();
                }

                @Override
                public void downloadHandle(int msgWhat, Object msgObj) {
                    // Only message code 10 is handled, carrying the required space as an int;
                    // other codes are ignored.
                    switch (msgWhat) {
                        // 下载所需空间
                        case 10:
                            int needSpace = (int) msgObj;
                            // The int is widened to the float parameter.
                            popupDialogIfFreeSpaceNotEnough(needSpace);
                            break;
                    }
                }
            };
        }
        return mDownLoadManagerListener;
    }

    /**
     * Forwards every state entry to showUIWithState, casting the context to the profile; leaving a
     * state does nothing.
     */
    private IStateObserver createStateObserver() {
        if (mStateObserver == null) {
            mStateObserver = new IStateObserver() {
                @Override
                public void onEnterState(AppDistState currentState, Object context) {
                    // while enter new state, need call show ui
                    showUIWithState(currentState, (AppDistProfile) context);
                }

                @Override
                public void onLeaveState(AppDistState currentState, Object context) {

                }
            };
        }
        return mStateObserver;
    }

    private void prepareAppDistInner() {
        // The file suffix comes from the download URL; with package "com.example.game" and suffix
        // "apk", the file name passed below is "com.example.game.apk".
        FileType fileType = FileType.parseFilePath(mGameDetailBean.getDownloadUrl());
        mAppDistProfile = mAppDistManager.getProfile(
                mGameDetailBean.getDownloadUrl(),
                mGameDetailBean.getPackageName() + "." + fileType.getFileSuffix(),
                mGameDetailBean.getPackageName(),
                mGameDetailBean.getApkVersionName(),
                mGameDetailBean.getDownloadFileMd5(),
                mGameDetailBean.getOriginApkMd5(),
                0
        );
        // Requested under the key from generateRequestKey, e.g. "GameRecommendDetailPres@1024" for
        // game 1024, which download() reuses for clickDown.
        mAppDistController = mAppDistManager.requestController(
                generateRequestKey(),
                mAppDistProfile
        );
        if (mAppDistController != null) {
            // Shows the controller's current state right away, before the observer exists, so a
            // controller already mid-download is reflected without waiting for the next state
            // change.
            showUIWithState(mAppDistController.currentState(), mAppDistController.getProfile());
            if (mAppDistController != null) {
                mAppDistController.addObserver(createStateObserver());
                // The waiting-for-user callback ignores whether it timed out.
                mAppDistController.addWaitingForUserListener(isTimeout -> {
                });
                mAppDistController.addStateExtraAction(AppDistState.DownloadFileReady,
                        new DownloadCompleteExtraAction(mGameID));
                // Set before action() so that Downloading updates already have the total size for
                // the progress text.
                mApkSize = mGameDetailBean.getGameSize();
                // Starts or advances the controller's state machine; from here on updates arrive
                // through the observer.
                mAppDistController.action();
            }
        }
    }

    private void showUIWithState(AppDistState state, AppDistProfile profile) {
        GULog.w(TAG, "showUIWithState state: " + state
                + ", file state: " + profile.fileState
                + ", finish: " + profile.finishLoad
                + ", packageName: " + profile.packageName);
        // All view calls are posted to the main thread, as state entries also come through the
        // observer.
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                switch (state) {
                    case Profiling:
                        mMvpDelegate.queryView().setDownloadButtonProfiling();
                        break;
                    // Entering ProfileReady picks the button from the file's state: completed
                    // shows the total length, installed shows installed, anything else the initial
                    // button.
                    case ProfileReady:
                        mMvpDelegate.queryView().setDownloadButtonUI();
                        if (DownloadFileState.Completed == profile.fileState) {
                            mMvpDelegate.queryView().setDownloadButtonCompleted(profile.totalLength);
                        } else if (DownloadFileState.Installed == profile.fileState) {
                            mMvpDelegate.queryView().setDownloadButtonInstalled();
                        } else {
                            mMvpDelegate.queryView().setDownloadButtonInit();
                        }
                        break;
                    case Downloading:
                        // Total comes from mApkSize and the received part from getSizeFormat's
                        // value and unit; if that returns (12.5, "MB") for a 100 MB package the
                        // text is "12.5MB/100.0MB".
                        String totalSize = String.format(Locale.getDefault(), "%.1f", (mApkSize / (1024 * 1024))) + "MB";
                        Pair<Float, String> receiveSizeContainsUnit = AppDistUtil.getSizeFormat(profile.receiveSize);
                        String downloadSize = String.format(Locale.getDefault(), "%.1f", receiveSizeContainsUnit.first)
                                + receiveSizeContainsUnit.second + "/" + totalSize;
                        mMvpDelegate.queryView().setDownloadProgress(profile.downloadPercentage, downloadSize);
                        break;
                    case DownloadPaused:
                        mMvpDelegate.queryView().setDownloadButtonPaused(profile.downloadPercentage);
                        break;
                    case DownloadFileReady:
                        mMvpDelegate.queryView().setDownloadButtonVerifying();
                        break;
                    case Transforming:
                        mMvpDelegate.queryView().setDecryptProcess(profile.transformPercentage);
                        break;
                    case AppFileReady:
                        mMvpDelegate.queryView().setDownloadButtonCompleted(profile.totalLength);
                        break;
                    case InstalledReady:
                        mMvpDelegate.queryView().setDownloadButtonInstalled();
                        break;
                    case WaitDownload:
                        mMvpDelegate.queryView().setDownLoadButtonWaiting();
                        break;
                    // The generic message is used unless the profile carries an exception, in
                    // which case its code and display text are joined as "code:text".
                    case ExceptionGot:
                        String errorMsg = "下载失败，请重试";
                        if (profile.exception != null) {
                            errorMsg = profile.exception.getErrCode() + ":" + profile.exception.getErrShow();
                        }
                        mMvpDelegate.queryView().setDownloadButtonDownloadFailed(errorMsg);
                        break;
                    // clear() detaches the observer and drops the controller, then prepareAppDist
                    // starts a new one if the detail is still download-valid; the case then falls
                    // into default, which does nothing.
                    case RemoveDownload:
                        // 删除记录后重新初始化下载
                        clear();
                        prepareAppDist();
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void clear() {
        if (mAppDistController != null) {
            mAppDistController.removeObserver(createStateObserver());
        }
        mStateObserver = null;
        mDownLoadManagerListener = null;
        mAppDistController = null;
    }

    @Override
    public void download() {

        // A tap before any preparation starts it; the controller only appears after the manager
        // calls prepareDownLoad, and if that has not happened by the next check the tap does
        // nothing.
        if (mAppDistController == null) {
            prepareAppDist();
        }
        if (mAppDistController == null) {
            return;
        }
        // The offline check applies only to ProfileReady and DownloadPaused, the states a tap
        // would start or resume from; in other states the tap goes straight to clickDown.
        if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())
                && (mAppDistController.inState(AppDistState.ProfileReady) || mAppDistController.inState(AppDistState.DownloadPaused))) {
            mMvpDelegate.queryView().showOneButtonDialog("无网络，请检测网络设置", null);
            return;
        }
        // On mobile data from those same states, the download starts only after the user confirms
        // the dialog.
        if (NetworkUtil.isMobileConnected(LibraryHelper.getAppContext())
                && (mAppDistController.inState(AppDistState.ProfileReady) || mAppDistController.inState(AppDistState.DownloadPaused))) {
            LibraryHelper.showToast("未连接WiFi下载，请注意流量消耗～");
            mMvpDelegate.queryView().showTwoButtonDialog("确认使用移动网络下载？", null, new GamerCommonDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(GamerCommonDialog dialog, Object obj) {
                    dialog.dismiss();
                    // Only a start from ProfileReady is tracked, so resuming a paused download is
                    // not counted as a new start.
                    if (mAppDistController.inState(AppDistState.ProfileReady)) {
                        reportStartDownload();
                    }
                    // Uses the same profile, icon, name, size and request key as the direct path
                    // below.
                    AppDistManager.get(LibraryHelper.getAppContext()).clickDown(mAppDistProfile, mGameDetailBean.getSzGameIcon(), mGameDetailBean.getSzGameName(), mApkSize, generateRequestKey());
                }
            });
            return;
        }
        if (mAppDistController.inState(AppDistState.ProfileReady)) {
            reportStartDownload();
        }
        AppDistManager.get(LibraryHelper.getAppContext()).clickDown(mAppDistProfile, mGameDetailBean.getSzGameIcon(), mGameDetailBean.getSzGameName(), mApkSize, generateRequestKey());
    }

    private void reportStartDownload() {
        new TrackBuilder()
                .eventType("1")
                .eventName("GameDetailPageActivity_Download_Button")
                .eventArg("game_id", String.valueOf(mGameID))
                .track();
    }

    /**
     * Posted to the main thread because it opens a view dialog and is reached from the manager's
     * downloadHandle callback.
     */
    private void popupDialogIfFreeSpaceNotEnough(float needSpace) {
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                mMvpDelegate.queryView().showOneButtonDialog("手机存储空间不足",
                        "当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。");
            }
        });
    }

    @Override
    public void focusOrUnFocusGame() {
        // Chooses follow or unfollow from the cached flag, so mGameDetailBean must already be
        // loaded.
        if (mGameDetailBean.iFocused == 0) {
            //关注
            addSubscription(mMvpDelegate.queryModel().req().focusGame(mGameID, 0).map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError httpRespError) {
                            // A null error is only logged; a non-null one gets the default
                            // handling.
                            if (httpRespError == null) {
                                GULog.w(TAG, "focusOrUnFocusGame onErrorHappen");
                            } else if (httpRespError instanceof HttpRespError) {
                                super.onErrorHappen(httpRespError);
                            } else {
                                LibraryHelper.showToast("关注游戏失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // The flag changes only on success, so the next tap toggles back to
                            // unfollow.
                            mGameDetailBean.iFocused = 1;
                            mMvpDelegate.queryView().setGameFocused(true);
                            LibraryHelper.showToast("关注成功");
                            // Follow is reported with code "22" and tracked with action "1";
                            // unfollow below uses "23" and "2".
                            GameSpeakReporter.build("", "22", "4", "").gameId(String.valueOf(mGameID)).consume("0").report();
                            new TrackBuilder("game_follow", "4")
                                    .eventArg("action", "1")
                                    .eventArg("page_source", "2")
                                    .eventArg("game_id", String.valueOf(mGameID)).track();
                        }
                    }));
        } else {
            //取关
            addSubscription(mMvpDelegate.queryModel().req().unFocusGame(mGameID, 0).map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError httpRespError) {
                            if (httpRespError instanceof HttpRespError) {
                                super.onErrorHappen(httpRespError);
                            } else {
                                LibraryHelper.showToast("取消关注失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // Cleared only on success so a failed unfollow leaves the page showing
                            // the game as followed.
                            mGameDetailBean.iFocused = 0;
                            mMvpDelegate.queryView().setGameFocused(false);
                            LibraryHelper.showToast("取消关注");
                            GameSpeakReporter.build("", "23", "4", "").gameId(String.valueOf(mGameID)).consume("0").report();
                            new TrackBuilder("game_follow", "4")
                                    .eventArg("action", "2")
                                    .eventArg("page_source", "2")
                                    .eventArg("game_id", String.valueOf(mGameID)).track();
                        }
                    }));
        }

    }

    @Override
    public void focusGame() {
        // Returns early when already followed. Otherwise it sends the follow request without a
        // main-thread hop and changes neither iFocused nor the view.
        if (mGameDetailBean.iFocused == 1) {
            return;
        }
        //关注
        addSubscription(UfoModel.get().req().focusGame(mGameID, 0)
                .subscribeOn(Schedulers.io()).map(new ResponseConvert<>()).subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                    }
                }));

    }

    @Override
    public void gameAppointmentReminder(long iGameID) {
        // On success iReserved becomes 1, the view is refreshed and an event with value 1 is
        // posted; the unreminder method below mirrors this with 0.
        addSubscription(mMvpDelegate.queryModel().req().gameAppointmentReminder(iGameID, 0).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {


                    @Override
                    public void onNext(Void aVoid) {

                        mGameDetailBean.iReserved = 1;

                        mMvpDelegate.queryView().appointCloseBetaResult(mGameDetailBean);
                        LibraryHelper.postEvent("CLOSE_BETA_REMIND_SWITCH", 1);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        // -11000: 未绑定手机号
                        if (httpRespError != null && httpRespError.getErrCode() == -11000) {
                            // Error -11000 opens the phone binding page instead of the default
                            // error handling, and the view is not refreshed.
                            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage("neicetixing"), "绑定手机号"))
                                    .go(mMvpDelegate.queryView().getContext());
                        } else {
                            super.onErrorHappen(httpRespError);
                            // Refreshes the view with the unchanged bean so its reminder switch
                            // matches the stored state.
                            mMvpDelegate.queryView().appointCloseBetaResult(mGameDetailBean);
                        }

                    }
                }));
    }

    @Override
    public void gameUnappointmentReminder(long iGameID) {
        // Same flow as gameAppointmentReminder, setting iReserved and the posted event value to 0.
        addSubscription(mMvpDelegate.queryModel().req().gameUnappointmentReminder(iGameID, 0).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onNext(Void aVoid) {

                        mGameDetailBean.iReserved = 0;
                        mMvpDelegate.queryView().appointCloseBetaResult(mGameDetailBean);
                        LibraryHelper.postEvent("CLOSE_BETA_REMIND_SWITCH", 0);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        if (httpRespError != null && httpRespError.getErrCode() == -11000) {
                            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage(""), "绑定手机号"))
                                    .go(mMvpDelegate.queryView().getContext());
                        } else {
                            super.onErrorHappen(httpRespError);
                            mMvpDelegate.queryView().appointCloseBetaResult(mGameDetailBean);
                        }
                    }
                }));
    }

    @Override
    public void reserveGame(long gameId) {
        // Progress is shown here and hidden again in both callbacks.
        mMvpDelegate.queryView().showLoadProgress(true);
        // The reserve response is not passed through ResponseConvert; whatever it returns, the
        // game detail is then fetched again, and only that detail response is converted and
        // checked.
        addSubscription(mMvpDelegate.queryModel().req().reverseGame(gameId, 0)
                .flatMap(new Func1<Response<HttpResp<Void>>, Observable<Response<HttpResp<GameDetailRequestBean>>>>() {
                    @Override
                    public Observable<Response<HttpResp<GameDetailRequestBean>>> call(Response<HttpResp<Void>> httpRespResponse) {
                        return mMvpDelegate.queryModel().req().getGameDetail(gameId, 0);
                    }
                })
                .map(new ResponseConvert<>())
                .flatMap(new Func1<GameDetailRequestBean, Observable<GameDetailBean>>() {
                    @Override
                    public Observable<GameDetailBean> call(GameDetailRequestBean gameDetailBeanRequestBean) {
                        return Observable.just(gameDetailBeanRequestBean.game);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<GameDetailBean>() {

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {

                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (httpRespError == null) {
                            GamerProvider.provideLib().showToastMessage("预约失败");
                        } else if (httpRespError.getErrCode() == -11000) {
                            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage(""), "绑定手机号"))
                                    .go(mMvpDelegate.queryView().getContext());
                        } else {
                            super.onErrorHappen(httpRespError);
                        }
                        // Every error path ends by reporting a failed reservation to the view.
                        mMvpDelegate.queryView().appointGameResult(false);

                    }

                    @Override
                    public void onNext(GameDetailBean gameDetailBeanNew) {

                        // Success opens a floating dialog on the activity from PermissionUtil,
                        // dimmed behind and closed only by its OK button.
                        XToast xToast = new XToast(PermissionUtil.getActivity());
                        xToast.setView(com.tencent.gamereva.R.layout.dialog_appointment_success)
                                .setOutsideTouchable(false)
                                .setBackgroundDimAmount(0.5f)
                                .setOnClickListener(com.tencent.gamereva.R.id.ok_btn, new XToast.OnClickListener<GUThemeButton>() {
                                    @Override
                                    public void onClick(XToast toast, GUThemeButton view) {
                                        toast.cancel();
                                    }
                                })
                                .show();


                        // The refetched bean's description has not had its "<br>" tags converted,
                        // so the converted text from the current bean is copied over before it is
                        // replaced.
                        gameDetailBeanNew.setSzGameDesc(mGameDetailBean.getSzGameDesc());
                        mGameDetailBean = gameDetailBeanNew;
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().appointGameResult(true);
                        // The follow state is re-read from the refreshed bean so the follow button
                        // matches the server.
                        mMvpDelegate.queryView().setGameFocused(mGameDetailBean.iFocused == 1);
                        new TrackBuilder("gamepage_reservation_success", "1")
                                .eventArg("game_id", String.valueOf(gameId))
                                .track();

                    }
                }));
    }

    @Override
    public void cancelReserveGame(long gameId) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().req().cancelReverseGame(gameId, 0).subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        if (httpRespError == null) {
                            GamerProvider.provideLib().showToastMessage("取消预约失败");
                        } else if (httpRespError.getErrCode() == -11000) {
                            Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage(""), "绑定手机号"))
                                    .go(mMvpDelegate.queryView().getContext());
                        } else {
                            super.onErrorHappen(httpRespError);
                        }
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().cancelAppointGameResult(false);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        GamerProvider.provideLib().showToastMessage("已取消预约");
                        // Only the local flag changes on success; unlike reserveGame, the detail
                        // is not refetched.
                        mGameDetailBean.iSubscribed = 0;
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().cancelAppointGameResult(true);

                    }
                }));
        // Unlike the reserve event, this is tracked when the request is sent, whatever the outcome.
        new TrackBuilder("gamepage_reservation_cancel", "1")
                .eventArg("game_id", String.valueOf(gameId))
                .track();

    }

    @Override
    public void getUserShareToken(Context context, GameDetailBean gameDetailBean, int shareType, Activity activity) {
        // A share token is fetched first because the share URL is built from it; without one no
        // dialog opens.
        addSubscription(mMvpDelegate.queryModel().req().getUserShareToken().subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ShareToken>() {

                    @Override
                    public void onNext(ShareToken shareToken) {
                        ShareDialog.create(context, 0, createShareContentBean(gameDetailBean, shareToken.token), activity, new ShareManager.OnShareResultListener() {
                            @Override
                            public void shareSuccess(int channelType) {

                                // Success, failure and cancel are each tracked the same way, with
                                // only the channel recorded.
                                trackShare(channelType);
                            }

                            @Override
                            public void shareFailed(int channelType, String msg) {

                                trackShare(channelType);
                            }

                            @Override
                            public void shareCanceled(int channelType) {

                                trackShare(channelType);
                            }
                        }).show();
                    }
                }));
    }

    private ShareContentBean createShareContentBean(GameDetailBean gameDetailBean, String token) {

        // For a game named "Foo" the title is "我正在先锋玩Foo,一起来玩吧！".
        StringBuilder szTitle = new StringBuilder("我正在先锋玩");
        szTitle.append(gameDetailBean.getSzGameName());
        szTitle.append(",一起来玩吧！");

        StringBuilder szDesc = new StringBuilder("");
        // The score part is added only when a share score exists, e.g. "8.5分 | ".
        if (gameDetailBean.getShareScore() != null) {
            szDesc.append(gameDetailBean.getShareScore());
            szDesc.append("分");
            szDesc.append(" | ");
        }

        // Pipes in the tags are spaced out, so "RPG|Action" becomes "RPG | Action" and, with the
        // score above, the description reads "8.5分 | RPG | Action".
        szDesc.append(gameDetailBean.getSzGameTags().replaceAll("\\|", " | "));

        // The arguments are positional; the title and description strings are repeated across
        // several slots.
        return new ShareContentBean(gameDetailBean.getSzGameIcon(),
                gameDetailBean.getSzGameIcon(),
                com.tencent.gamereva.R.mipmap.icon_no_corner,
                "",
                gameDetailBean.getShareUrl(token),
                szTitle.toString(),
                szDesc.toString(),
                szTitle.toString(),
                szTitle.toString(),
                szDesc.toString(),
                szTitle.toString(),
                "发现一个好游戏，一起来玩吧！",
                szDesc.toString());

    }

    private void trackShare(int shareType) {
        // Page source "1" is used here, whereas the follow events use "2".
        new TrackBuilder("frame_share", "1")
                .eventArg("action", String.valueOf(shareType))
                .eventArg("page_source", "1")
                .eventArg("game_id", String.valueOf(mGameID))
                .track();
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        // Must run before subscribe and any request, as every path reads the delegate.
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        // Goes through the delegate's presenter rather than calling the method directly.
        mMvpDelegate.queryPresenter().getRecommendDetail();
        // The daily open report is sent only for logged-in users, since its stored date is keyed
        // by account id.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            reportUserActionCount();
        }
    }

    @Override
    public String generateRequestKey() {
        // Concatenates TAG and the game id, so each game gets its own controller key.
        return TAG + "@" + mGameID;
    }

    public void reportUserActionCount() {
        // The last reported day is stored per account; it is empty before the first successful
        // report.
        String dateStr = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "key_user_open_app_date", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = simpleDateFormat.format(Calendar.getInstance().getTime());
        // Reports only when the stored day differs from today's "yyyy-MM-dd" string.
        if (!dateStr.equals(date)) {
            //请求上报用户打开app数据
            addSubscription(mMvpDelegate.queryModel().req().reportUserActionCount(new UserActionReportBean(1))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<Response<HttpResp<Void>>>() {
                        @Override
                        public void onNext(Response<HttpResp<Void>> response) {
                            // The raw response is checked here because it is not passed through
                            // ResponseConvert; the day is saved only when errCode is 0, so a
                            // failed report is retried on a later subscribe the same day.
                            if (response != null && response.body() != null && response.body().getErrCode() == 0) {
                                GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(), "key_user_open_app_date", date);
                                GULog.i(TAG, "用户今日首次打开app上报成功！:" + date);
                            }
                        }
                    }));
        }

    }
}

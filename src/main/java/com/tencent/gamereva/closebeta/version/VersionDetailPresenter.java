/*
 * Runs a screen that shows one product version, keyed by the product and version ids passed to the
 * constructor. getVersionDetailInfo loads the version detail and stores it in mVersionDetail. Its
 * status then picks the recruit, test or ended layout, and nearly every other method reads that
 * shared bean. The rest of the class handles the follow-up steps: signing the agreement, photo and
 * face verification, joining recruitment, the task list, and grabbing a download slot. For a
 * locally installed package, prepareAppDist gets an AppDistController, and its state changes come
 * back through onEnterState to redraw the download button. connect must run before anything else,
 * because every method reaches the view and model through mMvpDelegate.
 */
package com.tencent.gamereva.closebeta.version;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamereva.zennorio.ZennoRioEntry;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.mirora.model.bean.FaceKeyBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.mirora.model.bean.VersionJoinApplyBean;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.mirora.model.bean.ZxUserInfoBean;
import com.tencent.gamereva.router.Router;
import com.tencent.gamereva.userinfo.UserInfoModel;
import com.tencent.gamermm.apkdist.AppDistLog;
import com.tencent.gamermm.apkdist.controller.AppDistController;
import com.tencent.gamermm.apkdist.controller.AppDistManager;
import com.tencent.gamermm.apkdist.controller.AppDistProfile;
import com.tencent.gamermm.apkdist.controller.AppDistState;
import com.tencent.gamermm.apkdist.controller.AppDistUtil;
import com.tencent.gamermm.apkdist.controller.IAppDistKeyGenerator;
import com.tencent.gamermm.apkdist.controller.IDownloadManagerListener;
import com.tencent.gamermm.apkdist.controller.IStateExtraAction;
import com.tencent.gamermm.apkdist.controller.IStateObserver;
import com.tencent.gamermm.apkdist.download.DownloadException;
import com.tencent.gamermm.apkdist.download.download.DownloadFileType;
import com.tencent.gamermm.apkdist.transform.TransformException;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.image.ImageItemWrapperBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.gamermm.upload.UploadManager;
import com.tencent.gamermm.upload.bean.LocalPicPathBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements IAppDistKeyGenerator so its download controller request has one key per product and
 * version. Implements IStateObserver so the controller reports state changes back to
 * setDownloadButtonUI.
 */
public class VersionDetailPresenter extends GamerPresenter implements VersionDetailContract.Presenter, IAppDistKeyGenerator<String>, IStateObserver {
    private static final String TAG = "VersionDetailPresenter";

    /**
     * Set inside the prepareDownLoad callback of prepareAppDist. It is null before that callback
     * runs and after clear(). downloadGameFile and popupDialogIfFreeSpaceNotEnough read it without
     * a null check, so they depend on that callback having run.
     */
    private AppDistController mAppDistController;
    /**
     * Built only while null. Later prepareAppDist calls reuse the same profile, even if the
     * download url in mVersionDetail has changed since. clear() does not reset it, and
     * refreshOnResume treats a non-null profile as the sign that distribution was set up before.
     */
    private AppDistProfile mAppDistProfile;
    /**
     * Holds the listener handed to AppDistManager.startInit; clear() sets it to null.
     */
    private IDownloadManagerListener mDownLoadManagerListener;
    private long mProductId;
    private long mVersionId;
    /**
     * The latest detail bean. onNext replaces it, and an error whose result carries a bean
     * replaces it too. It is null until the first response. Most public methods dereference it
     * without a check, so they must only be reached after a load has finished.
     */
    private VersionDetailBean mVersionDetail;
    /**
     * Zero-based page index for VersionTaskHelper. It is reset to 0 for a non-read-more request
     * and incremented after each successful page.
     */
    private int mTaskPageNum = 0;
    /**
     * Package-private and assigned only in connect. Every view and model access in this class goes
     * through it.
     */
    GamerMvpDelegate<UfoModel, VersionDetailContract.View, VersionDetailContract.Presenter> mMvpDelegate;
    /**
     * Filled by a successful getZxUserInfo. getFaceKey(true) reads its name, id and phone fields,
     * so that call needs this set first.
     */
    private ZxUserInfoBean mZxUserInfoBean;

    /**
     * Only stores the ids. No request starts until subscribe runs, and both ids also form the
     * download request key and the local file name.
     */
    public VersionDetailPresenter(long productId, long versionId) {
        mProductId = productId;
        mVersionId = versionId;
    }

    @Override
    public void connect(GamerMvpDelegate delegate) {
        this.mMvpDelegate = delegate;
    }

    @Override
    public void subscribe() {
        // The first load of the screen. Its onNext decides which other requests follow, depending
        // on the version status.
        getVersionDetailInfo();
    }

    @Override
    public VersionDetailBean provideVersionDetail() {
        return mVersionDetail;
    }

    /**
     * Handles the results of pages this presenter or its view opened. 8192 is the code signSecret
     * passes to goBindPhonePage. 8193 leads to goNameAuthEditPage with 8194, which leads to
     * setUserNameAuth. In the same way, 8195 leads to 8196 and then setUserSpecialAuth. Except for
     * 8197, each branch acts only on resultCode -1, which is Activity.RESULT_OK.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Fetched once before branching. It is only used by the two picker branches, which open
        // the crop or edit page.
        VersionDetailContract.View view = mMvpDelegate.queryView();
        // Code 4359 returns before any other branch is tested, so no result under that code
        // triggers anything.
        if (requestCode == 4359) {
            return;
        }
        if (requestCode == 8192 && resultCode == -1) {
            // Refreshes the cached user info before reloading, so the reload sees the newly bound
            // phone.
            UserInfoModel.get().refreshMyInfo();
            getVersionDetailInfo();
        } else if (requestCode == 8193 && resultCode == -1) {
            if (data != null) {
                // Only the first picked image moves on to the edit page; any extra selections are
                // dropped.
                ArrayList<ImageItemWrapperBean> resultList = data.getParcelableArrayListExtra("data");
                if (resultList != null && resultList.size() > 0) {
                    view.goNameAuthEditPage(resultList.get(0).path, 8194);
                }
            }
        } else if (requestCode == 8194 && resultCode == -1) {
            if (data != null) {
                // The edit page returns its output path in the "param.pic.crop.out.path" extra. A
                // null intent skips the upload.
                setUserNameAuth(data.getStringExtra("param.pic.crop.out.path"));
            }
        } else if (requestCode == 8195 && resultCode == -1) {
            if (data != null) {
                ArrayList<ImageItemWrapperBean> resultList = data.getParcelableArrayListExtra("data");
                if (resultList != null && resultList.size() > 0) {
                    view.goSpecialAuthEditPage(resultList.get(0).path, 8196);
                }
            }
        } else if (requestCode == 8196 && resultCode == -1) {
            if (data != null) {
                // Unlike setUserNameAuth, setUserSpecialAuth rejects an empty path with a toast
                // before building the upload.
                setUserSpecialAuth(data.getStringExtra("param.pic.crop.out.path"));
            }
        } else if (requestCode == 8197) {
            // A RESULT_OK face page reports success to the server. Any other result only shows the
            // page's "zx_result_ret_msg" text, and only when it is non-empty.
            if (resultCode == -1) {
                setFaceAuth();
            } else if (data != null) {
                String retMsg = data.getStringExtra("zx_result_ret_msg");
                if (!TextUtils.isEmpty(retMsg)) {
                    GamerProvider.provideLib().showToastMessage(retMsg);
                }
            }
        } else if (Router.matchRequestCode(requestCode, "mirora://native.page.BugSubmit") || requestCode == 8198) {
            getVersionTaskList(false, false);
        }
    }

    @Override
    public void getVersionDetailInfo() {
        // Public form with no follow-up callback.
        getVersionDetailInfo(null);
    }

    /**
     * Fetches the detail, sets up the panel for the current status, then calls the optional
     * callback at the end of onNext. The callback is not called on any error path.
     * raceDownloadQualification relies on this, so checkAppNewVersion runs only after the
     * refreshed detail has rebuilt the view.
     */
    private void getVersionDetailInfo(Action0 onGetVersionDetailFunc) {
        mMvpDelegate.queryView().showLoadProgress(true);
        // The request runs on the io scheduler, and ResponseConvert unwraps the response body. The
        // flatMap below may add a second request. Results are delivered on the main thread.
        addSubscription(mMvpDelegate.queryModel().req()
                .getVersionRx(mProductId, mVersionId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .flatMap(new Func1<VersionDetailBean, Observable<VersionDetailBean>>() {
                    @Override
                    public Observable<VersionDetailBean> call(VersionDetailBean bean) {
                        // Limited public tests need the QQ binding state, so the user's info is
                        // fetched and its iBindQQ is copied into pBindQQ before the bean is
                        // emitted. If that extra fetch fails, the whole load fails.
                        if (bean.isLimitPublicTest()) {
                            return UserInfoModel.get().getMyInfo().map(new Func1<MyInfoBean, VersionDetailBean>() {
                                @Override
                                public VersionDetailBean call(MyInfoBean myInfoBean) {
                                    bean.pBindQQ = myInfoBean.iBindQQ;
                                    return bean;
                                }
                            });
                        } else {
                            return Observable.just(bean);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<VersionDetailBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        // Every error-code case hides the progress first, because no other path in
                        // this method hides it after a failed response.
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("获取版本详情失败");
                        } else {
                            // A failed response can still carry a detail bean as its result. When
                            // it does, the bean is stored and the panel is drawn before the error
                            // code is handled. The cast assumes the result is a VersionDetailBean.
                            mVersionDetail = (VersionDetailBean) e.getResult();
                            if (mVersionDetail != null) {
                                mMvpDelegate.queryView().setupVersionPanel(mVersionDetail);
                            }
                            // -9518 shows the message and exits the page. -9544 and -9545 only
                            // change the view while the version is in recruit status 2 to 4; in
                            // other statuses they show nothing. Any other code shows the message
                            // and the server-error state.
                            switch (e.getErrCode()) {
                                case -9518:
                                    GamerProvider.provideLib().showToastMessage(e.getMessage());
                                    mMvpDelegate.queryView().exit(true);
                                    break;
                                case -9544: //不满足报名资格
                                    if (mVersionDetail != null && inRecruitState(mVersionDetail)) {
                                        // Uses the same setupRecruitView arguments as the -9545
                                        // case. The only difference is the follow-up prompt:
                                        // recruit qualification here, phone binding there.
                                        mMvpDelegate.queryView().setupRecruitView(mVersionDetail, false, false, false);
                                        mMvpDelegate.queryView().showNeedRecruitQualification();
                                    }
                                    break;
                                case -9545:
                                    if (mVersionDetail != null && inRecruitState(mVersionDetail)) {
                                        mMvpDelegate.queryView().setupRecruitView(mVersionDetail, false, false, false);
                                        mMvpDelegate.queryView().showNeedBindPhoneInRecruit();
                                    }
                                    break;
                                default:
                                    GamerProvider.provideLib().showToastMessage(e.getMessage());
                                    mMvpDelegate.queryView().serverLogicError();
                            }
                        }
                    }

                    @Override
                    protected void onNetworkError(Throwable e, int type) {
                        // The superclass handling runs first, then the view switches to its
                        // network-error state.
                        super.onNetworkError(e, type);
                        mMvpDelegate.queryView().networkError();
                    }

                    @Override
                    public void onNext(VersionDetailBean versionDetailBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);

                        // Stored before any view call, because the methods these branches trigger
                        // read the field rather than the local bean.
                        mVersionDetail = versionDetailBean;
                        VersionDetailContract.View view = mMvpDelegate.queryView();
                        view.setupVersionPanel(versionDetailBean);

                        // The -9544 and -9545 pre-check codes arrive here as fields of a
                        // successful response and show the same prompts as the matching error
                        // codes. Any other value loads the recruit task linked from szQuesUrl.
                        if (inRecruitState(mVersionDetail)) {
                            if (mVersionDetail.iPreCheckResult == -9544) {
                                mMvpDelegate.queryView().showNeedRecruitQualification();
                            } else if (mVersionDetail.iPreCheckResult == -9545) {
                                mMvpDelegate.queryView().showNeedBindPhoneInRecruit();
                            } else {
                                getRecruitInfo(mVersionDetail.szQuesUrl);
                            }

                        } else if (inTestState(mVersionDetail)) {

                            view.showLoadProgress(false);

                            // passPreCheck is false only for -9544 and -9545. passAuth then
                            // chooses between the test view and the verification view.
                            if (passPreCheck(versionDetailBean)) { //满足报名资格
                                if (VersionDetailUtils.passAuth(versionDetailBean)) {
                                    view.setupTestView(versionDetailBean, false);

                                    if (versionDetailBean.isInTest) {
                                        //用户通过审核并且是测试用户，就去获取版本任务
                                        getVersionTaskList(false, false);
                                    }

                                    // A nonzero game type or cloud flag means the cloud branch.
                                    // Only iUseZennoRio == 1 sets up play, so a nonzero game type
                                    // with the cloud flag off shows no play button.
                                    if (versionDetailBean.iGameType != 0 || versionDetailBean.iUseZennoRio != 0) { //云游
                                        // Inside the cloud branch, only iUseZennoRio 1 leads to
                                        // play. With limit type 1, a user not yet in the test is
                                        // offered the grab-qualification prompt instead of play.
                                        if (versionDetailBean.iUseZennoRio == 1) {
                                            if (versionDetailBean.iPublicTestLimitType == 1) {
                                                if (versionDetailBean.isInTest) {
                                                    view.setZennoRioVersionPlay(versionDetailBean);
                                                } else {
                                                    view.prepareGrabDownloadQualification(versionDetailBean);
                                                }
                                            } else {
                                                view.setZennoRioVersionPlay(versionDetailBean);
                                            }
                                        }
                                    } else {
                                        // Local-package branch. With limit type 0, download is
                                        // prepared only when a url exists, and no url shows
                                        // nothing. With limit type 1, in-test users need a url or
                                        // get an invalid-link toast, and others get the grab
                                        // prompt. Any other limit type shows no download controls.
                                        if (versionDetailBean.iPublicTestLimitType == 0 && !TextUtils.isEmpty(versionDetailBean.szDownloadUrl)) {
                                            prepareAppDist();
                                        } else if (versionDetailBean.iPublicTestLimitType == 1) {
                                            if (versionDetailBean.isInTest) {
                                                if (TextUtils.isEmpty(versionDetailBean.szDownloadUrl)) {
                                                    GamerProvider.provideLib().showToastMessage("无效的下载链接");
                                                } else {
                                                    prepareAppDist();
                                                }
                                            } else {
                                                mMvpDelegate.queryView().prepareGrabDownloadQualification(versionDetailBean);
                                            }
                                        }
                                    }

                                } else {
                                    view.setupAuthView(versionDetailBean);
                                }
                            } else {
                                if (versionDetailBean.iPreCheckResult == -9544
                                        || versionDetailBean.iPreCheckResult == -9545) {
                                    mMvpDelegate.queryView().showNeedBindPhoneInTest();
                                } else {
                                    GamerProvider.provideLib().showToastMessage(versionDetailBean.iPreCheckResult + "：未通过版本认证");
                                    mMvpDelegate.queryView().exit(true);
                                }
                            }

                        } else if (versionDetailBean.iStatusReal == 6) {
                            view.showLoadProgress(false);
                            view.setupTestView(versionDetailBean, true);
                            getVersionTaskList(true, false);
                        }
                        // Runs last, after every branch above, so callbacks see the fully
                        // refreshed mVersionDetail and view.
                        if (onGetVersionDetailFunc != null) {
                            onGetVersionDetailFunc.call();
                        }
                    }
                })
        );

    }

    /**
     * Statuses 2, 3 and 4 count as recruiting. refreshOnResume repeats the same three values
     * inline.
     */
    private boolean inRecruitState(VersionDetailBean bean) {
        return bean.iStatusReal == 2
                || bean.iStatusReal == 3
                || bean.iStatusReal == 4;
    }

    private boolean inTestState(VersionDetailBean bean) {
        // Only status 5 takes the test branch of the detail load.
        return bean.iStatusReal == 5;
    }

    private boolean passPreCheck(VersionDetailBean bean) {
        // True for every pre-check value except -9544 and -9545.
        return !(bean.iPreCheckResult == -9544 || bean.iPreCheckResult == -9545);
    }


    /**
     * Turns the last path segment of the questionnaire url into a task id, loads that task, and
     * copies its recruit fields into mVersionDetail before drawing the recruit view. For example,
     * a path of "/q/123/" loses its trailing slash, splits into "", "q" and "123", and yields task
     * id 123.
     */
    private void getRecruitInfo(String questUrl) {
        Observable.just(questUrl)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String questUrl) {
                        Uri uri = Uri.parse(questUrl);
                        String path = uri.getPath();
                        // A url with no path yields id 0, so no task request is made.
                        if (path == null || path.length() == 0) {
                            return 0l;
                        }
                        if (path.endsWith("/")) {
                            path = path.substring(0, path.length() -1);
                        }
                        String[] paths = path.split("/");
                        if (TextUtils.isDigitsOnly(paths[paths.length - 1])) {
                            return Long.parseLong(paths[paths.length - 1]);
                        } else {
                            return 0l;
                        }
                    }
                })
                .flatMap(new Func1<Long, Observable<VersionTaskBean>>() {
                    @Override
                    public Observable<VersionTaskBean> call(Long taskId) {
                        // Only a positive id triggers the request, and the first task of the
                        // returned list is used. An empty list yields null, which leaves the
                        // bean's recruit fields unchanged.
                        if (taskId > 0) {
                            return mMvpDelegate.queryModel().req()
                                    .getVersionTaskByID(taskId)
                                    .map(new ResponseConvert<>())
                                    .map(new Func1<List<VersionTaskBean>, VersionTaskBean>() {
                                        @Override
                                        public VersionTaskBean call(List<VersionTaskBean> versionTaskBeans) {
                                            return versionTaskBeans.size() > 0 ? versionTaskBeans.get(0) : null;
                                        }
                                    });
                        } else {
                            // RxJava 1 allows a null item, so the next map still runs and returns
                            // the bean without recruit data.
                            return Observable.just(null);
                        }
                    }
                })
                .map(new Func1<VersionTaskBean, VersionDetailBean>() {
                    @Override
                    public VersionDetailBean call(VersionTaskBean versionTaskBean) {
                        // Mutates the shared mVersionDetail directly; the emitted value is that
                        // same instance, not a copy.
                        if (versionTaskBean != null) {
                            mVersionDetail.pRecruitTaskId = versionTaskBean.iTaskID;
                            mVersionDetail.pRecruitTimeStamp = versionTaskBean.timeStamp;
                            mVersionDetail.pRecruitJoinCount = versionTaskBean.iSubmitCnt;
                            mVersionDetail.pRecruitStart = versionTaskBean.tStart;
                            mVersionDetail.pRecruitEnd = versionTaskBean.tEnd;
                            mVersionDetail.pRecruitInfo = versionTaskBean.szDesc;
                        }
                        return mVersionDetail;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<VersionDetailBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // On failure, the second setupRecruitView flag is false and the time-up
                        // flag is false. The last flag is true for statuses 3 and 4, which is the
                        // same rule as the success path.
                        mMvpDelegate.queryView().setupRecruitView(
                                mVersionDetail, false, false,
                                (mVersionDetail.iStatusReal == 3 || mVersionDetail.iStatusReal == 4));
                        GamerProvider.provideLib().showToastMessage("获取招募信息失败");
                    }

                    @Override
                    public void onNext(VersionDetailBean versionDetailBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // A deadline check needs both a non-empty end string and a positive server
                        // timestamp; otherwise timeUp stays false.
                        boolean hasDeadline = !TextUtils.isEmpty(mVersionDetail.pRecruitEnd) && mVersionDetail.pRecruitTimeStamp > 0;

                        // Timestamp.valueOf needs the "yyyy-mm-dd hh:mm:ss" form and throws
                        // IllegalArgumentException otherwise. getTime is in milliseconds, so
                        // pRecruitTimeStamp is compared as milliseconds. An end time equal to the
                        // timestamp already counts as time up.
                        boolean timeUp = hasDeadline && Timestamp.valueOf(mVersionDetail.pRecruitEnd).getTime() <= mVersionDetail.pRecruitTimeStamp;

                        mMvpDelegate.queryView().setupRecruitView(
                                mVersionDetail, true, timeUp,
                                (mVersionDetail.iStatusReal == 3 || mVersionDetail.iStatusReal == 4));
                    }
                });

    }

    @Override
    public void refreshOnResume() {
        // Recruiting versions are reloaded every time the page resumes, so a changed recruit state
        // is picked up.
        if (mVersionDetail != null &&
                (mVersionDetail.iStatusReal == 2
                        || mVersionDetail.iStatusReal == 3
                        || mVersionDetail.iStatusReal == 4)) {
            getVersionDetailInfo();
        }
        // Re-syncs the download controller only when an earlier prepareAppDist left a profile, the
        // version is a plain local package, verification passed, and a url exists. This check uses
        // the detail held before the reload above finishes.
        if (mAppDistProfile != null && mVersionDetail != null
                && mVersionDetail.iGameType == 0 && mVersionDetail.iUseZennoRio == 0
                && VersionDetailUtils.passAuth(mVersionDetail)
                && !TextUtils.isEmpty(mVersionDetail.szDownloadUrl)) {
            prepareAppDist();
        }
    }


    /**
     * Applies to join recruitment for mVersionId. On success it routes to one of four view calls,
     * depending on whether applying is public and whether the phone must be confirmed. Each call
     * is given the questionnaire url from the join response, not from the detail.
     */
    @Override
    public void setJoinApply() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().req()
                .setJoinApply(mVersionId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<VersionJoinApplyBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        VersionDetailContract.View view = mMvpDelegate.queryView();
                        view.showLoadProgress(false);
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("参加招募失败");
                        } else {
                            // -11000 asks for phone binding and -11001 asks for credit. Other
                            // codes get only the superclass handling, and the progress is already
                            // hidden.
                            switch (e.getErrCode()) {
                                case -11000:
                                    view.showNeedBindPhoneInRecruit();
                                    break;
                                case -11001:
                                    view.showNeedCredit();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onNext(VersionJoinApplyBean joinApplyBean) {
                        VersionDetailContract.View view = mMvpDelegate.queryView();
                        view.showLoadProgress(false);


                        String questUrl = joinApplyBean.szQuesUrl;
                        // iPublicApply 0 uses the not-public view calls, and any other value uses
                        // the public ones. Only the public ones are passed the response's
                        // isInApply flag.
                        if (mVersionDetail.iPublicApply == 0) {//不公开报名
                            if (mVersionDetail.bNeedCheckPhone) {
                                view.showConfirmPhoneNumberInNotPubApply(mVersionDetail.szVerName, mVersionDetail.iPhoneNumber, questUrl);
                            } else {
                                view.versionNotPubApply(questUrl);
                            }
                        } else {    //公开报名
                            if (mVersionDetail.bNeedCheckPhone) {
                                view.showConfirmPhoneNumberInPubApply(mVersionDetail.szVerName, mVersionDetail.iPhoneNumber, questUrl, joinApplyBean.isInApply);
                            } else {
                                view.versionIsPubApply(joinApplyBean.isInApply, questUrl);
                            }
                        }
                    }
                }));
    }

    /**
     * Signs the version agreement, then moves on to authUser. When the test needs a bound phone,
     * the user's info is checked first, and a missing phone leads to the bind page with request
     * code 8192. onPageResult reloads the detail when that page returns with RESULT_OK.
     */
    @Override
    public void signSecret() {
        mMvpDelegate.queryView().showLoadProgress(true);

        if (mVersionDetail.isTestNeedBindPhone()) {
            addSubscription(UserInfoModel.get().getMyInfo()
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<MyInfoBean, Observable<Integer>>() {

                        @Override
                        public Observable<Integer> call(MyInfoBean info) {
                            // An empty phone, or the literal "0", counts as unbound. In that case
                            // -1 is emitted and no signing request is made.
                            if (TextUtils.isEmpty(info.iPhoneNumber) || "0".equals(info.iPhoneNumber)) {
                                return Observable.just(-1);
                            } else {
                                // Copies the phone into the detail before signing, so later
                                // dialogs that read iPhoneNumber show it.
                                mVersionDetail.iPhoneNumber = info.iPhoneNumber;
                                return UfoModel.get().req().signSecret(mVersionId)
                                        .map(new ResponseConvert<>())
                                        .map((Func1<Void, Integer>) aVoid -> 0);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Integer>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            super.onErrorHappen(e);
                            mMvpDelegate.queryView().showLoadProgress(false);
                            if (e == null) {
                                GamerProvider.provideLib().showToastMessage("签署协议失败");
                            }
                        }

                        @Override
                        public void onNext(Integer integer) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                            if (integer == -1) {
                                // The page label passed is chosen by iPublicTest == 1.
                                mMvpDelegate.queryView().goBindPhonePage(mVersionDetail.iPublicTest == 1 ? "gongkaiceshi" : "baimingdanceshi", 8192);
                            } else if (integer == 0) {
                                authUser();
                            }
                        }
                    }));
        } else {
            // No phone requirement, so the agreement is signed directly.
            addSubscription(UfoModel.get().req().signSecret(mVersionId)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            super.onErrorHappen(e);
                            mMvpDelegate.queryView().showLoadProgress(false);
                            if (e == null) {
                                GamerProvider.provideLib().showToastMessage("签署保密协议失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                            authUser();
                        }
                    }));
        }

    }

    @Override
    public void authUser() {
        // Shows the verification UI for the current detail, then follows the game in the
        // background.
        mMvpDelegate.queryView().showUserAuthUI(mVersionDetail, true);
        focusGame();
    }

    @Override
    public void setUserNameAuth(String localPath) {
        // The upload request carries the login cookie with an iUserAgent suffix, and a user agent
        // that includes the app version from SystemUtil.
        final ReqAuthFactory factory = new ReqAuthFactory() {
            @Override
            public String buildCookie() {
                String cookie = AccountDataStore.getInstance().getRapCookieWithLoginAuth() + ";iUserAgent=Android/Gamer";
                GULog.i(TAG, "实名认证 上传照片");
                return cookie;
            }

            @Override
            public String buildUserAgent() {
                return "Android/Gamer-" + SystemUtil.getVersion(GamerProvider.provideLib().getAppContext());
            }
        };

        mMvpDelegate.queryView().showLoadProgress(true);
        // Uploads the local photo on io, keeps only the server path from the response, and submits
        // that path as the name verification.
        addSubscription(UploadManager.doUploadLocal(localPath, factory)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<LocalPicPathBean, String>() {
                    @Override
                    public String call(LocalPicPathBean localPicPathBean) {
                        return localPicPathBean.path;
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String url) {
                        // Status 0 creates a new verification and status 2 updates the existing
                        // one. Any other status fails the stream with an error, so no request is
                        // sent.
                        if (mVersionDetail.identityAuth.iStatus == 0) {
                            return UserInfoModel.get().setUserNameAuth(url);
                        } else if (mVersionDetail.identityAuth.iStatus == 2) {
                            return UserInfoModel.get().updateUserNameAuth(url);
                        } else {
                            return Observable.error(new Exception("实名审核状态出错"));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Boolean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            mMvpDelegate.queryView().showOneButtonDialog("照片验证失败", "");
                        }
                    }

                    @Override
                    public void onNext(Boolean bVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Records the bean's name-verification tag with the Once library, so code
                        // that checks this tag through Once sees it as done.
                        Once.markDone(mVersionDetail.getNameAuthOnceTag());
                        mMvpDelegate.queryView().showOneButtonDialog("验证照片上传成功\n审核通过后完成认证", "");
                        // Reloads the detail so the view reflects the new verification status.
                        getVersionDetailInfo();
                    }
                }));
    }

    @Override
    public void setUserSpecialAuth(String localPath) {
        // An empty path stops here, before any progress indicator or upload.
        if (TextUtils.isEmpty(localPath)) {
            GamerProvider.provideLib().showToastMessage("无效的图片路径");
            return;
        }
        final ReqAuthFactory factory = new ReqAuthFactory() {
            @Override
            public String buildCookie() {
                return AccountDataStore.getInstance().getRapCookieWithLoginAuth()
                        + ";iUserAgent=Android/Gamer";
            }

            @Override
            public String buildUserAgent() {
                return "Android/Gamer-" + SystemUtil.getVersion(GamerProvider.provideLib().getAppContext());
            }
        };

        // Captured once; the onNext below reuses the same reference.
        VersionDetailContract.View view = mMvpDelegate.queryView();
        view.showLoadProgress(true);
        addSubscription(UploadManager.doUploadLocal(localPath, factory)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .map(new Func1<LocalPicPathBean, String>() {
                    @Override
                    public String call(LocalPicPathBean localPicPathBean) {
                        return localPicPathBean.path;
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String url) {
                        // Same status rule as name verification, read from specAuth. The ids come
                        // from the bean's iProductID and iVerID, not from the constructor fields.
                        if (mVersionDetail.specAuth.iStatus == 0) {
                            return UfoModel.get().req().setUserSpecialAuth(
                                    mVersionDetail.iProductID, mVersionDetail.iVerID, url)
                                    .map(new ResponseConvert<>());
                        } else if (mVersionDetail.specAuth.iStatus == 2) {
                            return UfoModel.get().req().updateUserSpecialAuth(
                                    mVersionDetail.iProductID, mVersionDetail.iVerID, url)
                                    .map(new ResponseConvert<>());
                        } else {
                            return Observable.error(new Exception("审核状态错误"));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Boolean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            mMvpDelegate.queryView().showOneButtonDialog("验证照片上传图片", "");
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        view.showLoadProgress(false);
                        view.showOneButtonDialog("验证照片上传成功\n审核通过后完成认证", "");
                        getVersionDetailInfo();
                    }
                }));
    }

    /**
     * Fetches the face-recognition key and opens the face page. With hasZxUserInfo true, it also
     * passes the real name, id and phone from mZxUserInfoBean, which must already be set.
     */
    @Override
    public void getFaceKey(boolean hasZxUserInfo) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().reqS().getFaceKey(mProductId, mVersionId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<FaceKeyBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("获取人脸识别key失败");
                        }
                    }

                    @Override
                    public void onNext(FaceKeyBean faceKeyBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (hasZxUserInfo) {
                            mMvpDelegate.queryView().goFaceIdentifyPage(faceKeyBean,
                                    mZxUserInfoBean.szRealName, mZxUserInfoBean.szRealID, mZxUserInfoBean.iPhoneNumber);
                        } else {
                            mMvpDelegate.queryView().goFaceIdentifyPage(faceKeyBean);
                        }

                    }
                }));
    }

    /**
     * Reports finished face verification. On success, only the reload runs, and that reload's
     * onNext hides the progress indicator.
     */
    @Override
    public void setFaceAuth() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().reqS().setFaceAuth(mProductId, mVersionId)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("人脸审核上报失败，请重试");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getVersionDetailInfo();
                    }
                }));
    }

    /**
     * Loads the stored identity info before face verification. Success stores it and continues
     * with getFaceKey(true).
     */
    @Override
    public void getZxUserInfo() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().req().getZxUserInfo()
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ZxUserInfoBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e != null) {
                            // Error -1000 means there is no identity info on record. Versions with
                            // iUseCreditPoint 1 show the no-info state, and others go straight to
                            // getFaceKey(false). Other error codes go to the superclass handling.
                            if (e.getErrCode() == -1000) {
                                if (mVersionDetail.iUseCreditPoint == 1) {
                                    mMvpDelegate.queryView().noZxUserInfo();
                                } else {
                                    getFaceKey(false);
                                }
                            } else {
                                super.onErrorHappen(e);
                            }
                        } else {
                            GamerProvider.provideLib().showToastMessage("获取身份信息失败");
                        }
                    }

                    @Override
                    public void onNext(ZxUserInfoBean zxUserInfoBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mZxUserInfoBean = zxUserInfoBean;
                        getFaceKey(true);
                    }
                }));
    }

    /**
     * Loads pages of 50 tasks. Every caller in this class passes isReadMore false, so each request
     * here restarts at page 0.
     */
    private void getVersionTaskList(boolean isEnd, boolean isReadMore) {
        if (!isReadMore) {
            mTaskPageNum = 0;
        }
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(VersionTaskHelper.getVersionTaskList(mVersionId, mTaskPageNum, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<VersionTaskBean>>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("获取任务失败");
                        }
                    }

                    @Override
                    public void onNext(List<VersionTaskBean> versionTaskBeans) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // Incremented only on success, so a failed page is requested again with
                        // the same index.
                        mTaskPageNum++;
                        // The extra button is offered only to users not yet in a public test whose
                        // limit type is 1.
                        boolean showButton = !mVersionDetail.isInTest && mVersionDetail.iPublicTest == 1 && mVersionDetail.iPublicTestLimitType == 1;
                        // The last argument marks the final page when fewer than 50 items arrive.
                        // For example, 37 items gives true and exactly 50 gives false.
                        mMvpDelegate.queryView().showVersionTaskList(isEnd, showButton, versionTaskBeans, isReadMore, versionTaskBeans.size() < 50);
                    }
                }));
    }


    /**
     * Opens the page for a task. A task in appTaskState 3 is first claimed for the current
     * account, and navigation follows only if the claim succeeds. Type 0 opens the bug page. Other
     * types open the experience page, or the user's own experience page when expStatus is 2.
     */
    @Override
    public void submitTask(VersionTaskBean taskBean) {
        if (taskBean.appTaskState == 3) {
            mMvpDelegate.queryView().showLoadProgress(true);
            addSubscription(UfoModel.get().req().grabTask(taskBean.iTaskID, GamerProvider.provideAuth().getAccountId())
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError e) {
                            super.onErrorHappen(e);
                            mMvpDelegate.queryView().showLoadProgress(false);
                            if (e == null) {
                                GamerProvider.provideLib().showToastMessage("获取任务失败");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                            if (taskBean.iTaskType == 0) {
                                mMvpDelegate.queryView().goTaskBugPage(taskBean);
                            } else {
                                mMvpDelegate.queryView().goTaskExperiencePage(taskBean);
                            }
                        }
                    }));
        } else {
            if (taskBean.iTaskType == 0) {
                mMvpDelegate.queryView().goTaskBugPage(taskBean);
            } else {
                if (taskBean.expStatus == 2) {
                    mMvpDelegate.queryView().goMyTaskExperiencePage(taskBean);
                } else {
                    mMvpDelegate.queryView().goTaskExperiencePage(taskBean);
                }
            }
        }
    }

    /**
     * Checks whether the app itself must be updated before playing. It sends the install channel,
     * the current app version, 0, and the main channel.
     */
    @Override
    public void checkAppNewVersion() {
        String gameVersion = SystemUtil.getVersion(mMvpDelegate.queryView().getContext());
        IMonitorProvider monitorProvider = GamerProvider.providerMonitor();
        addSubscription(UfoModel.get().req()
                .getLastestAppVersion(
                        monitorProvider.getInstallChannelNo(),
                        gameVersion,
                        0,
                        monitorProvider.getMainChannel()
                )
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<AppUpdateBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("检查更新失败，请重试");
                        } else if (e.getErrCode() == -11103) {
                            downloadGameFile();
                        }
                    }

                    @Override
                    public void onNext(AppUpdateBean appUpdateBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // A required update opens the update page. Otherwise, iUseZennoRio 1
                        // enters cloud play with the version's master id and "8", and any other
                        // value starts the local download.
                        if (appUpdateBean.mustUpdateApp()) {
                            mMvpDelegate.queryView().goVersionUpdatePage();
                        } else {
                            if (mVersionDetail.iUseZennoRio == 1) {
                                ZennoRioEntry.enterVersion(mMvpDelegate.queryView().getContext(), mVersionDetail.szMasterId, "8");
                            } else {
                                downloadGameFile();
                            }
                        }
                    }
                }));
    }

    /**
     * Marks the download button as initialised, then starts AppDistManager. When the manager
     * reports it is ready, the callback builds the profile once and requests the controller under
     * generateRequestKey. It registers this presenter as observer, adds the DownloadFileReady
     * extra action, starts the controller, and syncs the button on the main thread.
     */
    @Override
    public void prepareAppDist() {
        mMvpDelegate.queryView().setDownloadButtonInited(mVersionDetail);

        AppDistManager.get(GamerProvider.provideLib().getAppContext())
                .startInit(mDownLoadManagerListener = new IDownloadManagerListener() {
                    @Override
                    public void prepareDownLoad() {
                        GULog.e("download", "start init finished");
                        // The url's file type supplies the suffix of the local file name. For
                        // example, product 12 and version 34 give "12-34." followed by that
                        // suffix.
                        DownloadFileType fileType = DownloadFileType.parseFilePath(mVersionDetail.szDownloadUrl);
                        if (mAppDistProfile == null) {
                            mAppDistProfile = AppDistManager.get(GamerProvider.provideLib().getAppContext())
                                    .getProfile(
                                            mVersionDetail.szDownloadUrl, // url
                                            mProductId + "-" + mVersionId + "." + fileType.getFileSuffix(),
                                            mVersionDetail.getApkPackageName(),
                                            mVersionDetail.getApkVersion(),
                                            mVersionDetail.getFileMd5(),
                                            mVersionDetail.getOriginApkMd5(),
                                            mVersionDetail.getInstallMode()
                                    );
                        }
                        mAppDistController = AppDistManager.get(LibraryHelper.getAppContext())
                                .requestController(generateRequestKey(), mAppDistProfile);
                        mAppDistController.addObserver(VersionDetailPresenter.this);
                        // The waiting-for-user callback is registered with an empty body.
                        mAppDistController.addWaitingForUserListener(isMobileDownload -> {
                        });

                        DownloadCompleteExtraAction extraAction;
                        // The extra action is registered for DownloadFileReady. Its arguments are
                        // copied from the detail at this moment, so later detail changes do not
                        // reach it.
                        mAppDistController.addStateExtraAction(AppDistState.DownloadFileReady,
                                extraAction = new DownloadCompleteExtraAction(mProductId, mVersionId, mVersionDetail.iPublicTest == 1, mVersionDetail.iGameType));
                        mAppDistController.action();
                        // Any state the controller is already in is pushed to the button right
                        // away, instead of waiting for the next state change. The null check
                        // covers a clear() that runs before this posted block.
                        LibraryHelper.runOnMainThread(() -> {
                            if (mAppDistController != null) {
                                setDownloadButtonUI(mAppDistController.currentState(), mAppDistController.getAppDistProfile());
                            }
                            mMvpDelegate.queryView().prepareDownloadButton(mVersionDetail);
                        });
                    }

                    @Override
                    public void downloadHandle(int action, Object extra) {
                        // The extra must be an Integer, or the cast throws. The dialog is shown
                        // whatever the action value is.
                        int size = (Integer) extra;
                        popupDialogIfFreeSpaceNotEnough(size);
                    }
                });

    }

    /**
     * 分发下载处理
     */
    @Override
    public void downloadGameFile() {
        // Reads mAppDistController with no null check, so prepareAppDist must have created it.
        // Without a network, starting from ProfileReady or resuming from DownloadPaused shows a
        // dialog instead of starting.
        if (!NetworkUtil.isNetworkConnected(GamerProvider.provideLib().getAppContext())
                && (mAppDistController.currentState() == AppDistState.ProfileReady || mAppDistController.currentState() == AppDistState.DownloadPaused)) {
            mMvpDelegate.queryView().showOneButtonDialog("无网络，请检测网络设置", null);
            return;
        }

        float size;
        DownloadFileType type = DownloadFileType.parseFilePath(mVersionDetail.szDownloadUrl);
        if (DownloadFileType.ApkFile == type) {
            size = mVersionDetail.iApkSize;
        } else if (DownloadFileType.UnknownFile == type) {
        }
        size = mVersionDetail.iApkSize;

        // On mobile data, starting or resuming needs confirmation in a dialog. In every other
        // state or network case, clickDown is called right away.
        if (NetworkUtil.isMobileConnected(GamerProvider.provideLib().getAppContext())
                && (mAppDistController.currentState() == AppDistState.ProfileReady || mAppDistController.currentState() == AppDistState.DownloadPaused)) {
            mMvpDelegate.queryView().showTwoButtonDialog("确认使用移动网络下载？",
                    null,
                    new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(GamerCommonDialog dialog, Object extraData) {
                            dialog.dismiss();
                            // The same request key as the controller is passed, so the manager
                            // matches this download to the controller observed here.
                            AppDistManager.get(GamerProvider.provideLib().getAppContext())
                                    .clickDown(mAppDistProfile, mVersionDetail.szVerPic, mVersionDetail.szVerName, mVersionDetail.iApkSize, generateRequestKey());
                        }
                    });
        } else {
            AppDistManager.get(GamerProvider.provideLib().getAppContext())
                    .clickDown(mAppDistProfile, mVersionDetail.szVerPic, mVersionDetail.szVerName, mVersionDetail.iApkSize, generateRequestKey());
        }
    }

    /**
     * A controller already past ProfileReady goes straight to downloadGameFile. Otherwise, a user
     * not yet in a public test must first grab a slot when the limit type is 1, after a QQ check
     * for limited tests. Everyone else goes through checkAppNewVersion.
     */
    @Override
    public void startDownload() {
        if (mAppDistController != null && mAppDistController.currentState() != AppDistState.ProfileReady) {
            downloadGameFile();
        } else {
            if (!mVersionDetail.isInTest && mVersionDetail.iPublicTest == 1) { //未在测试中，且是公测
                if (mVersionDetail.iPublicTestLimitType == 1) //公测报名
                {
                    if (mVersionDetail.isLimitPublicTest()) {//版本是否需要QQ绑定
                        addSubscription(UserInfoModel.get().getMyInfo().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                                    @Override
                                    public void onNext(MyInfoBean myInfoBean) {
                                        // An empty or "0" iBindQQ counts as unbound and shows the
                                        // bind-QQ prompt, so no slot is grabbed.
                                        if ("0".equals(myInfoBean.iBindQQ)
                                                || TextUtils.isEmpty(myInfoBean.iBindQQ)) {
                                            mMvpDelegate.queryView().showNeedBindQQ();
                                        } else {
                                            raceDownloadQualification();
                                        }
                                    }
                                }));
                    } else {
                        raceDownloadQualification();
                    }
                } else {
                    checkAppNewVersion();
                }
            } else {
                checkAppNewVersion();
            }

            // Report
            new TrackBuilder("test_downlaod", "4")
                    .eventArg("action", "0")
                    .eventArg("game_id", String.valueOf(mVersionDetail.iVerID))
                    .track();
        }
    }

    /**
     * Asks the server for a download slot for mVersionId. The subscription is not passed to
     * addSubscription, so it is kept apart from the presenter's other requests. For limited public
     * tests, failure shows the sold-out wording; otherwise it shows the server message.
     */
    private void raceDownloadQualification() {
        UfoModel.get().req().startDownload(mVersionId, 1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        if (e == null) {
                            GamerProvider.provideLib().showToastMessage("抢占资格失败！");
                        } else {
                            String bodySubText = mVersionDetail.isLimitPublicTest() ? "来晚一步，限量名额已抢完了" : e.getMessage();
                            String titleSubText = mVersionDetail.isLimitPublicTest() ? "名额已抢完" : "抢号失败";
                            mMvpDelegate.queryView().showRaceDownloadQualificationFail(
                                    titleSubText,
                                    bodySubText,
                                    mVersionDetail.isLimitPublicTest());
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        //抢占成功了，这个时候开启下载
                        getVersionDetailInfo(new Action0() {
                            @Override
                            public void call() {
                                checkAppNewVersion();

                            }
                        });
                    }
                });
    }

    @Override
    public void focusGame() {
        // A game id of 0 skips the follow request. Otherwise the request is sent without observing
        // on the main thread, and its result is ignored.
        if(mVersionDetail.iGameID == 0) return;
        UfoModel.get().req().focusGame(mVersionDetail.iGameID,0)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    @Override
    public void clear() {
        // Detaches this observer and drops the controller and listener references. The download
        // itself and mAppDistProfile are left as they are.
        if (mAppDistController != null) {
            mAppDistController.removeObserver(this);
        }
        mDownLoadManagerListener = null;
        mAppDistController = null;
    }

    /////////////////////////////////////IAppDistKeyGenerator//////////////////////////////////////////
    @Override
    public String generateRequestKey() {
        // For example, product 12 and version 34 give "VersionDetailPresenter@12@34". Both
        // requestController and clickDown use this key.
        return "VersionDetailPresenter" + "@" + mProductId + "@" + mVersionId;
    }
    ////////////////////////////////////IStateObserver/////////////////////////////////////////////
    @Override
    public void onEnterState(AppDistState state, Object extra) {
        // The extra is cast to AppDistProfile, so the controller must pass its profile with each
        // state.
        setDownloadButtonUI(state, (AppDistProfile) extra);
    }

    @Override
    public void onLeaveState(AppDistState state, Object extra) {
    }

    /**
     * Static, so it keeps no reference to the presenter. When run, it reports the downloaded
     * version as joined: setPubTest for public tests, setJoinTest otherwise.
     */
    static class DownloadCompleteExtraAction implements IStateExtraAction {

        private boolean mIsPubTest = false;
        private long mVersionID = -1;
        private long mProductId = -1;
        private int mGameType = 0;//包类型

        public DownloadCompleteExtraAction(long productId, long versionID, boolean isPubTest, int gameType) {
            // These values replace the field defaults. Only mIsPubTest and mVersionID are read in
            // doExtraWork.
            mProductId = productId;
            mVersionID = versionID;
            mIsPubTest = isPubTest;
            mGameType = gameType;
        }


        @Override
        public void doExtraWork() {
            if (mIsPubTest) {
                UfoModel.get().req().setPubTest(mVersionID)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .retry(5l)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onNext(Void aVoid) {
                            }
                        });
            } else {
                UfoModel.get().req().setJoinTest(mVersionID)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .retry(5l)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<Void>() {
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
     * Makes no space check itself. It logs the usable space and the needed size, then always shows
     * the storage dialog on the main thread, so the decision belongs to the manager that calls
     * downloadHandle.
     */
    private void popupDialogIfFreeSpaceNotEnough(float extraSize) {
        AppDistLog.reportInfo(mAppDistController.currentState(), mAppDistController.getAppDistProfile().getId(),
                "Free Space: " + FileUtil.getUsableSpace() + "; Game Need Space: " + extraSize);
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                mMvpDelegate.queryView().showOneButtonDialog("手机存储空间不足",
                        "当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。");
            }
        });
    }

    /**
     * Maps a controller state to download-button calls on the main thread. Sizes go through
     * AppDistUtil.getSizeFormat, which gives a Float and String pair. Bytes received come from the
     * profile, while the total comes from the detail's iApkSize.
     */
    private void setDownloadButtonUI(AppDistState state, AppDistProfile profile) {
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                VersionDetailContract.View view = mMvpDelegate.queryView();
                Pair<Float, String> profileSize = AppDistUtil.getSizeFormat(profile.receiveSize);
                Pair<Float, String> totalSize = AppDistUtil.getSizeFormat(mVersionDetail.iApkSize);

                GULog.e("download", "current state: " + state.name());
                GULog.e("download", "total size: " + profile.totalLength);

                switch (state) {
                    // Off and ProfileReady both reset the button to its initial look.
                    case Off:
                    case ProfileReady:
                        view.setDownloadButtonInited(mVersionDetail);
                        break;
                    case Profiling:
                        view.setDownloadButtonProfiling();
                        break;
                    case Downloading: {
                        // A negative percentage selects the running display, which takes no
                        // percentage. Zero or more shows progress with received, total and speed.
                        if (profile.downloadPercentage >= 0) {
                            //下载中
                            Pair<Float, String> sizeFormat = AppDistUtil.getSizeFormat(profile.speed);
                            view.setDownloadProgress(profile.downloadPercentage,
                                    profileSize,
                                    totalSize,
                                    sizeFormat);
                        } else {
                            Pair<Float, String> sizeFormat = AppDistUtil.getSizeFormat(profile.speed);
                            view.setDownloadButtonRunning(profileSize, totalSize, sizeFormat);
                        }
                    }
                    break;
                    case DownloadPaused:
                        // A paused state with a negative percentage leaves the button as it was.
                        if (profile.downloadPercentage >= 0) {
                            view.setDownloadButtonPaused(profileSize, totalSize, profile.downloadPercentage);
                        }
                        break;
                    case WaitDownload:
                        //等待下载
                        view.setDownloadButtonWaiting(mVersionDetail.getApkSizeMB());
                        break;
                    case DownloadFileReady:
                        //下载文件就绪，等待转换 "等待安装"
                        view.setDownloadButtonWaitTransform(mVersionDetail.getApkSizeMB());
                        break;
                    case Transforming:
                        //转换中
                        view.setDownloadButtonTransforming(mVersionDetail.getApkSizeMB());
                        view.setDownloadButtonTransformProcess(profile.transformPercentage);
                        break;
                    case AppFileReady:
                        view.setDownloadButtonCompleted(mVersionDetail.getApkSizeMB());
                        break;
                    case Installing:
                        //安装中
                        view.setDownloadButtonInstalling();
                        break;
                    case InstalledReady:
                        //启动就绪
                        view.setDownloadButtonInstalled(mVersionDetail.getApkSizeMB());
                        break;
                    case Launching:
                        //启动中
                        view.setDownloadButtonLaunching();
                        break;
                    case ExceptionGot: {
                        // A missing exception shows a generic retry text. The return only leaves
                        // this posted block.
                        if (profile.exception == null) {
                            view.setDownloadButtonDownloadFailed("下载失败，请重试");
                            return;
                        }
                        // A checksum failure offers a redownload, shown with the error code. An
                        // empty url disables the button. Other errors show "code:text", for
                        // example code 100 with text "x" gives "100:x". Only DownloadException and
                        // TransformException update the button; any other exception type leaves it
                        // unchanged.
                        if (profile.exception.isMd5Error()) {
                            //文件校验失败
                            String ex = profile.exception.getErrCode() + ":" + "文件校验失败，是否重新下载？";
                            view.setDownloadButtonVerifyFailed(ex);
                        } else if (profile.exception.isUrlEmptyError()) {
                            //无有效的下载url
                            view.setDownloadButtonDisabled();
                        } else {
                            String ex = profile.exception.getErrCode() + ":" + profile.exception.getErrShow();
                            if (profile.exception instanceof DownloadException) {
                                //下载失败
                                view.setDownloadButtonDownloadFailed(ex);

                            } else if (profile.exception instanceof TransformException) {
                                //转换失败
                                view.setDownloadButtonTransformFailed(ex);
                            }
                        }
                    }
                    break;
                }
            }
        });
    }
}

/*
 * Drives the personal settings screen: uploading the app's zipped local log and deciding whether
 * to prompt for account certification. A log upload runs in three stages. First, the zip path is
 * obtained on an IO thread and stored in nativeLogPath. Next, an UploadTaskManager uploads the
 * file and reports back through this class's UploadProgressListener methods. Finally, the URL of a
 * successful upload is reported to the server through UfoModel. Certification status is fetched
 * from AuthRemoteDataSource and reduced to one show-or-not decision for the view.
 */
package com.tencent.gamereva.home.usercenter.setting;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.upload.UploadTaskManager;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;
import com.tencent.gamermm.upload.listener.UploadProgressListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalSettingPresenter extends GamerPresenter implements
        PersonalSettingContract.Presenter, UploadProgressListener {

    private static final String TAG = "PersonalSettingPresenter";
    GamerMvpDelegate<UfoModel, PersonalSettingContract.View, PersonalSettingContract.Presenter> mMvpDelegate;

    /**
     * Created on the first upload and reused afterwards; it reports progress and results to this
     * presenter.
     */
    private UploadTaskManager mExtrasUploadManager;
    /**
     * Path of the most recent zipped log. uploadFinished uses it as the key into fileMap, so it
     * must be set before the upload starts, and a later upload overwrites it.
     */
    private String nativeLogPath;

    @Override
    public void connect(GamerMvpDelegate mMvpDelegate) {
        this.mMvpDelegate = mMvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void uploadNativeLog() {

        // Marks the upload as started. The failure branch and both upload callbacks end it with
        // showUploadLog(true).
        mMvpDelegate.queryView().showUploadLog(false);

        // The zip path is read on the IO scheduler. A null path is turned into an error so the
        // failure branch runs; onCompleted is never emitted.
        Observable<String> rx = Observable.create(subscriber -> {
            String zipLogPath = GULog.getZipLogPath();
            nativeLogPath = zipLogPath;
            if (zipLogPath != null) {
                subscriber.onNext(zipLogPath);
            } else {
                subscriber.onError(new Throwable("get log path failed"));
            }
        });

        Subscription subscription = rx.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GULog.w(TAG, "get log path is null, " + e.getMessage() + ", error: "
                                + e.getStackTrace());
                        LibraryHelper.showToast("上传腾讯先锋日志失败！");
                        mMvpDelegate.queryView().showUploadLog(true);
                    }

                    @Override
                    public void onNext(String logPath) {
                        // From here the upload continues through the manager's listener callbacks,
                        // not this subscriber.
                        uploadNativeLogInner(logPath);
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void checkAccountCertIfNeed(boolean returnFromCert) {
        addSubscription(AuthRemoteDataSource.create()
                .getAccountCertInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<AccountCertInfo>(){
                    @Override
                    public void onNext(AccountCertInfo accountCertInfo) {
                        // The dialog is needed only when both conditions hold: the cert URL is
                        // non-empty, and the rule family contains xg_smrz in any letter case. For
                        // example, a URL with family XG_SMRZ_A gives true, while a URL with an
                        // unrelated family gives false.
                        String certUrl = accountCertInfo.getCertUrlIfRequire();
                        String ruleFamily = accountCertInfo.getRuleFamily();

                        boolean needShowByURL = StringUtil.notEmpty(certUrl);
                        boolean needShowByRule = ruleFamily != null && ruleFamily.toLowerCase().contains("xg_smrz");
                        boolean needShow = needShowByURL && needShowByRule;

                        // The view is called in every case, even when needShow is false.
                        // returnFromCert is passed as its isRotation argument.
                        mMvpDelegate.queryView().showAccountCertDialogIfNecessary(needShow, certUrl, returnFromCert);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        // Falls back to a fixed query-failed message when no error object is
                        // given.
                        if (e != null) {
                            mMvpDelegate.queryView().showLoadResultMsg(e.getMessage());
                        } else {
                            mMvpDelegate.queryView().showLoadResultMsg("查询认证状态失败");
                        }
                    }
                }));
    }

    /**
     * Queues the one log file and starts the upload. The manager then calls progressUpdate,
     * uploadFinished or uploadError on this presenter.
     */
    private void uploadNativeLogInner(String filePath) {
        if (mExtrasUploadManager == null) {
            mExtrasUploadManager = new UploadTaskManager(this);
        }
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.setFilePath(filePath);
        mExtrasUploadManager.updateTasks(uploadRequestBean);
        mExtrasUploadManager.startUpload(true);
    }

    /**
     * Progress values are ignored, because the view only tracks started and ended.
     */
    @Override
    public void progressUpdate(UploadBean bean, int progress) {
    }

    @Override
    public void uploadFinished(UploadRequestBean requestBeans) {
        String logUrl = null;
        // The result is looked up by nativeLogPath. A missing entry or a null result means there
        // is no URL, so nothing is reported.
        UploadBean bean = requestBeans.fileMap.get(nativeLogPath);
        if (bean != null && bean.result != null) {
            logUrl = bean.result;
            reportNativeLogUrl(logUrl);
            GULog.w(TAG, "uploadFinished logUrl: " + logUrl);
        } else {
            GULog.w(TAG, "uploadFinished logUrl is null");
        }
        // The view update is posted to the main thread, so the view is touched there whatever
        // thread the manager reports on.
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                mMvpDelegate.queryView().showUploadLog(true);
            }
        });
    }

    @Override
    public void uploadError(UploadBean bean, String errMsg) {
        GULog.w(TAG, "uploadError errMsg: " + errMsg);
        // Same main-thread hop as uploadFinished; an upload error only ends the progress state.
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                mMvpDelegate.queryView().showUploadLog(true);
            }
        });
    }

    /**
     * Sends the environment JSON and the log URL. Success shows a toast and failure is only
     * logged. The view's progress state was already ended by uploadFinished, whatever this report
     * returns.
     */
    private void reportNativeLogUrl(String logUrl) {
        new BaseEnvBean();
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .uploadLogReport(BaseEnvBean.toJson(), logUrl)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        GULog.w(TAG, "reportNativeLogUrl failed ");
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LibraryHelper.showToast("腾讯先锋日志上报成功！");
                    }
                }));
    }
}

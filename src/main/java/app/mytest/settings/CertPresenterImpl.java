/*
 * Serves CertView with two separate jobs. As an upload callback, onStart reads the uploaded file's
 * result URL, reports it to the server through GamerApi and tells the view the upload finished.
 * onSuccess, as an upload callback, logs an error and reports failure. requestCertInfo fetches
 * certification info and tells the view whether certification is needed, passing its isFail flag
 * through unchanged. View updates from the upload callbacks go through runOnMainThread.
 */
package app.mytest.settings;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.interfaces.IMainThreadOp;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.auth.account.AccountCertInfo;
import com.tencent.gamermm.auth.account.AuthRemoteDataSource;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import app.api.GamerApi;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.upload.callback.UploadCallback;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CertPresenterImpl extends RxSubscriptionHolder implements CertPresenter, UploadCallback {

    public static final String TAG = "n1";

    /**
     * Set in connect, and every callback reads the view and model through it, so connect must come
     * first.
     */
    public PageDelegate<GamerApi, CertView, CertPresenter> presenterHolder;

    /**
     * Key of the file whose result is read from the request's fileMap.
     */
    public String uploadKey;

    @Override
    public void connect(PageDelegate delegate) {
        this.presenterHolder = delegate;
    }

    @Override
    public void subscribe() {

    }

    /**
     * Called by UploadManager when an upload fails: logs the error at warning level and reports
     * failure to the view on the main thread.
     */
    @Override
    public void onSuccess(UploadBean bean, String errMsg) {
        GULog.w(TAG, "uploadError errMsg: " + errMsg);

        // The view is updated through runOnMainThread rather than directly on the callback's
        // thread.
        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                presenterHolder.obtainView().onUploadFinished(false);
            }
        });
    }

    @Override
    public void onProgress(UploadBean bean, int percent) {

    }

    @Override
    public void onStart(UploadRequestBean uploadRequestBean) {

        // A missing entry or a missing result is only logged, and the view is still told the
        // upload finished with true.
        UploadBean uploadBean = uploadRequestBean.fileMap.get(uploadKey);
        if (uploadBean != null && uploadBean.result != null) {

            String logUrl = uploadBean.result;
            String msg = "uploadFinished logUrl: " + logUrl;

            reportNativeLogUrl(logUrl);

            GULog.w(TAG, msg);
        } else {
            GULog.w(TAG, "uploadFinished logUrl is null");
        }

        LibraryHelper.runOnMainThread(new IMainThreadOp() {
            @Override
            public void run() {
                presenterHolder.obtainView().onUploadFinished(true);
            }
        });
    }

    public final void reportNativeLogUrl(String logUrl) {
        GamerApi gamerApi = presenterHolder.obtainModel();
        // Sends the environment JSON together with the log URL. Success shows a toast, failure is
        // only logged, and neither outcome touches the view.
        addSubscription(gamerApi.newReq().uploadBugWithLog(BaseEnvBean.toJson(), logUrl)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        LibraryHelper.showToast("星途日志上报成功！");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        GULog.w(TAG, "reportNativeLogUrl failed ");
                    }
                }));

    }

    /**
     * isFail plays no part in the query; it is handed to showCertInfo unchanged.
     */
    @Override
    public void requestCertInfo(boolean isFail) {
        AuthRemoteDataSource ds = AuthRemoteDataSource.create();
        Observable<AccountCertInfo> obs = ds.getAccountCertInfo();
        addSubscription(obs
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<AccountCertInfo>() {
                    @Override
                    public void onNext(AccountCertInfo accountCertInfo) {
                        // Certification counts as needed only when the URL is non-empty and the
                        // rule family, lowercased, contains xg_smrz. A null rule family means it
                        // is not needed.
                        String certUrlIfRequire = accountCertInfo.getCertUrlIfRequire();
                        String ruleFamily = accountCertInfo.getRuleFamily();
                        System.out.println("================"+certUrlIfRequire);
                        presenterHolder.obtainView().showCertInfo(
                                StringUtil.notEmpty(certUrlIfRequire) && ruleFamily!=null && ruleFamily.toLowerCase().contains("xg_smrz"),
                                certUrlIfRequire,isFail);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError resError) {
                        // Shows the error's message, or a fixed fallback message when the error
                        // itself is null.
                        if(resError!=null){
                            presenterHolder.obtainView().showLoadResultMsg(resError.getMessage());
                        }else {
                            presenterHolder.obtainView().showLoadResultMsg("查询认证状态失败");
                        }
                    }
                }));
    }
}

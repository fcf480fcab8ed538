/*
 * Drives the personal info screen. It fetches and merges user data, binds QQ or WeChat accounts,
 * reads and writes the credit-score authorization switch, and uploads a new avatar. Each request
 * is an Rx chain registered through addSubscription, and its subscriber pushes results to the view
 * taken from mMvpDelegate. The delegate must be set through connect before the data methods run,
 * because their chains and callbacks take the model and view from it. After a successful bind or
 * avatar change, the cached info is refreshed and getMyInfo runs again so the screen shows the new
 * data.
 */
package com.tencent.mirora.home.usercenter.info;

import android.content.Intent;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.PrivacyRequestBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.upload.UploadTaskManager;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalInfoCenterPresenter extends GamerPresenter implements PersonalInfoCenterContract.Presenter {
    private static final String TAG = "PersonalInfoCenterPresenter";
    /**
     * Set in connect from a raw-typed delegate; supplies the UserInfoModel for requests and the
     * view that receives results.
     */
    GamerMvpDelegate<UserInfoModel, PersonalInfoCenterContract.View, PersonalInfoCenterContract.Presenter> mMvpDelegate;
    /**
     * Given at construction; used for QQ and WeChat binding, the auth environment check and QQ
     * login results.
     */
    private AuthDataSource mAuthDataSource;

    public PersonalInfoCenterPresenter(AuthDataSource authDataSource) {
        mAuthDataSource = authDataSource;
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        // Both fetches need a logged-in account, so nothing loads for a guest. The auth
        // environment check runs either way, and platform 2 is passed to the status request.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            getMyInfo();
            //拉取信用分授权状态
            getPrivacyBindStatus(2);
        }
        //检测登录授权环境
        mAuthDataSource.checkAuthEnv(false);
    }

    @Override
    public void getMyInfo() {
        // Zip emits once, after all three requests have each produced a value. If any one of them
        // fails, the subscriber gets the error and no MyInfoBean is shown. The header URL from the
        // profile reply overwrites the one in MyInfoBean.
        addSubscription(Observable.zip(mMvpDelegate.queryModel().getMyInfo(),
                mMvpDelegate.queryModel().getUserHeadProfileInfo(GamerProvider.provideAuth().getAccountId()),
                mMvpDelegate.queryModel().getCreditScore(),
                (myInfoBean, userHeadProfileBean, creditScoreBean) -> {
                    //设置Header地址
                    myInfoBean.szHeader = userHeadProfileBean.header;
                    // The gift tip is on only when the credit reply has ret 0 and non-null data
                    // with has_gift set. A null data yields false rather than a crash.
                    myInfoBean.isShowGiftTip = creditScoreBean.ret == 0 && creditScoreBean.data != null && creditScoreBean.data.has_gift;
                    return myInfoBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                    @Override
                    public void onNext(MyInfoBean myInfoBean) {
                        mMvpDelegate.queryView().showMyInfo(myInfoBean);
                    }
                }));
    }

    @Override
    public void doBindQQ(QQInfoBean qqInfoBean) {
        // With no auth source the call does nothing and shows no message.
        if (mAuthDataSource != null) {
            // Only the QQ access token is sent; the reply is handled on the main thread.
            addSubscription(mAuthDataSource.bindQQ2WX(qqInfoBean.access_token).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            mMvpDelegate.queryView().showLoadSuccFail("绑定QQ成功");
                            //刷新个人信息数据
                            mMvpDelegate.queryModel().refreshMyInfo();
                            // Runs after the model refresh so the reloaded info reflects the new
                            // binding.
                            getMyInfo();
                        }

                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            if (error instanceof HttpRespError) {
                                // Code -88 maps to a fixed message saying this QQ account is
                                // already bound; any other code shows the server's message.
                                if (error.getErrCode() == -88) {
                                    mMvpDelegate.queryView().showLoadSuccFail("该QQ账号已被绑定，请登录其它QQ帐号进行绑定");
                                } else {
                                    mMvpDelegate.queryView().showLoadSuccFail(error.getMessage());
                                }
                            } else {
                                mMvpDelegate.queryView().showLoadSuccFail("绑定QQ失败");
                            }
                        }

                    }));
        }
    }

    @Override
    public void doBindWX(WXInfoBean wxInfoBean) {
        // This progress indicator is hidden again in both the success and error callbacks below.
        mMvpDelegate.queryView().showLoadProgress(true);
        // Binds the WeChat openid and access token to the current account id.
        addSubscription(mAuthDataSource.bindWX2QQ(GamerProvider.provideAuth().getAccountId(),
                wxInfoBean.openid, wxInfoBean.access_token).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadSuccFail("绑定微信成功");
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryModel().refreshMyInfo();
                        getMyInfo();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Keeps the base error handling and only adds hiding the progress
                        // indicator.
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    @Override
    public void getWXInfo(String code) {
        mMvpDelegate.queryView().showLoadProgress(true);
        // Exchanges the WeChat authorization code for a WXInfoBean; on success the view shows the
        // bind dialog with it.
        addSubscription(mAuthDataSource.getWXInfoByCode(code).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<WXInfoBean>() {
                    @Override
                    public void onNext(WXInfoBean wxInfoBean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showBindWXDialog(wxInfoBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    @Override
    public void getPrivacyBindStatus(int bindPlatform) {
        mMvpDelegate.queryView().showLoadProgress(true);
        // A status of 1 shows the switch on; any other value shows it off. Network errors are
        // overridden as well, so progress never stays visible after a failed read.
        addSubscription(mMvpDelegate.queryModel().getPrivacyBindStatus(bindPlatform).subscribe(new CommonRespSubscriber<PrivacyRequestBean>() {
            @Override
            public void onNext(PrivacyRequestBean privacyRequestBean) {
                mMvpDelegate.queryView().showLoadProgress(false);
                mMvpDelegate.queryView().showSwitchCreditScoreStatus(privacyRequestBean.status == 1);
            }

            @Override
            protected void onErrorHappen(HttpRespError error) {
                super.onErrorHappen(error);
                mMvpDelegate.queryView().showLoadProgress(false);
            }

            @Override
            protected void onNetworkError(Throwable e, int errCode) {
                super.onNetworkError(e, errCode);
                mMvpDelegate.queryView().showLoadProgress(false);
            }
        }));
    }

    @Override
    public void setPrivacySwitch(int status, int bindPlatform) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().privacySwitchSet(status, bindPlatform).subscribe(new CommonRespSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                mMvpDelegate.queryView().showLoadProgress(false);
                // On success the view shows the requested state: status 1 is on, anything else is
                // off.
                mMvpDelegate.queryView().showSwitchCreditScoreStatus(status == 1);
            }

            @Override
            protected void onErrorHappen(HttpRespError error) {
                super.onErrorHappen(error);
                mMvpDelegate.queryView().showLoadProgress(false);
                // On a server error the switch shows the opposite of the request. For example,
                // asking for 1 displays off, and asking for 0 displays on.
                mMvpDelegate.queryView().showSwitchCreditScoreStatus(status == 0);
            }
        }));
    }

    @Override
    public void setUserHead(String headUrl) {
        GULog.d("userinfo", "set user head");
        // A null or empty path does nothing: no upload and no message.
        if (headUrl != null && headUrl.length() > 0) {
            // A new manager is created each call, holding a single image task.
            UploadTaskManager mUploadTaskManager = new UploadTaskManager(null);
            UploadRequestBean requestBean = new UploadRequestBean();
            requestBean.setImagePath(headUrl);
            mUploadTaskManager.updateTasks(requestBean);
            // The image is uploaded first. The first returned URL is then sent to setHeader; if no
            // URL came back, an empty string is sent.
            addSubscription(mUploadTaskManager.startUploadObservable()
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<UploadRequestBean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(UploadRequestBean requestBean) {
                            String headerUrl;
                            if (requestBean.getImageUrls().isEmpty()) {
                                headerUrl = "";
                            } else {
                                headerUrl = requestBean.getImageUrls().get(0);
                            }
                            // ResponseConvert maps the setHeader reply to the Boolean delivered to
                            // onNext.
                            return UfoModel.get().req().setHeader(headerUrl)
                                    .subscribeOn(Schedulers.io())
                                    .map(new ResponseConvert<>());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Boolean>() {
                        @Override
                        public void onErrorHappen(HttpRespError errorBean) {
                            // Code -50500 gets a fixed message saying the content breaks the
                            // rules; other codes show the server's message.
                            if(errorBean.getErrCode() == -50500){
                                mMvpDelegate.queryView().showLoadSuccFail("该内容涉及违规，多次违规会处罚惩罚机制~");
                            }else{
                                if (errorBean instanceof HttpRespError) {
                                    mMvpDelegate.queryView().showLoadSuccFail(errorBean.getMessage());
                                } else {
                                    mMvpDelegate.queryView().showLoadSuccFail("设置头像失败");
                                }
                            }
                        }

                        @Override
                        public void onNext(Boolean m) {
                            mMvpDelegate.queryView().showLoadSuccFail("设置头像成功");
                            GULog.w(TAG, "设置头像成功");
                            // Refreshes through the UserInfoModel singleton rather than the
                            // delegate's model, then reloads the screen's info.
                            UserInfoModel.get().refreshMyInfo();
                            getMyInfo();
                        }
                    }));


        }
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while a QQ action is in progress; other page results are
        // ignored.
        if (mAuthDataSource.isQQActionIng()) {
            mAuthDataSource.onQQLoginResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Registers a nickname for the stored QQ or WeChat account. subscribe fills the screen from
 * AccountDataStore, doRegister picks the platform call on the AuthDataSource model, and each Rx
 * result is handled on the main thread. Success shows a message and opens the next page. Failure
 * hides progress, reports a taken name for code -84 or otherwise an error message, and re-enables
 * name entry. connect must be called first, as every method uses the delegate it stores.
 */
package com.tencent.gamermm.auth.login;

import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter extends GamerPresenter implements RegisterContract.Presenter {

    GamerMvpDelegate<AuthDataSource, RegisterContract.View, RegisterContract.Presenter> mMvpDelegate;

    public RegisterPresenter() { }

    @Override
    public void connect(GamerMvpDelegate mMvpDelegate) {
        this.mMvpDelegate = mMvpDelegate;
    }

    @Override
    public void subscribe() {
        mMvpDelegate.queryView().showLoginInfo(AccountDataStore.getInstance().getAccountInfo());

        mMvpDelegate.queryView().enableNameEnter(true);
        // Nothing in this presenter enables the register button again.
        mMvpDelegate.queryView().enableRegBtn(false);
    }

    @Override
    public void doRegister(String nickName, int accountType, String accountOpenId) {
        mMvpDelegate.queryView().showLoadProgress(true);

        // Type 2 selects WeChat; every other value, e.g. 1 or 0, falls back to QQ. The openId
        // argument becomes the first argument of the platform register call.
        if (accountType == 2) {
            doWXRegister(nickName, accountOpenId);
        } else {
            doQQRegister(nickName, accountOpenId);
        }
    }

    private void doQQRegister(String nickName, String access_token) {
        addSubscription(mMvpDelegate.queryModel().rapRegisterWithQQ(access_token, nickName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadResultMsg("注册成功");
                        mMvpDelegate.queryView().goNextPage();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        // Progress is hidden only on failure; the success path moves on with
                        // goNextPage instead.
                        mMvpDelegate.queryView().showLoadProgress(false);

                        if (null != httpRespError) {
                            // -84 is treated as a taken nickname: prompt for another and return
                            // early. Every other path also ends by re-enabling name entry.
                            if (httpRespError.getErrCode() == -84) {
                                mMvpDelegate.queryView().showRegNameUsed();
                                mMvpDelegate.queryView().enableNameEnter(true);
                                return;
                            } else {
                                mMvpDelegate.queryView().showLoadResultMsg(httpRespError.getMessage());
                            }
                        } else {
                            // With no error object there is no code, so a fixed failure text is
                            // shown.
                            mMvpDelegate.queryView().showLoadResultMsg("注册失败");
                        }
                        mMvpDelegate.queryView().enableNameEnter(true);
                    }
                }));
    }

    private void doWXRegister(String nickName, String access_token) {
        // Mirrors doQQRegister, calling the WeChat register method with the same success and -84
        // handling.
        addSubscription(mMvpDelegate.queryModel().rapRegisterWithWX(access_token, nickName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadResultMsg("注册成功");
                        mMvpDelegate.queryView().goNextPage();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        mMvpDelegate.queryView().showLoadProgress(false);

                        if (null != httpRespError) {
                            if (httpRespError.getErrCode() == -84) {
                                mMvpDelegate.queryView().showRegNameUsed();
                                mMvpDelegate.queryView().enableNameEnter(true);
                                return;
                            } else {
                                mMvpDelegate.queryView().showLoadResultMsg(httpRespError.getMessage());
                            }
                        } else {
                            mMvpDelegate.queryView().showLoadResultMsg("注册失败");
                        }
                        mMvpDelegate.queryView().enableNameEnter(true);
                    }
                }));
    }

}

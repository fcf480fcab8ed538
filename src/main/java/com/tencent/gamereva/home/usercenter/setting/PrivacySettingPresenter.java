/*
 * Reads and writes the user's privacy switches through UfoModel and pushes the results to the
 * view. Each call shows the progress overlay first and hides it in its callbacks. A type of 1
 * addresses the main privacy switch and any other type the credit-score switch, so one method
 * serves both. getAllSet loads every setting in one response, while the other two methods read or
 * change a single switch.
 */
package com.tencent.gamereva.home.usercenter.setting;

import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.PrivacyRequestBean;
import com.tencent.mirora.model.bean.PrivacySetAllBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrivacySettingPresenter extends GamerPresenter implements PrivacySettingContract.Presenter {

    /**
     * Assigned by connect; all view and model access goes through it.
     */
    GamerMvpDelegate<UfoModel, PrivacySettingContract.View, PrivacySettingContract.Presenter> mMvpDelegate;

    @Override
    public void connect(GamerMvpDelegate mMvpDelegate) {
        this.mMvpDelegate = mMvpDelegate;
    }

    /**
     * Nothing starts on subscribe; requests run only when one of the methods below is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void setPrivacySwitch(int status, int type) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().req().privacySwitchSet(new PrivacyRequestBean(status, type))
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // On success the view gets the requested state, treating status 1 as on.
                        if (type == 1) {
                            mMvpDelegate.queryView().showSwitchStatus(status == 1);
                        } else {
                            mMvpDelegate.queryView().showSwitchCreditScoreStatus(status == 1);
                        }
                    }

                    @Override
                    protected void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // On failure the view gets the opposite of the request, which restores the
                        // prior state when status is 0 or 1. Asking for 1 and failing shows off;
                        // asking for 0 and failing shows on.
                        if (type == 1) {
                            mMvpDelegate.queryView().showSwitchStatus(status == 0);
                        } else {
                            mMvpDelegate.queryView().showSwitchCreditScoreStatus(status == 0);
                        }
                    }
                }));
    }

    @Override
    public void getPrivacyBindStatus(int type) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().req().getPrivacyBindStatus(type)
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<PrivacyRequestBean>() {
                    @Override
                    public void onNext(PrivacyRequestBean bean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // The server's bean.status decides the state: 1 means on and anything else
                        // means off.
                        if (type == 1) {
                            mMvpDelegate.queryView().showSwitchStatus(bean.status == 1);
                        } else {
                            mMvpDelegate.queryView().showSwitchCreditScoreStatus(bean.status == 1);
                        }
                    }

                    @Override
                    protected void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        // On error the switch display is left untouched and only the overlay is
                        // hidden.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    protected void onNetworkError(Throwable e, int errCode) {
                        super.onNetworkError(e, errCode);
                        // Network failures arrive through this separate callback, so the overlay
                        // must be hidden here as well.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    @Override
    public void getAllSet() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().req().getAllSet()
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<PrivacySetAllBean>() {
                    @Override
                    public void onNext(PrivacySetAllBean bean) {
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // The full settings bean goes to the view unchanged.
                        mMvpDelegate.queryView().showAllSet(bean);
                    }

                    @Override
                    protected void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    protected void onNetworkError(Throwable e, int errCode) {
                        super.onNetworkError(e, errCode);
                        // As in getPrivacyBindStatus, both error callbacks only hide the overlay.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }
}

/*
 * Turns login-state notifications into a server-side login report. A positive Integer from
 * LoginStateObservable starts the chain, and a value of 2 marks a registration. The first request
 * fetches an access token for the current app and account. Its LoginInfoBean supplies the openid,
 * which a second request sends together with device, channel and app id data. Both requests run on
 * the io scheduler and deliver their results on the Android main thread.
 */
package com.tencent.gamereva.login;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.model.UfoApiService;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.mirora.model.bean.LoginReportBean;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import gamer.common.util.LoginStateObservable;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.Observable;
import java.util.Observer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginBehaviorObserver implements Observer {

    /**
     * This app id is reported when the stored account logged in with QQ; WX_APP_ID is used in
     * every other case.
     */
    private static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    @Override
    public void update(Observable o, Object arg) {
        // Other observables, non-Integer arguments, and zero or negative values send nothing.
        if (o instanceof LoginStateObservable) {
            if (arg instanceof Integer) {
                int result = (int) arg;
                if (result > 0) {
                    // For example, 2 yields isRegister true, while 1 yields false but still
                    // reports.
                    boolean isRegister = result == 2;
                    reportLoginBehavior(isRegister);
                }
            }
        }
    }

    private void reportLoginBehavior(boolean isRegister) {
        // The token request is built from the current auth app id and account id.
        AccessTokenRequestBean req = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
        GamerProvider.provideComm().newReq(UfoApiService.class)
                .getAccessToken(req)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCommonRespSubscriber(isRegister));
    }

    private CommonRespSubscriber<LoginInfoBean> getCommonRespSubscriber(boolean isRegister) {
        CommonRespSubscriber<LoginInfoBean> subscriber = new CommonRespSubscriber<LoginInfoBean>() {

            @Override
            public void onNext(LoginInfoBean result) {
                // A null token result ends the chain without a report.
                if (result != null) {
                    doReport(isRegister, result);
                }
            }

            @Override
            public void onErrorHappen(HttpRespError error) {
                // Errors only get the base subscriber's handling, so a failed token fetch sends no
                // report.
                super.onErrorHappen(error);
            }
        };
        return subscriber;
    }

    private void doReport(boolean isRegister, LoginInfoBean bean) {
        LoginReportBean loginReportBean = new LoginReportBean();
        loginReportBean.iPlatID = 1;
        loginReportBean.szAID = GUBaseApi.getUnifyDeviceInfo().getOAID();
        // The app id depends on the login type stored in AccountDataStore.
        loginReportBean.szAppID = AccountDataStore.getInstance().isAlreadyLoginWithQQ()
                ? QQ_APP_ID : WX_APP_ID;
        loginReportBean.szChannel = GamerProvider.providerMonitor().getMainChannel();
        loginReportBean.szDeviceID = GUBaseApi.getUnifyDeviceInfo().getIMEI();
        loginReportBean.szOpenID = bean.openid;
        loginReportBean.szUA = "android";
        // isRegister appears only in this log line; LoginReportBean does not carry it.
        GULog.i("ufo", "LoginBehaviorObserver report player login: isRegister " + isRegister);
        GamerProvider.provideComm().newReq(UfoApiService.class)
                .reportPlayerLogin(loginReportBean)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    // The report response is not used; errors fall to the base subscriber.
                    @Override
                    public void onNext(Void result) {

                    }
                });
    }
}

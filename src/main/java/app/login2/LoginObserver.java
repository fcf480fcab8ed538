/*
 * Reports a player login after the login state changes. update reacts to a positive Integer from
 * LoginStateObservable by calling requestLoginInfo, which fetches an access token on an IO thread
 * and delivers it on the main thread to the subscriber from createLoginCallback. That subscriber
 * calls reportLoginEvent, which fills a DeviceInfoBean from device and account data, sets the
 * shared RequestSigner's token and counter, and sends the player-login request, ignoring its
 * result.
 */
package app.login2;

import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import ad.splash.RequestSigner;
import app.api.GameApiService;
import app.game.model.AppUserBean;
import app.game.model.DeviceInfoBean;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.LoginStateObservable;

import java.util.Observable;
import java.util.Observer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginObserver implements Observer {

    /**
     * 上报玩家登录
     */
    public final void reportLoginEvent(boolean isRegister, LoginInfoBean loginInfoBean) {
        DeviceInfoBean deviceInfo = new DeviceInfoBean();
        deviceInfo.iPlatID = 1;
        deviceInfo.szAID = GUBaseApi.getUnifyDeviceInfo().getOAID();
        // The app id string and, below, the signer counter (2 or 1) both follow
        // isAlreadyLoginWithQQ().
        deviceInfo.szAppID = AccountDataStore.getInstance().isAlreadyLoginWithQQ() ? "YOUR_QQ_APP_ID"
                : "YOUR_WECHAT_APP_ID";
        deviceInfo.szChannel = GamerProvider.providerMonitor().getMainChannel();
        deviceInfo.szDeviceID = GUBaseApi.getUnifyDeviceInfo().getAndroidID();
        deviceInfo.szOpenID = loginInfoBean.openid;
        deviceInfo.szUA = "android";

        // RequestSigner.INSTANCE is shared; its token and counter are set before the login request
        // is issued and stay set afterwards.
        RequestSigner signer = RequestSigner.INSTANCE;
        signer.setToken(loginInfoBean.openid);
        signer.setCounter(AccountDataStore.getInstance().isAlreadyLoginWithQQ() ? 2 : 1);

        GULog.i("ufo", "LoginBehaviorObserver report player login: isRegister " + isRegister);
        // The response is only converted and dropped; errors go to ErrorHandlingSubscriber's
        // default handling.
        GamerProvider.provideComm().newReq(GameApiService.class)
                .TGLogPlayerLogin(deviceInfo)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    /**
     * isRegister is captured so the later report can log whether this login was a registration.
     */
    public final ErrorHandlingSubscriber<LoginInfoBean> createLoginCallback(boolean isRegister) {
        return new ErrorHandlingSubscriber<LoginInfoBean>() {
            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                // A null token result produces no report.
                if (loginInfoBean != null) {
                    reportLoginEvent(isRegister, loginInfoBean);
                }
            }

            @Override
            public void onErrorHappen(HttpRespError httpRespError) {
                // Errors get only the base class handling; no login event is reported.
                super.onErrorHappen(httpRespError);
            }
        };
    }

    public final void requestLoginInfo(boolean isRegister) {
        // The request body pairs the app id and account id from the auth provider.
        AppUserBean appUserBean = new AppUserBean(GamerProvider.provideAuth().getAppId(),
                GamerProvider.provideAuth().getAccountId());
        GamerProvider.provideComm().newReq(GameApiService.class)
                .getAccessToken(appUserBean)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createLoginCallback(isRegister));
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other observables and non-Integer arguments are ignored.
        if (o instanceof LoginStateObservable && arg instanceof Integer) {
            int state = (int) arg;
            if (state > 0) {
                // Any positive state triggers a report; state 2 is flagged as a registration,
                // other positive values as ordinary logins.
                requestLoginInfo(state == 2);
            }
        }
    }
}

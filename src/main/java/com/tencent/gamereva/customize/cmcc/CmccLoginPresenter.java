/*
 * Login presenter that lets the parent handle a QQ or WeChat login result, then schedules the app
 * to quit when the result code is -50073. quitApp waits two seconds on an Rx timer, then, on the
 * main thread, routes the home quit command using the current view's context. The subscription is
 * registered through addSubscription.
 */
package com.tencent.gamereva.customize.cmcc;

import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.auth.account.LoginResBean;
import com.tencent.gamermm.auth.login.LoginContract;
import com.tencent.gamermm.auth.login.LoginPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CmccLoginPresenter extends LoginPresenter implements LoginContract.Presenter {

    @Override
    protected void onRapLoginQQ(int code, String msg, String openId, String accessToken, String refreshToken, String unionId, LoginResBean bean) {
        // The parent handles the result first, so its own handling happens before the quit is
        // scheduled.
        super.onRapLoginQQ(code, msg, openId, accessToken, refreshToken, unionId, bean);
        if (code == -50073) {
            quitApp();
        }
    }

    @Override
    protected void onRapLoginWX(int code, String msg, String openId, LoginResBean bean) {
        super.onRapLoginWX(code, msg, openId, bean);
        if (code == -50073) {
            quitApp();
        }
    }

    // 延迟2秒后退出应用
    private void quitApp() {
        addSubscription(Observable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A timer error still routes the quit command, so the app exits either way.
                    @Override
                    public void onError(Throwable e) {
                        Router.build(UfoHelper.route().urlOfHomeCmd("quit"))
                                .go(((LoginContract.View) mMvpDelegate.queryView()).getContext());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Router.build(UfoHelper.route().urlOfHomeCmd("quit"))
                                .go(((LoginContract.View) mMvpDelegate.queryView()).getContext());
                    }
                }));
    }
}

/*
 * Extends the login presenter so that, after the parent has handled a Qq or Wx login result, a
 * code of -50073 from either path schedules a delayed navigation to the home "quit" command. The
 * delay is an Rx timer that is registered through addSubscription from the parent class. The
 * navigation uses the context of the presenter's current view.
 */
package app.channel.logout;

import androidx.annotation.Nullable;

import app.auth.ui.LoginPresenter;
import app.auth.ui.LoginPresenterImpl;
import app.core.AppNavigation;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.auth.account.LoginResBean;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LogoutPresenter extends LoginPresenterImpl implements LoginPresenter {
    @Override
    public void onQqLoginResult(int code, String thirdPid, String accessToken, String openId, String nick, String gender, String headUrl, @Nullable LoginResBean loginResBean) {
        // The parent handler runs first for every code, so scheduling the quit is an addition to
        // normal handling and does not replace it.
        super.onQqLoginResult(code, thirdPid, accessToken, openId, nick, gender, headUrl, loginResBean);
        if (code == -50073) {
            scheduleQuit();
        }
    }

    @Override
    public void onWxLoginResult(int code, String msg, String token, LoginResBean loginResBean) {
        super.onWxLoginResult(code, msg, token, loginResBean);
        if (code == -50073) {
            scheduleQuit();
        }
    }

    // Opens the quit route after two seconds, also when the timer fails
    public final void scheduleQuit() {
        // Observable.timer emits a single value after 2000 ms, and observeOn delivers it on the
        // main thread, where Router and the view context are used.
        addSubscription(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Router.build(AppNavigation.getUrlApi().urlOfHomeCmd("quit")).go(view.obtainView().getContext());
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // The view and its context are read when the timer fires, not when
                                // it is scheduled, so the view must still be available two seconds
                                // later.
                                Router.build(AppNavigation.getUrlApi().urlOfHomeCmd("quit")).go(view.obtainView().getContext());
                            }
                        }));
    }
}

/*
 * Drives the register page: each register call asks the AuthDataSource from the connected
 * PageDelegate for an Rx stream, observes it on the Android main thread and turns the outcome into
 * view updates, while the returned Subscription goes to addSubscription on the
 * RxSubscriptionHolder base. connect must run first, since every method reads viewHolder;
 * subscribe then fills the initial page state, and onRetry shows progress and picks the QQ or
 * WeChat path by login type.
 */
package app.auth.ui;

import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.AuthDataSource;
import com.tencent.gamermm.interfaze.comm.HttpRespError;

import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterPresenter extends RxSubscriptionHolder implements LoginRetryView {

    /**
     * Set only by connect and null until then, so any call before it fails on the first obtainView
     * or obtainModel.
     */
    public PageDelegate<AuthDataSource, RegisterView, LoginRetryView> viewHolder;

    public final void registerWithQQ(String openId, String openKey) {
        addSubscription(viewHolder.obtainModel().rapRegisterWithQQ(openKey, openId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        viewHolder.obtainView().showLoadProgress(false);
                        if (error != null) {
                            // Code -84 shows the bind-conflict view and re-enables the button but
                            // skips the result message; any other error shows the server message,
                            // and a null error shows a generic failure text.
                            if (error.getErrCode() == -84) {
                                viewHolder.obtainView().showBindConflict();
                                viewHolder.obtainView().setButtonEnabled(true);
                                return;
                            }
                            viewHolder.obtainView().showLoadResultMsg(error.getMessage());
                        } else {
                            viewHolder.obtainView().showLoadResultMsg("注册失败");
                        }
                        viewHolder.obtainView().setButtonEnabled(true);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // On success the button state is left as it is, and onRegisterSuccess runs
                        // after the message.
                        viewHolder.obtainView().showLoadResultMsg("注册成功");
                        viewHolder.obtainView().onRegisterSuccess();
                    }
                }));
    }

    public final void registerWithWX(String nickName, String code) {
        addSubscription(viewHolder.obtainModel().rapRegisterWithWX(code, nickName)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        viewHolder.obtainView().showLoadProgress(false);
                        if (error != null) {
                            // Same handling as the QQ path: -84 means a bind conflict and returns
                            // early.
                            if (error.getErrCode() == -84) {
                                viewHolder.obtainView().showBindConflict();
                                viewHolder.obtainView().setButtonEnabled(true);
                                return;
                            }
                            viewHolder.obtainView().showLoadResultMsg(error.getMessage());
                        } else {
                            viewHolder.obtainView().showLoadResultMsg("注册失败");
                        }
                        viewHolder.obtainView().setButtonEnabled(true);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        viewHolder.obtainView().showLoadResultMsg("注册成功");
                        viewHolder.obtainView().onRegisterSuccess();
                    }
                }));
    }

    @Override
    public void connect(PageDelegate host) {
        viewHolder = host;
    }

    @Override
    public void subscribe() {
        // Reads the cached account from the AccountDataStore singleton; the button starts enabled
        // and the page progress hidden.
        viewHolder.obtainView().showAccountInfo(AccountDataStore.getInstance().getAccountInfo());
        viewHolder.obtainView().setButtonEnabled(true);
        viewHolder.obtainView().showProgress(false);
    }

    @Override
    public void onRetry(String nickNameOrOpenId, int loginType, String openKeyOrCode) {
        viewHolder.obtainView().showLoadProgress(true);
        // Only loginType 2 goes to WeChat; every other value, including unknown ones, takes the QQ
        // path with the same two strings, e.g. (nick, code) with type 2 becomes
        // registerWithWX(nick, code).
        if (loginType != 2) {
            registerWithQQ(nickNameOrOpenId, openKeyOrCode);
        } else {
            registerWithWX(nickNameOrOpenId, openKeyOrCode);
        }
    }
}

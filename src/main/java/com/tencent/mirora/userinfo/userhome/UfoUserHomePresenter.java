/*
 * Drives another user's home page. subscribe() and setUserAccount() both begin by checking whether
 * the account has been cleared. A cleared account gets its own page, while a normal account or a
 * failed check goes on to getAllUserInfo. That step asks for follow and privacy state only for a
 * logged-in viewer, then zips two GraphQL queries into one OtherInfoBean for the view. Every
 * request targets mUserAccount, and mHasFocus decides which way attentOrUnattentUser goes;
 * connect() must run first, because each step reaches the view through the delegate.
 */
package com.tencent.mirora.userinfo.userhome;

import com.google.gson.reflect.TypeToken;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.MyInfoQlGameBean;
import com.tencent.mirora.model.bean.OtherInfoBean;
import com.tencent.mirora.model.bean.PrivacyOtherSetBean;
import com.tencent.mirora.model.bean.UserIsClearBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.comm.graphql.GqlResultCovert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UfoUserHomePresenter extends GamerPresenter implements UfoUserHomeContract.Presenter {
    private static final String TAG = "UfoUserHomePresenter";
    /**
     * Set only by connect(). judgeUserAccountClear takes its model from here, and every callback
     * takes the view from here.
     */
    private GamerMvpDelegate<UserInfoModel, UfoUserHomeContract.View, UfoUserHomeContract.Presenter> mMvpDelegate;

    /**
     * The account whose page is shown. It stays "0" until setUserAccount runs, and every request
     * in this class sends it.
     */
    private String mUserAccount = "0";
    /**
     * 是否关注
     */
    private boolean mHasFocus = false;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        judgeUserAccountClear();
    }

    @Override
    public void setUserAccount(String userAccount) {
        mUserAccount = userAccount;
        // Setting the account starts a full reload at once. Calling subscribe() as well therefore
        // loads the page twice.
        judgeUserAccountClear();
    }

    private void judgeUserAccountClear() {
        // This progress indicator is hidden on the cleared branch below, or later by the callbacks
        // in getAllUserInfo.
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel()
                .isUserAccountClear(mUserAccount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<UserIsClearBean>() {
                    @Override
                    public void onNext(UserIsClearBean userIsClearBean) {
                        if (userIsClearBean.isClear) { // 账号有误，直接展示账号清理页面即可
                            mMvpDelegate.queryView().showLoadProgress(false);
                            mMvpDelegate.queryView().showUserAccountClear();
                        } else {// 账号正常，再去拉取其他用户的信息
                            getAllUserInfo();
                        }
                    }

                    @Override
                    public void onErrorHappen(HttpRespError httpRespError) {
                        // A failed check is treated like a normal account, so the page still
                        // loads. Progress is hidden by getAllUserInfo's callbacks.
                        getAllUserInfo();
                    }
                })
        );
    }

    @Override
    public void getAllUserInfo() {
        // Guests skip the follow-status and privacy requests and are simply shown as not
        // following.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            checkHasFocused();
            getOtherPrivacySetStatus();
        } else {
            mMvpDelegate.queryView().showHasFocused(false);
        }

        Observable<MyInfoQlGameBean> queryMyOb = UfoModel.get().reqG().queryUserCenterGamesData4Guest(mUserAccount)
                .map(new GqlResultCovert<>(new TypeToken<MyInfoQlGameBean>() {}));
        Observable<OtherInfoBean> queryUserOb = UfoModel.get().reqG().queryOtherUserCenterDataV2(mUserAccount)
                .map(new GqlResultCovert<>(new TypeToken<OtherInfoBean>() {}));
        // zip waits for both queries. If either one fails, the combined stream errors and
        // onErrorHappen hides the progress indicator.
        Observable<OtherInfoBean> zipOb = Observable.zip(queryMyOb, queryUserOb,
                new Func2<MyInfoQlGameBean, OtherInfoBean, OtherInfoBean>() {

                    @Override
                    public OtherInfoBean call(MyInfoQlGameBean myInfoQlGameBean, OtherInfoBean otherInfoBean) {
                        // The game lists come only from the first query and are copied onto the
                        // second query's bean, which is what the view receives.
                        otherInfoBean.userPlayedGameList = myInfoQlGameBean.playedGameList;
                        otherInfoBean.userReservedGameList = myInfoQlGameBean.subsGameList;
                        return otherInfoBean;
                    }
                });
        zipOb
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<OtherInfoBean>() {
                    @Override
                    public void onNext(OtherInfoBean otherInfoBean) {
                        if (otherInfoBean != null) {
                            mMvpDelegate.queryView().showAllUserInfo(otherInfoBean);
                            mMvpDelegate.queryView().showAppointmentGameInfo(otherInfoBean.userReservedGameList);
                        }
                        // Runs even when the bean is null, so progress never stays visible after a
                        // result arrives.
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                });

    }


    @Override
    public void attentOrUnattentUser() {
        if (mHasFocus) {
            unattentUser();
        } else {
            attentUser();
        }
        // mHasFocus still holds the state from before the click, because the request's callback
        // runs later on the main thread. For example, clicking while following sends "1", "1" and
        // then starts the unfollow.
        mMvpDelegate.queryView().track("1", mHasFocus ? "1" : "0");
    }

    @Override
    public boolean isFocused() {
        return mHasFocus;
    }

    private void attentUser() {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(UfoModel.get().req().attentUser(mUserAccount)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // The flag flips only after the server accepts the follow, so a failed
                        // request leaves the button state unchanged.
                        mHasFocus = true;
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showHasFocused(mHasFocus);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    private void unattentUser() {
        addSubscription(UfoModel.get().req().unattentUser(mUserAccount)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mHasFocus = false;
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().showHasFocused(mHasFocus);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }


    /**
     * 获取用户隐私设置状态
     */
    @Override
    public void getOtherPrivacySetStatus() {
        // subscribeOn acts on the source wherever it appears in the chain, so the request still
        // runs on io even though it is listed after observeOn.
        addSubscription(UfoModel.get().req()
                .getAccessInfo(mUserAccount)
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CommonRespSubscriber<PrivacyOtherSetBean>() {
                    @Override
                    public void onNext(PrivacyOtherSetBean privacyOtherSetBeans) {
                        mMvpDelegate.queryView().showPrivacySetStatus(privacyOtherSetBeans);
                    }
                })
        );
    }

    private void checkHasFocused() {
        addSubscription(UfoModel.get().req().getAttentionStatus(mUserAccount)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Map<String, Boolean>>() {
                    @Override
                    public void onNext(Map<String, Boolean> map) {
                        // The reply is keyed by account id. If this account has no entry, both the
                        // flag and the view keep their current state.
                        Boolean attent = map.get(mUserAccount);
                        if (attent != null) {
                            mHasFocus = attent;
                            mMvpDelegate.queryView().showHasFocused(attent);
                        }
                    }
                }));
    }
}

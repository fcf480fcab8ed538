/*
 * Presenter for the WeChat binding page. It checks the bind state, turns an auth code into WX
 * info, binds WX to QQ by openid and token, changes a binding, reloads the user profile and
 * uploads a new avatar. Each request runs on io, is observed on the main thread, is tracked
 * through addSubscription and reports to the view taken from the PageDelegate. A bind starts in
 * onPageResult, which passes the auth code to bindByWxCode. Binding and avatar success mark user
 * data dirty and then call refreshUserInfo. connect must run before any other method.
 */
package app.home.wxbind;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamermm.auth.account.ThirdLoginInfoManager;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.upload.bean.UploadRequestBean;

import gamer.common.util.ErrorHandlingSubscriber;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.upload.UploadManager;
import app.api.GamerApi;
import app.game.model.RedBagResponseBean;
import app.game.model.StatusTypePair;
import app.game.model.UserInfoAccessor;
import app.user.UserService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class WxBindPresenter extends RxSubscriptionHolder implements WxBindActions {
    /**
     * Set by connect; every request method reads both the model and the view through it.
     */
    public PageDelegate<UserService, WxBindView, WxBindActions> presenter;
    public static final String TAG = "g";

    @Override
    public void subscribe() {
        // Nothing loads for a logged-out user. When logged in, the profile refresh and the bind
        // check for type 2 start together.
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            refreshUserInfo();
            checkBindStatus(2);
        }
    }

    @Override
    public void connect(PageDelegate presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the loading state, then reports bound only when the returned status is exactly 1.
     * Server and network errors clear the loading state without reporting a result.
     */
    public void checkBindStatus(int wxType) {
        presenter.obtainView().showLoadProgress(true);
        addSubscription(presenter.obtainModel().fetchUserDetail(wxType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<StatusTypePair>() {
                    @Override
                    public void onNext(StatusTypePair pair) {
                        presenter.obtainView().showLoadProgress(false);
                        presenter.obtainView().onBindResult(pair.status == 1);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        presenter.obtainView().showLoadProgress(false);
                    }

                    @Override
                    protected void onNetworkError(Throwable e, int errCode) {
                        super.onNetworkError(e, errCode);
                        presenter.obtainView().showLoadProgress(false);
                    }
                }));
    }

    /**
     * Exchanges the auth code for WX info and hands it to the view. Only server errors are
     * overridden here to clear the loading state.
     */
    public void bindByWxCode(String weChatCode) {
        presenter.obtainView().showLoadProgress(true);

        addSubscription(ThirdLoginInfoManager.getWXInfoByCode(weChatCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<WXInfoBean>() {
                    @Override
                    public void onNext(WXInfoBean wxInfoBean) {
                        presenter.obtainView().showLoadProgress(false);

                        presenter.obtainView().onWxInfoLoaded(wxInfoBean);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        presenter.obtainView().showLoadProgress(false);
                    }
                }));
    }

    /**
     * On success, bound is reported when type is 1; on failure, when type is 0. So type 1 gives
     * true on success and false on failure, and type 0 gives false on success and true on failure.
     * Any other type gives false either way.
     */
    @Override
    public void changeBinding(int type, int status) {
        presenter.obtainView().showLoadProgress(true);
        addSubscription(presenter.obtainModel().submitScore(type, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        presenter.obtainView().showLoadProgress(false);
                        presenter.obtainView().onBindResult(type == 0);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        presenter.obtainView().showLoadProgress(false);
                        presenter.obtainView().onBindResult(type == 1);
                    }
                }));
    }

    @Override
    public void bindWechatToQQ(WXInfoBean wxInfo) {
        presenter.obtainView().showLoadProgress(true);

        // Sends the current account id with the WX openid and access token. ResponseConvert
        // unwraps the response before it reaches onNext.
        addSubscription(GamerApi.getInstance().newReq().bindWX2QQ(GamerProvider.provideAuth().getAccountId(), wxInfo.openid, wxInfo.access_token)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        presenter.obtainView().showLoadProgress(false);

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        presenter.obtainView().showLoadSuccFail("绑定微信成功");
                        presenter.obtainView().showLoadProgress(false);
                        // The model is marked dirty before refreshUserInfo is called, so the
                        // refresh starts only after the flag is set.
                        presenter.obtainModel().markDirty();
                        refreshUserInfo();
                    }
                }));
    }

    @Override
    public void onPageResult(int request, int resultCode, Intent intent) {
        // Only request code 243 is handled. A null auth result shows the failure message, or a
        // default text when that message is empty. A result not from platform auth is logged and
        // dropped, and only channel type 1 goes on to bind.
        if (request == 243) {
            GUBizAuthResult bizAuthResult = GUBizAuthHelper.getBizAuthResult(intent);
            String failedMessage = GUBizAuthHelper.getBizAuthFailedMessage(intent);
            if (bizAuthResult == null) {
                GamerProvider.provideLib().showToastMessage(TextUtils.isEmpty(failedMessage) ? "绑定失败" : failedMessage);
                return;
            }

            if (!bizAuthResult.pIsPlatAuth) {
                GULog.e(TAG, "不是平台授权");
                return;
            }

            if (bizAuthResult.pChannelType == 1) {
                bindByWxCode(bizAuthResult.pWeChatFinalCode);
            }
        }
    }

    @Override
    public void refreshUserInfo() {
        Observable<RedBagResponseBean> redObs = presenter.obtainModel().fetchProfile();
        // zipWith pairs the first settings value with the first profile value, so the view gets
        // nothing until both have emitted. An error in either goes only to the default error
        // handling.
        Observable zipObs = presenter.obtainModel().fetchSettings().zipWith(redObs, new Func2<UserInfoAccessor, RedBagResponseBean, UserInfoAccessor>() {
            @Override
            public UserInfoAccessor call(UserInfoAccessor userInfoAccessor, RedBagResponseBean redBagResponseBean) {
                // The gift tip is shown only when ret is 0, data is present and has_gift is true;
                // any other response hides it.
                boolean hasGift = redBagResponseBean.ret == 0
                        && (redBagResponseBean.data != null && redBagResponseBean.data.has_gift);
                userInfoAccessor.isShowGiftTip = hasGift;
                return userInfoAccessor;
            }
        });
        addSubscription(zipObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UserInfoAccessor>() {
                    @Override
                    public void onNext(UserInfoAccessor user) {
                        presenter.obtainView().showUserInfo(user);
                    }
                }));
    }

    @Override
    public void uploadHeadImage(String imgUrl) {
        GULog.d("userinfo", "set user head");

        // A null or empty path returns before any upload starts.
        if (imgUrl == null || imgUrl.length() <= 0) {
            return;
        }
        // A new UploadManager is made for each call, and its single request is loaded before its
        // merged results are subscribed.
        UploadManager uploadManager = new UploadManager(null);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.setImagePath(imgUrl);
        uploadManager.loadRequest(uploadRequestBean);
        addSubscription(uploadManager.mergeUploadResults()
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<UploadRequestBean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(UploadRequestBean uploadRequestBean) {
                        // The first uploaded URL becomes the new head image, or an empty string
                        // when the upload returned none.
                        String imgUrl = uploadRequestBean.getImageUrls().isEmpty() ? "" : uploadRequestBean.getImageUrls().get(0);
                        return GamerApi.getInstance().newReq().setHeader(imgUrl).subscribeOn(Schedulers.io())
                                .map(new ResponseConvert<>());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        presenter.obtainView().showLoadSuccFail("设置头像成功");
                        GULog.w(getTag(), "设置头像成功");
                        // Marks the UserService singleton dirty before refreshing the profile.
                        UserService.getInstance().markDirty();
                        refreshUserInfo();
                    }

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        // Error code -50500 gets a fixed content-violation message, and any other
                        // error shows its own message. super is not called here.
                        if (error.getErrCode() == -50500) {
                            presenter.obtainView().showLoadSuccFail("该内容涉及违规，多次违规会处罚惩罚机制~");
                        } else {
                            presenter.obtainView().showLoadSuccFail(error.getMessage());
                        }
                    }
                }));
    }


    /**
     * Returns TAG, which is also the log tag used by onPageResult and the avatar upload.
     */
    public static String getTag() {
        return TAG;
    }
}

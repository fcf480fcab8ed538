/*
 * Keeps the logged-in user as a process-wide singleton, restoring it from the cache on init and
 * writing it back after each change. Login is a chain of asynchronous requests: a token is created
 * and handed to listeners, then checked every second until it is authorized, after which an open
 * id is fetched and the user is built, saved and refreshed. Each check compares
 * mCheckTokenRunnable with the runnable it started from and drops its result once polling was
 * stopped or restarted. Refresh methods retry through HandlerUtils.post with a decreasing counter
 * and show a toast when it reaches zero.
 */
package com.tencent.gamerevacommon.bussiness.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.sdk.SdkModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.CheckTokenResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.CreateTokenResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetOpenIdResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserInfoResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayTimeResp;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetVipInfoResp;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.LogModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserModule extends BaseModule {

    private static final String TAG = "UFO-USER";
    private static final String CACHE_USER = "CACHE_USER";
    /**
     * Null means logged out; isLogin and every refresh callback go by this field alone.
     */
    private User mUser = null;
    private List<IUserStatusListener> mListeners;
    /**
     * Identifies the current polling chain: a checkToken response is acted on only while this
     * still holds the runnable that was current when the request was sent.
     */
    private Runnable mCheckTokenRunnable = null;

    private UserModule() {
        // Synchronized so single add and remove calls from different threads do not corrupt the
        // list.
        mListeners = Collections.synchronizedList(new ArrayList<IUserStatusListener>());
    }

    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static UserModule INSTANCE = new UserModule();
    }

    public static UserModule getInstance() {
        return INNER.INSTANCE;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // With this config the cached user is not read, so mUser stays null and isLogin returns
        // false until a login completes.
        if(TVConfig.getInstance().isForJiguang()){
            return;
        }
        UfoLog.d(TAG, "UserModule/init: " + UserConfig.snapShot());
        // The cached user is taken as logged in without checking its token; an empty or unparsable
        // cache entry yields null.
        mUser = readUser();
    }

    @Override
    public void release() {
        UfoLog.d(TAG, "UserModule/release: ");

    }

    public void login(){
        createTokenAndPoll();
    }

    public void logout(){
        // Cleared before listeners run, so isLogin already returns false inside onLogout.
        mUser = null;
        // Stores an empty string, which readUser treats as no user on the next init.
        deleteUser();
        for (IUserStatusListener listener : mListeners) {
            listener.onLogout();
        }
    }

    public void userExpire(){
        UfoLog.d(TAG, "UserModule/userExpire: ");
        // Listeners therefore get onLogout first and then onUserExpire.
        logout();
        for (IUserStatusListener listener : mListeners) {
            listener.onUserExpire();
        }
    }

    public void stopLoginCheck(){
        UfoLog.d(TAG, "UserModule/stopLoginCheck: ");
        if(mCheckTokenRunnable != null){
            // Only the latest runnable is removed. A checkToken request already in flight sees
            // the cleared runnable and does not post it again.
            HandlerUtils.removeCallbacks(mCheckTokenRunnable);
            mCheckTokenRunnable = null;
        }
    }

    private void createTokenAndPoll() {
        UfoLog.d(TAG, "UserModule/createTokenAndPoll: ");
        // Cancels any earlier polling chain so only the token created here is checked.
        stopLoginCheck();
        UserRequest.getInstance().createToken(new ITVCallBack<CreateTokenResp>() {
            @Override
            public void onSuccess(@Nullable CreateTokenResp resp) {
                if (resp == null) {
                    UfoLog.d(TAG, "UserModule/createTokenAndPoll onSuccess: result is null");
                    return;
                }
                // Goes on when the status is 1 or the error code reads as zero; any other response
                // ends the login attempt without notifying listeners.
                if (resp.getStatus() != 1 && !resp.isErrCodeZero()) {
                    UfoLog.d(TAG, "UserModule/createTokenAndPoll onSuccess: status is " + resp.getStatus());
                    return;
                }
                String token;
                // An error code of zero takes the token from getResult, otherwise from getData.
                if(resp.getErrCode() == 0){
                    token = resp.getResult().getToken();
                }else{
                    token = resp.getData().getToken();
                }
                for (IUserStatusListener listener : mListeners) {
                    // The token is passed as the loginUrl argument, from which listeners build the
                    // login image.
                    listener.onRefreshBitmap(token);
                }
                // Copied to a final local so the anonymous runnable can capture it.
                final String tempToken = token;
                mCheckTokenRunnable = new Runnable() {
                    @Override
                    public void run() {
                        checkToken(tempToken);
                    }
                };
                HandlerUtils.post(mCheckTokenRunnable);
            }

            @Override
            public void onError(Error error) {
                for (IUserStatusListener listener : mListeners) {
                    // Listeners receive the error status with a fixed message; no new token is
                    // requested.
                    listener.onLoginFailure(error.getStatus(), "生成二维码失败");
                }
            }
        });
    }

    private void checkToken(@NonNull String token) {
        UfoLog.d(TAG, "UserModule/checkToken: ");
        // Captured before the request so the callbacks can tell whether polling was stopped or
        // restarted while it was in flight.
        final Runnable current = mCheckTokenRunnable;
        UserRequest.getInstance().checkToken(token, new ITVCallBack<CheckTokenResp>() {
            @Override
            public void onSuccess(@Nullable CheckTokenResp resp) {
                if (current != mCheckTokenRunnable) {
                    return;
                }
                // A missing result counts as an expired code: a fresh token is created, and
                // createTokenAndPoll replaces mCheckTokenRunnable, ending this chain.
                if (resp == null || resp.getResult() == null) {
                    UfoLog.d(TAG, "UserModule/checkToken onSuccess: code expire");
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            createTokenAndPoll();
                        }
                    });
                    return;
                }
                if(resp.getResult().getStatus() == -1){
                    //token expire ,regenerate
                    UfoLog.d(TAG, "UserModule/checkToken onSuccess: token expire");
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            createTokenAndPoll();
                        }
                    } );
                }else if(resp.getResult().getStatus() == 1){
                    //not scan
                    UfoLog.d(TAG, "UserModule/checkToken onSuccess: not scan");
                    // Reposting the same runnable checks the same token again after 1000 ms, so an
                    // unscanned code is polled once a second.
                    HandlerUtils.postDelay(mCheckTokenRunnable, 1000);
                }else if(resp.getResult().getStatus() == 2){
                    //not auth
                    UfoLog.d(TAG, "UserModule/checkToken onSuccess: not auth");
                    HandlerUtils.postDelay(mCheckTokenRunnable, 1000);
                }else if(resp.getResult().getStatus() == 3){
                    UfoLog.d(TAG, "UserModule/checkToken onSuccess: status is 3");
                    //auth ok , get open id
                    if(TextUtils.isEmpty(resp.getResult().getUid()) || TextUtils.isEmpty(resp.getResult().getKey())){
                        UfoLog.d(TAG, "UserModule/checkToken onSuccess: uid or key is null");
                        HandlerUtils.postDelay(mCheckTokenRunnable, 1000);
                    }else{
                        String uid = resp.getResult().getUid();
                        String key = resp.getResult().getKey();
                        String appid = resp.getResult().getAppid();
                        // No runnable is posted on this path, so polling stops here. Status values
                        // other than -1, 1, 2 and 3 also post nothing and end polling.
                        getUserOpenIdAndSave(uid,key,appid,token);
                    }
                }
            }

            @Override
            public void onError(Error error) {
                UfoLog.d(TAG, "UserModule/checkToken onError: " + error);
                if (current != mCheckTokenRunnable) {
                    return;
                }
                // A failed check request is retried after 1000 ms, with no limit on attempts.
                HandlerUtils.postDelay(mCheckTokenRunnable, 1000);
            }
        });
    }

    private void getUserOpenIdAndSave(String uid, String key, String appid, String token) {
        UfoLog.i(TAG, "getUserOpenIdAndSave");
        UserRequest.getInstance().getUserOpenId(uid, key, appid, new ITVCallBack<GetOpenIdResp>() {
            @Override
            public void onSuccess(@Nullable GetOpenIdResp resp) {
                // A response without an open id is a login failure; mUser is left unchanged.
                if (resp == null || resp.getResult() == null || TextUtils.isEmpty(resp.getResult().getOpenId())) {
                    UfoLog.d(TAG, "UserModule/getUserOpenId onSuccess: " + new Gson().toJson(resp));
                    for (IUserStatusListener listener : mListeners) {
                        listener.onLoginFailure(Error.ERROR_DEFAULT, "获取openid失败");
                    }
                    return;
                }

                mUser = new User();
                mUser.setUserId(uid);
                mUser.setKey(key);
                mUser.setAppId(appid);
                mUser.setToken(token);
                mUser.setOpenId(resp.getResult().getOpenId());
                // Save time is kept in whole seconds: 12345678 ms becomes 12345.
                mUser.setSaveTime(System.currentTimeMillis() / 1000);
                // Written to the cache before listeners are told, so the cache already holds the
                // new user when onLoginSuccess runs.
                writeUser(mUser);

                UfoLog.i(TAG, "getUserOpenId");

                // Starts a refresh with three attempts; it runs asynchronously, so onLoginSuccess
                // below is usually delivered before name, play time and VIP data arrive.
                refreshUserInfo(3);
                LogModule.getInstance().init(ApplicationUtils.getApp());

                for (IUserStatusListener listener : mListeners) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onError(Error error) {
                UfoLog.d(TAG, "UserModule/getUserOpenIdAndSave onError: " + error.toString());
                for (IUserStatusListener listener : mListeners) {
                    listener.onLoginFailure(error.getStatus(), "获取openid失败");
                }
            }
        });
    }


    /**
     * @param tryCount retry count
     */
    public void refreshUserInfo(@IntRange(from = 1, to = 3) final int tryCount) {
        // Returns without doing anything while no user is logged in. refreshUser checks mUser
        // again before using it.
        if (mUser == null) {
            return;
        }
        // The daily free time request is sent first; its result is ignored and refreshUser runs
        // whether it succeeds or fails.
        UserRequest.getInstance().getTVDailyFreeTime(new ITVCallBack<BaseRequestResult>() {
            @Override
            public void onSuccess(@Nullable BaseRequestResult result) {
                refreshUser(tryCount);
            }

            @Override
            public void onError(@NonNull Error error) {
                refreshUser(tryCount);
            }
        });
    }

    private void refreshUser(final int tryCount){
        if (mUser == null) {
            return;
        }
        // Reached when retries run out: starting from 3, three failed getUserInfo attempts lead to
        // refreshUserInfo(0), which lands here and shows the toast.
        if (tryCount <= 0) {
            TVToastUtils.showToastLong("获取用户信息失败");
            return;
        }
        UserRequest.getInstance().getUserInfo(new ITVCallBack<GetUserInfoResp>() {

            @Override
            public void onSuccess(@Nullable GetUserInfoResp resp) {
                if(resp == null || resp.getResult() == null){
                    UfoLog.d(TAG, "UserModule/refreshUserInfo onSuccess:"
                            +"result == null || result.getResult() == null ");
                    // A retry goes back through refreshUserInfo, so getTVDailyFreeTime is
                    // requested again before each new getUserInfo.
                    final int nexttryCount = tryCount - 1;
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUserInfo(nexttryCount);
                        }
                    });
                }else {
                    // The user may have logged out while the request was in flight; nothing is
                    // written then.
                    if (mUser == null) {
                        return;
                    }
                    // When the response has no user, none of the fields change and no listener is
                    // notified, yet the cached user is still rewritten below.
                    if(resp.getResult().user != null){
                        mUser.setRestGameTime(resp.getResult().user.zennoRioRemainTime);
                        if(resp.getResult().user.baseInfo != null){
                            mUser.setNickName(resp.getResult().user.baseInfo.nickname);
                            mUser.setUserIcon(resp.getResult().user.baseInfo.headerUrl);
                        }
                        if(resp.getResult().user.vipInfo != null) {
                            // Only the value 1 counts as VIP.
                            mUser.setIsVip(resp.getResult().user.vipInfo.isVip == 1);
                            mUser.setVipEndTime(resp.getResult().user.vipInfo.endTime);
                        }
                        for (IUserStatusListener listener : mListeners) {
                            listener.onUserPlayTimeRefresh(resp.getResult().user.zennoRioRemainTime);
                            listener.onUserNameIconRefresh();
                            listener.onUserVipInfoRefresh();
                        }
                    }
                    writeUser(mUser);
                }
            }

            @Override
            public void onError(@NonNull Error error) {
                final int nexttryCount = tryCount - 1;
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserInfo(nexttryCount);
                    }
                });
            }
        });
        // Runs right after getUserInfo is sent, without waiting for its answer, so each attempt,
        // retries included, calls initSdk again.
        SdkModule.getInstance().initSdk(3, mUser.getUserId(), null);
    }

    /**
     *
     * @param tryCount retry count
     */
    public void refreshUserPlayTime(@IntRange(from = 1, to = 3)final int tryCount) {
        // Unlike refreshUserInfo, this does not require a logged-in user before sending the
        // request.
        if (tryCount <= 0) {
            TVToastUtils.showToastLong("获取用户剩余游戏时长失败");
            return;
        }
        UserRequest.getInstance().getUserPlayTimeRest(new ITVCallBack<GetUserPlayTimeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayTimeResp resp) {
                if (resp == null || resp.getResult() == null) {
                    UfoLog.d(TAG, "UserModule/getUserPlayTimeReset onSuccess:"
                            +"result == null || result.getResult() == null ");
                    final int nexttryCount = tryCount - 1;
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUserPlayTime(nexttryCount);
                        }
                    });
                    return;
                }

                UfoLog.d(TAG, "UserModule/getUserPlayTimeReset onSuccess: 获取用户剩余游戏时长成功");
                // A response arriving after logout is dropped without notifying listeners.
                if(mUser == null){
                    return;
                }

                // The new remaining time is kept only in memory; this method does not write the
                // user to the cache.
                mUser.setRestGameTime(resp.getResult().getSeconds());
                for (IUserStatusListener listener : mListeners) {
                    listener.onUserPlayTimeRefresh(resp.getResult().getSeconds());
                }
            }

            @Override
            public void onError(Error error) {
                UfoLog.d(TAG, "UserModule/getUserPlayTimeReset onError: " + error);
                final int nexttryCount = tryCount - 1;
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserPlayTime(nexttryCount);
                    }
                });

            }
        });
    }

    /**
     * Retries only when the response is null or the request fails; a response without VIP data for
     * this channel is logged and not retried.
     */
    private void refreshUserVipInfo(final int tryCount) {
        if (tryCount <= 0) {
            TVToastUtils.showToastLong("获取vip信息失败");
            return;
        }
        UserRequest.getInstance().getUserVipInfo(new ITVCallBack<GetVipInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetVipInfoResp resp) {
                if (resp == null) {
                    UfoLog.d(TAG, "UserModule/getUserVipInfo onSuccess: but result is null");
                    final int nexttryCount = tryCount - 1;
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUserVipInfo(nexttryCount);
                        }
                    });
                    return;
                }
                if(mUser == null){
                    return;
                }

                GetVipInfoResp.VipInfo thisChannelVipInfo = resp.getThisChannelVipInfo();
                // The toast is informational: processing goes on and any VIP data for this channel
                // is still applied.
                if(!ChannelUtils.isPubWayChannel() && !resp.canUseVip()){
                    TVToastUtils.showToastShort("当前您的版本为" + TVConfig.getInstance().getChannelName()
                            +",无法享受先锋通用版本会员权益");
                }
                if (thisChannelVipInfo != null) {
                    UfoLog.d(TAG, "UserModule/getUserVipInfo onSuccess: 获取用户会员信息成功");
                    // As in refreshUser, only the value 1 counts as VIP, and the result is kept
                    // only in memory.
                    mUser.setIsVip(thisChannelVipInfo.getiTVVip() == 1);
                    mUser.setVipStartTime(thisChannelVipInfo.getDtTVVipStartTime());
                    mUser.setVipEndTime(thisChannelVipInfo.getDtTVVipEndTime());
                    for (IUserStatusListener listener : mListeners) {
                        listener.onUserVipInfoRefresh();
                    }
                } else {
                    UfoLog.d(TAG, "UserModule/getUserVipInfo onSuccess: vip obj is null");
                }
            }

            @Override
            public void onError(Error error) {
                UfoLog.d(TAG, "UserModule/getUserVipInfo onError: " + error);
                final int nexttryCount = tryCount - 1;
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserVipInfo(nexttryCount);
                    }
                });
            }
        });
    }

    /**
     * Serializes the whole user to JSON under one cache key, replacing whatever was stored.
     */
    private void writeUser(User user) {
        CacheModule.getInstance().save(CACHE_USER, new Gson().toJson(user));
    }

    private void deleteUser() {
        CacheModule.getInstance().save(CACHE_USER, "");
    }

    private User readUser() {
        String userJson = CacheModule.getInstance().getString(CACHE_USER);
        // Null and the empty string left by deleteUser both mean no user.
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }

        try {
            return new Gson().fromJson(userJson, User.class);
        } catch (Exception e) {
            UfoLog.d(TAG, "UserModule/readUser: " + e.getMessage());
            return null;
        }
    }

    public User getUser(){
        return mUser;
    }

    public boolean isLogin(){
        return mUser != null;
    }

    public void addListener(IUserStatusListener listener){
        // Adding a listener that is already registered, by equals, does nothing, so it is called
        // once per event.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeListener(IUserStatusListener listener){
        mListeners.remove(listener);
    }
}

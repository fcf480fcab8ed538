/*
 * Runs the live-streaming account flow for the signed-in gamer. `enter` gets a login token, either
 * the cached one or a fresh one from the backend, and builds a GULiveLink client from it. It then
 * reads any live-link ID stored on the backend and asks the SDK for that account's profile.
 * Creating an account is a separate chain started by `createLiveAccountIfNecessary`: profile
 * query, SMS code check, real-name check (possibly with a face check), then platform binding, each
 * step starting the next from its success callback. All steps share `mLiveAccountInfo`, and every
 * SDK call except sending the SMS code reads its live-link ID from there. Backend requests are
 * kept in `mSubscriptions` so `exit` can cancel them.
 */
package com.tencent.mirora.zennorio.live.account;

import com.tencent.gamematrix.gubase.livelink.GULiveLink;
import com.tencent.gamematrix.gubase.livelink.bean.Response.BindPlatformAccountRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.ErrorBean;
import com.tencent.gamematrix.gubase.livelink.bean.Response.MobileVerificationCodeRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.PlatformBindInfo;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryRealNameVerifyResultRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryUserBaseInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.RealNameVerifyRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.ResponseBean;
import com.tencent.gamematrix.gubase.livelink.bean.Response.VerifyMobileCodeRsp;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveAccountInfo;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveAccountInfo.ZennoRioLivePlatBindInfo;
import com.tencent.gamereva.zennorio.live.ZennoRioLiveConfig;
import com.tencent.gamereva.zennorio.live.account.ZennoRioLiveAccountListener;
import com.tencent.gamereva.zennorio.live.ZennoRioLivePlatType;
import com.tencent.mirora.model.UfoApiService;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.mirora.model.bean.CgLiveAccountInfo;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide singleton; backend replies are delivered on the Android main thread through
 * `observeOn`, while SDK replies arrive on whatever thread GULiveLink uses.
 */
public class ZennoRioLiveAccountManager {

    private static final String TAG = "ZennoRioLiveAccountManager";

    /**
     * `create` builds the single instance that `get()` hands out; the constructor is private, so
     * this is the only way in.
     */
    private static final Singleton<ZennoRioLiveAccountManager> sInstance = new Singleton<ZennoRioLiveAccountManager>() {
        @Override
        protected ZennoRioLiveAccountManager create() {
            return new ZennoRioLiveAccountManager();
        }
    };

    /**
     * Left empty until `initLiveLinkSdk` picks one of the two app IDs from the login type.
     */
    private String mAppId = "";
    /**
     * Passed as the last constructor argument of every GULiveLink this class builds.
     */
    private final int mLiveLinkEnv = 1;
    /**
     * The platform type is read once from ZennoRioLiveConfig when the manager is built, so later
     * changes to that config are not seen.
     */
    private final ZennoRioLivePlatType mLivePlatType = ZennoRioLiveConfig.sLivePlatType;
    /**
     * Only backend Rx requests are tracked here; SDK callbacks are not, so `exit` cannot stop
     * them.
     */
    private final CompositeSubscription mSubscriptions;

    /**
     * One listener at a time: each `enter` replaces it and `exit` nulls it, so late callbacks are
     * dropped by the null checks.
     */
    private ZennoRioLiveAccountListener mZennoRioLiveAccountListener;
    /**
     * Built once and never reset by `exit`, so the live-link ID, real-name state and bind info
     * from an earlier session stay until a later query or bind overwrites them.
     */
    private final ZennoRioLiveAccountInfo mLiveAccountInfo;
    /**
     * Null until fetched; `enter` reuses it only while `forCurrentLoginUser()` is true.
     */
    private LoginInfoBean mGamerLoginInfo;
    /**
     * Null means "not ready": every SDK-backed method checks it and fails with the
     * still-initialising message instead of calling it.
     */
    private GULiveLink mLiveLinkSdk;

    /**
     * These three hold the last values given to `createLiveAccountIfNecessary`, even if that flow
     * later fails, and `exit` resets them to empty.
     */
    private String mUserName = "";
    private String mUserIdentity = "";
    private String mUserMobileNumber = "";

    /**
     * Field initializers run before this body, so `mLivePlatType` is already set when it is passed
     * to the account info.
     */
    private ZennoRioLiveAccountManager() {
        mLiveAccountInfo = new ZennoRioLiveAccountInfo(mLivePlatType);
        mSubscriptions = new CompositeSubscription();
    }

    public static ZennoRioLiveAccountManager get() {
        return sInstance.get();
    }

    /**
     * Needs `mGamerLoginInfo` set, because its openid and access token are read directly. Called
     * from `enter` with a cached token or from `getGamerLoginInfo` after a fetch, and it builds a
     * fresh client each time.
     */
    private void initLiveLinkSdk() {
        GULog.i(TAG, "initLiveLinkSdk");

        // Only the inverse of `isAlreadyLoginWithQQ()` is tested, so any login that check does not
        // report takes the else branch with type "2".
        boolean isWxLogin = !AccountDataStore.getInstance().isAlreadyLoginWithQQ();

        if (!isWxLogin) {
            //QQ登录
            mAppId = "YOUR_QQ_APP_ID";

            mLiveLinkSdk = new GULiveLink(mAppId,
                    mGamerLoginInfo.openid,
                    mGamerLoginInfo.access_token,
                    "1", mLiveLinkEnv);

        } else {
            mAppId = "YOUR_WECHAT_APP_ID";

            mLiveLinkSdk = new GULiveLink(mAppId,
                    mGamerLoginInfo.openid,
                    mGamerLoginInfo.access_token,
                    "2", mLiveLinkEnv);
        }

        // The backend lookup starts only after the client exists, so its success path finds
        // `mLiveLinkSdk` set unless `exit` ran in between.
        queryGamerAccountInfo();
    }

    /**
     * Continues the `enter` chain: takes the ID read from the backend and decides among
     * already-exist, no-account and error.
     */
    private void queryLiveAccountInfoByLiveLinkId(long liveLinkId) {
        GULog.i(TAG, "queryLiveAccountInfoByLiveLinkId: " + liveLinkId);
        // Stored before the null check because `queryUserBaseInfo` below reads the ID back from
        // `mLiveAccountInfo`, and so the ID is kept even when the client is missing.
        mLiveAccountInfo.updateLiveLinkId(liveLinkId);

        if (null == mLiveLinkSdk) {
            if (null != mZennoRioLiveAccountListener)
                mZennoRioLiveAccountListener.onZennoRioLiveAccountCreateError("直播组件初始化中，请稍候再试");
            return;
        }

        mLiveLinkSdk.queryUserBaseInfo(mLiveAccountInfo.pLiveLinkId, new GULiveLink.OnReceivedListener<ResponseBean<QueryUserBaseInfoRsp>>() {
            @Override
            public void onReceive(ResponseBean<QueryUserBaseInfoRsp> responseBean) {
                // Only retCode 0 counts as success; any other code reports `retMsg` and skips the
                // bind check.
                if (responseBean.retCode == 0) {
                    processLiveAccountInfo(responseBean.rsp);
                } else {
                    onLiveAccountCreateFail(responseBean.retMsg);
                    return;
                }

                // This check runs only after a successful reply, whose bind info has just been
                // stored.
                if (mLiveAccountInfo.hasPlatBind()) {
                    onLiveAccountAlreadyExist();
                } else {
                    if (null != mZennoRioLiveAccountListener)
                        mZennoRioLiveAccountListener.onZennoRioLiveNoAccount();
                }
            }

            @Override
            public void onError(ErrorBean e) {
                // Transport-level failures report the SDK's message unchanged through the same
                // create-error callback.
                if (null != mZennoRioLiveAccountListener)
                    mZennoRioLiveAccountListener.onZennoRioLiveAccountCreateError(e.msg);
            }
        });
    }

    /**
     * Relies on `hasPlatBind()` having just returned true. It writes the bind info back to the
     * backend without waiting for the result, then notifies the listener.
     */
    private void onLiveAccountAlreadyExist() {
        ZennoRioLivePlatBindInfo platBindInfo = mLiveAccountInfo.getPlatBindInfo();
        GULog.i(TAG, "onLiveAccountAlreadyExist: " + platBindInfo.pLivePlatUid + "|" + platBindInfo.pLivePlatNickname);
        saveGamerAccountInfo(platBindInfo);

        if (null != mZennoRioLiveAccountListener)
            mZennoRioLiveAccountListener.onZennoRioLiveAccountAlreadyExist(mLiveAccountInfo);
    }

    /**
     * Shared error route for the `enter` chain; it does nothing once `exit` has nulled the
     * listener.
     */
    private void onLiveAccountCreateFail(String errMsg) {
        if (null != mZennoRioLiveAccountListener)
            mZennoRioLiveAccountListener.onZennoRioLiveAccountCreateError(errMsg);
    }

    /**
     * Returns "" before `createLiveAccountIfNecessary` has run and after `exit`; the same holds
     * for the two getters below.
     */
    public String getUserName() {
        return mUserName;
    }

    public String getUserIdentity() {
        return mUserIdentity;
    }

    public String getUserMobileNumber() {
        return mUserMobileNumber;
    }

    /**
     * Both branches end in `initLiveLinkSdk`, so the listener must be set first for the callbacks
     * that follow to reach it.
     */
    public void enter(ZennoRioLiveAccountListener listener) {
        mZennoRioLiveAccountListener = listener;

        if (null != mGamerLoginInfo && mGamerLoginInfo.forCurrentLoginUser()) {
            initLiveLinkSdk();
        } else {
            getGamerLoginInfo();
        }
    }

    /**
     * Per-call listeners held by SDK callbacks in flight can still fire after this. Any next step
     * in a create chain then meets a null `mLiveLinkSdk` and reports the still-initialising
     * message.
     */
    public void exit() {
        mZennoRioLiveAccountListener = null;
        mGamerLoginInfo = null;
        mLiveLinkSdk = null;

        mUserName = "";
        mUserIdentity = "";
        mUserMobileNumber = "";

        // `clear()` unsubscribes pending backend requests so their callbacks do not run; the
        // composite stays usable for the next `enter`.
        mSubscriptions.clear();
    }

    /**
     * 根据直播账号是否已绑定平台，通知创建成功或失败
     */
    public void afterLiveStreamingCreateAccountAction() {
        // Decides from cached state only, with no network call, so the answer reflects whatever
        // the last profile query or bind stored.
        if (mLiveAccountInfo.hasPlatBind()) {
            if (null != mZennoRioLiveAccountListener) {
                mZennoRioLiveAccountListener.onZennoRioLiveAccountCreateSucceed(mLiveAccountInfo);
            }
        } else {
            if (null != mZennoRioLiveAccountListener)
                mZennoRioLiveAccountListener.onZennoRioLiveAccountCreateError("未成功创建直播账号");
        }
    }

    /**
     * Requests a token for the current app and account IDs. Success stores it and builds the SDK
     * client; failure reports through the `enter` listener.
     */
    private void getGamerLoginInfo() {
        GULog.i(TAG, "getGamerLoginInfo");
        AccessTokenRequestBean requestBean = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
        Subscription subscription = GamerProvider.provideComm().newReq(UfoApiService.class)
                .getAccessToken(requestBean)
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())    //在子线程中执行 请求网络
                .observeOn(AndroidSchedulers.mainThread())  //观察者在主线程进行 处理UI
                .subscribe(new CommonRespSubscriber<LoginInfoBean>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        onLiveAccountCreateFail("获取直播账号信息失败");
                    }

                    @Override
                    public void onNext(LoginInfoBean o) {
                        mGamerLoginInfo = o;
                        initLiveLinkSdk();
                    }
                });

        // Tracked so that `exit` can cancel a token request still in flight.
        mSubscriptions.add(subscription);
    }

    /**
     * The backend keeps the live-link ID as a string. A non-empty value leads to a profile query
     * through the SDK; a null reply or an empty ID is reported as "no account".
     */
    private void queryGamerAccountInfo() {
        GULog.i(TAG, "queryGamerAccountInfo");
        Subscription subscription = GamerProvider.provideComm().newReq(UfoApiService.class)
                .getCgLiveAccountInfo(GamerProvider.provideAuth().getAccountId())
                .subscribeOn(Schedulers.io())    //在子线程中执行 请求网络
                .observeOn(AndroidSchedulers.mainThread())  //观察者在主线程进行 处理UI
                .map(new ResponseConvert<>())
                .subscribe(new CommonRespSubscriber<CgLiveAccountInfo>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        super.onErrorHappen(e);
                        onLiveAccountCreateFail("获取直播账号信息出错");
                    }

                    @Override
                    public void onNext(CgLiveAccountInfo liveAccountInfo) {
                        if (null != liveAccountInfo && StringUtil.notEmpty(liveAccountInfo.szLiveLinkID)) {
                            // For example, `szLiveLinkID` "123456" becomes 123456L and is then
                            // stored by `queryLiveAccountInfoByLiveLinkId`.
                            long liveId = Long.parseLong(liveAccountInfo.szLiveLinkID); //先把string 转成 Long
                            queryLiveAccountInfoByLiveLinkId(liveId);
                        } else {
                            if (null != mZennoRioLiveAccountListener)
                                mZennoRioLiveAccountListener.onZennoRioLiveNoAccount();
                        }
                    }
                });

        mSubscriptions.add(subscription);
    }


    /**
     * Writes the bound platform account back to the backend for the current account ID. The
     * live-link ID is sent as a decimal string (123456 becomes "123456") along with
     * `mLivePlatType.getName()`.
     */
    private void saveGamerAccountInfo(ZennoRioLivePlatBindInfo platBindInfo) {
        Subscription subscription = GamerProvider.provideComm().newReq(UfoApiService.class)
                .saveCgLiveAccountInfo(
                        GamerProvider.provideAuth().getAccountId(),
                        platBindInfo.pLivePlatUid,
                        platBindInfo.pLivePlatNickname,
                        platBindInfo.pLivePlatHeadUrl,
                        String.valueOf(mLiveAccountInfo.pLiveLinkId),
                        mLivePlatType.getName()
                )
                .subscribeOn(Schedulers.io())    //在子线程中执行 请求网络
                .observeOn(AndroidSchedulers.mainThread())  //观察者在主线程进行 处理UI
                .map(new ResponseConvert<Void>())
                .subscribe(new CommonRespSubscriber<Void>() {
                    // The reply carries nothing to use, so success does nothing here and no
                    // listener hears the outcome.
                    @Override
                    public void onNext(Void aVoid) {

                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Sends an SMS code to the given number and area code; this is the step that supplies a
     * live-link ID when none is stored yet.
     */
    public void sendLiveMobileCode(String phoneNumber, String intercode, SendLiveMobileCodeResultListener listener) {
        if (null == mLiveLinkSdk) {
            if (null != listener) listener.onSendLiveMobileCodeFail("直播组件初始化中，请稍候再试");
            return;
        }

        mLiveLinkSdk.sendMobileVerificationCode(phoneNumber, intercode, new GULiveLink.OnReceivedListener<ResponseBean<MobileVerificationCodeRsp>>() {
            @Override
            public void onReceive(ResponseBean<MobileVerificationCodeRsp> responseBean) {
                if (responseBean.retCode == 0) {
                    // The `uid` from a successful send becomes the live-link ID that
                    // `verifyMobileCode` later checks the code against.
                    mLiveAccountInfo.updateLiveLinkId(responseBean.uid);
                    if (null != listener) {
                        // `cooldown_secs` is passed through as seconds to wait before another
                        // send.
                        listener.onSendLiveMobileCodeOk(responseBean.rsp.cooldown_secs);
                    }
                } else {
                    if (null != listener) {
                        listener.onSendLiveMobileCodeFail(responseBean.retMsg);
                    }
                }
            }

            @Override
            public void onError(ErrorBean e) {
                if (null != listener) {
                    listener.onSendLiveMobileCodeFail(e.msg);
                }
            }
        });
    }

    /**
     * Stores the form values first, so the getters return them even if the chain fails, then lets
     * the profile query decide which steps are still needed.
     */
    public void createLiveAccountIfNecessary(String realName, int cardType, String identification,
                                             String phoneNumber, String intercode, String captcha, CreateLiveAccountResultListener listener) {

        mUserName = realName;
        mUserIdentity = identification;
        mUserMobileNumber = phoneNumber;

        queryLiveAccountInfoBeforeCreate(realName, cardType, identification,
                phoneNumber, intercode, captcha, listener);
    }

    /**
     * @param realName       实名认证 真实名字
     * @param cardType       证件类型
     * @param identification 证件号码
     * @param phoneNumber    手机号
     * @param areaCode       区号
     * @param verifyCode     验证码
     * @param listener
     */
    private void createNewLiveAccount(String realName, int cardType, String identification,
                                      String phoneNumber, String areaCode, String verifyCode, CreateLiveAccountResultListener listener) {
        // Checks the SMS code against the ID last stored in `mLiveAccountInfo`, for example by
        // `sendLiveMobileCode`, and moves on to real-name verification only on retCode 0.
        if (null == mLiveLinkSdk) {
            if (null != listener) listener.onCreateLiveAccountFail("直播组件初始化中，请稍候再试");
            return;
        }

        mLiveLinkSdk.verifyMobileCode(mLiveAccountInfo.pLiveLinkId, phoneNumber, areaCode, verifyCode, new GULiveLink.OnReceivedListener<ResponseBean<VerifyMobileCodeRsp>>() {
            @Override
            public void onReceive(ResponseBean<VerifyMobileCodeRsp> responseBean) {
                if (responseBean.retCode == 0) {
                    doRealNameVerifyForAccountCreating(realName, cardType, identification, listener);
                } else {
                    if (null != listener) {
                        listener.onCreateLiveAccountFail(responseBean.retMsg);
                    }
                }
            }

            @Override
            public void onError(ErrorBean e) {
                if (null != listener) {
                    listener.onCreateLiveAccountFail(e.msg);
                }
            }
        });
    }

    /**
     * Refreshes the cached account from a profile reply. The ID and real-name fields are always
     * overwritten, while the mobile number and bind info are overwritten only when present.
     */
    private void processLiveAccountInfo(QueryUserBaseInfoRsp rsp) {
        mLiveAccountInfo.updateLiveLinkId(rsp.llid);

        // An empty mobile number in the reply leaves the previously stored number in place.
        if (StringUtil.notEmpty(rsp.mobile)) {
            mLiveAccountInfo.updateMobileNumber(rsp.mobile);
        }

        // Only a `real_status` of exactly 1 counts as passed; 0, 2 or any other value stores
        // false.
        mLiveAccountInfo.updateRealNameInfo(rsp.real_name, rsp.card_type, rsp.card_no, rsp.real_status == 1);

        PlatformBindInfo bindInfo = null;

        switch (mLivePlatType) {
            case HUYA:
                bindInfo = rsp.huya;
                break;
            case DOUYU:
                bindInfo = rsp.douyu;
                break;
            case EGAME:
                bindInfo = rsp.egame;
                break;
            // Any other platform type leaves `bindInfo` null, so the stored bind info is not
            // touched.
            default:
                break;
        }

        // If the reply lacks an entry for the configured platform, the previous bind info stays
        // cached and `hasPlatBind()` answers from it.
        if (null != bindInfo) {
            ZennoRioLivePlatBindInfo bindInfo1 = new ZennoRioLivePlatBindInfo();

            bindInfo1.pLivePlatUid = bindInfo.uid;
            bindInfo1.pLivePlatNickname = bindInfo.nick;
            bindInfo1.pLivePlatHeadUrl = bindInfo.face_url;
            // Both flags are greater-than-zero tests: for example, `bind_status` 2 gives true,
            // while 0 or a negative value gives false.
            bindInfo1.pLivePlatAlreadyBind = bindInfo.bind_status > 0;
            bindInfo1.pLivePlatIsBanned = bindInfo.banned_flag > 0;

            mLiveAccountInfo.updatePlatBindInfo(bindInfo1);
        }
    }


    /**
     * Skips steps that are already done. Real name passed and bound: save and report success.
     * Passed but not bound: go straight to binding. Not passed: start at the SMS code check.
     */
    private void queryLiveAccountInfoBeforeCreate(String realName, int cardType, String identification,
                                                  String phoneNumber, String areaCode, String captcha, CreateLiveAccountResultListener listener) {
        if (null == mLiveLinkSdk) {
            if (null != listener) listener.onCreateLiveAccountFail("直播组件初始化中，请稍候再试");
            return;
        }

        mLiveLinkSdk.queryUserBaseInfo(mLiveAccountInfo.pLiveLinkId, new GULiveLink.OnReceivedListener<ResponseBean<QueryUserBaseInfoRsp>>() {
            @Override
            public void onReceive(ResponseBean<QueryUserBaseInfoRsp> responseBean) {
                if (responseBean.retCode == 0) {
                    processLiveAccountInfo(responseBean.rsp);

                    if (mLiveAccountInfo.hasRealNamePassed()) {
                        if (mLiveAccountInfo.hasPlatBind()) {
                            ZennoRioLivePlatBindInfo platBindInfo = mLiveAccountInfo.getPlatBindInfo();
                            // The backend save is fired before notifying and is not awaited, so
                            // the listener hears success whatever the save's outcome.
                            saveGamerAccountInfo(platBindInfo);
                            if (null != listener)
                                listener.onCreateLiveAccountOk(platBindInfo.pLivePlatUid,
                                        platBindInfo.pLivePlatNickname, platBindInfo.pLivePlatHeadUrl);
                        } else {
                            doBindPlatForAccountCreating(listener);
                        }
                    } else {
                        createNewLiveAccount(realName, cardType, identification, phoneNumber, areaCode, captcha, listener);
                    }
                } else {
                    if (null != listener)
                        listener.onCreateLiveAccountFail(responseBean.retMsg);
                }
            }

            @Override
            public void onError(ErrorBean e) {
                // Only this path prefixes the SDK message; the other `onError` handlers pass
                // `e.msg` as is.
                if (null != listener) listener.onCreateLiveAccountFail("接口出错: " + e.msg);
            }
        });
    }

    /**
     * 需要参数    真实姓名 + 证件类型 + 证件号码
     */
    private void doRealNameVerifyForAccountCreating(String realName, int cardType, String identification, CreateLiveAccountResultListener listener) {
        // Needs the real name, card type and card number. It can end in one of three ways: a
        // face-check request, a direct bind on one specific return code, or a failure.
        if (null == mLiveLinkSdk) {
            if (null != listener) listener.onCreateLiveAccountFail("直播组件初始化中，请稍候再试");
            return;
        }

        mLiveLinkSdk.realNameVerify(mLiveAccountInfo.pLiveLinkId, realName, cardType, identification,
                new GULiveLink.OnReceivedListener<ResponseBean<RealNameVerifyRsp>>() {
                    @Override
                    public void onReceive(ResponseBean<RealNameVerifyRsp> responseBean) {
                        if (responseBean.retCode == 0) {
                            RealNameVerifyRsp rsp = responseBean.rsp;

                            // A retCode 0 reply with a null `rsp` reaches no listener at all, so
                            // the caller gets no callback.
                            if (null != rsp) {
                                //获取人脸核身所需参数
                                if (null != listener) {
                                    // The chain pauses here; nothing more runs in this class until
                                    // another public method is called.
                                    listener.onCreateLiveAccountNeedFaceIdentify(rsp.h5faceId, rsp.order_no,
                                            rsp.webank_appid, rsp.version, rsp.nonce_str, rsp.userid, rsp.sign);
                                }
                            }
                        } else if (responseBean.retCode == 700116) {
                            //此返回码下直接进行平台绑定
                            doBindPlatForAccountCreating(listener);
                        } else {
                            if (null != listener) {
                                listener.onCreateLiveAccountFail("实名认证失败: " + responseBean.retMsg);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorBean e) {
                        if (null != listener) {
                            listener.onCreateLiveAccountFail(e.msg);
                        }
                    }
                });
    }

    /**
     * A `result` of 0 moves on to platform binding. Any other value is logged and reported as a
     * generic real-name failure, without the code.
     */
    public void queryRealNameVerifyResult(String orderID, CreateLiveAccountResultListener listener) {
        if (null == mLiveLinkSdk) {
            if (null != listener) listener.onCreateLiveAccountFail("直播组件初始化中，请稍候再试");
            return;
        }

        mLiveLinkSdk.queryRealNameVerifyResult(mLiveAccountInfo.pLiveLinkId, orderID, new GULiveLink.OnReceivedListener<ResponseBean<QueryRealNameVerifyResultRsp>>() {
            @Override
            public void onReceive(ResponseBean<QueryRealNameVerifyResultRsp> responseBean) {
                if (responseBean.retCode == 0) {
                    // Only `retCode` is checked above, so `rsp` is read directly here.
                    int bindResult = responseBean.rsp.result;
                    if (bindResult == 0) {
                        doBindPlatForAccountCreating(listener);
                    } else {
                        GULog.i(TAG, "queryRealNameVerifyResultForAccountCreating result: " + bindResult);
                        if (null != listener) listener.onCreateLiveAccountFail("实名认证失败");
                    }
                } else {
                    if (null != listener)
                        listener.onCreateLiveAccountFail("实名认证失败: " + responseBean.retMsg);
                }
            }

            @Override
            public void onError(ErrorBean e) {
                if (null != listener) listener.onCreateLiveAccountFail("实名认证失败: " + e.msg);
            }
        });
    }

    /**
     * 开始把对应的游戏直播账号的绑定到对应的直播平台上
     */
    private void doBindPlatForAccountCreating(CreateLiveAccountResultListener listener) {
        // Fetches the user's display name and avatar first because the bind call needs both. The
        // client null check happens in the next step, not here.
        Subscription subscription = UserInfoModel.get().getMyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<MyInfoBean>() {
                    @Override
                    public void onNext(MyInfoBean myInfoBean) {
                        // Continues the chain with the profile's name and avatar URL.
                        doBindPlatForAccountCreatingAsUser(myInfoBean.szName, myInfoBean.szHeader, listener);
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        // The base handler is not called here, unlike the two backend error
                        // handlers above.
                        if (null != listener) {
                            listener.onCreateLiveAccountFail("获取用户信息失败");
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void doBindPlatForAccountCreatingAsUser(String userName, String userHeader, CreateLiveAccountResultListener listener) {
        // Binds the live account, read from `pLiveLinkId`, to the configured platform only.
        if (null == mLiveLinkSdk) {
            if (null != listener) listener.onCreateLiveAccountFail("直播组件初始化中，请稍候再试");
            return;
        }

        // The request carries one platform value, say v, as `{v}`, and the reply's `bind_info` map
        // is then read with the same key v.
        mLiveLinkSdk.bindPlatformAccount(mLiveAccountInfo.pLiveLinkId, new int[]{mLivePlatType.getValue()}, userName, userHeader,
                new GULiveLink.OnReceivedListener<ResponseBean<BindPlatformAccountRsp>>() {
                    @Override
                    public void onReceive(ResponseBean<BindPlatformAccountRsp> responseBean) {
                        // A retCode 0 reply without `bind_info` falls into the else branch and
                        // reports `retMsg`.
                        if (responseBean.retCode == 0 && null != responseBean.rsp.bind_info) {
                            PlatformBindInfo platformBindInfo = responseBean.rsp.bind_info.get(mLivePlatType.getValue());

                            if (null != platformBindInfo) {
                                // `bind_ret` decides this platform's outcome, apart from the
                                // overall `retCode`.
                                if (platformBindInfo.bind_ret == 0) {
                                    ZennoRioLivePlatBindInfo bindInfo = new ZennoRioLivePlatBindInfo();

                                    bindInfo.pLivePlatUid = platformBindInfo.uid;
                                    bindInfo.pLivePlatNickname = platformBindInfo.nick;
                                    bindInfo.pLivePlatHeadUrl = platformBindInfo.face_url;
                                    bindInfo.pLivePlatAlreadyBind = platformBindInfo.bind_status > 0;
                                    bindInfo.pLivePlatIsBanned = platformBindInfo.banned_flag > 0;

                                    // The cache is updated before saving and notifying, so
                                    // `afterLiveStreamingCreateAccountAction` and later reads see
                                    // the new binding.
                                    mLiveAccountInfo.updatePlatBindInfo(bindInfo);
                                    saveGamerAccountInfo(bindInfo);

                                    if (null != listener)
                                        listener.onCreateLiveAccountOk(bindInfo.pLivePlatUid, bindInfo.pLivePlatNickname, bindInfo.pLivePlatHeadUrl);

                                    // The tracking event fires only after a successful bind, after
                                    // the listener has been told.
                                    new TrackBuilder("game_live_numbersuccess", "4").track();

                                } else {
                                    if (null != listener)
                                        listener.onCreateLiveAccountFail("绑定直播账号失败: " + platformBindInfo.msg_info);
                                }
                            } else {
                                if (null != listener) listener.onCreateLiveAccountFail("绑定直播账号失败: 平台信息为空");
                            }
                        } else {
                            if (null != listener)
                                listener.onCreateLiveAccountFail("绑定直播账号失败: " + responseBean.retMsg);
                        }
                    }

                    @Override
                    public void onError(ErrorBean e) {
                        if (null != listener) listener.onCreateLiveAccountFail(e.msg);
                    }
                });
    }

    /**
     * Result callbacks for `sendLiveMobileCode`; exactly one of the two fires per send, unless the
     * SDK gives no reply.
     */
    public interface SendLiveMobileCodeResultListener {
        void onSendLiveMobileCodeFail(String errMsg);

        void onSendLiveMobileCodeOk(int cooldown);
    }

    /**
     * Result callbacks for the create chain. Fail and Ok end a chain, while NeedFaceIdentify
     * pauses it with the parameters from the real-name reply.
     */
    public interface CreateLiveAccountResultListener {

        void onCreateLiveAccountNeedFaceIdentify(String h5FaceId, String orderNo, String appId, String ver,
                                                 String nonce, String userId, String signature);

        void onCreateLiveAccountFail(String errMsg);

        /**
         * Receives the platform uid, nickname and avatar URL from the bind info.
         */
        void onCreateLiveAccountOk(String liverId, String liverName, String liverIcon);
    }
}

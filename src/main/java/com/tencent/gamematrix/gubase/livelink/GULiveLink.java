/*
 * Runs a set of live-streaming service calls: phone and real-name verification, platform account
 * binding, live apply, start, update, renew and end, live settings and end-of-live statistics,
 * each as an asynchronous method reporting to a caller-supplied listener. Every method JCE-encodes
 * its request struct and tags it with a service and function name, then hands it to request.
 * request packs the struct with the app info under DATA_KEY, posts it with the session cookie on
 * an IO thread and delivers the reply on the main thread. The method's own handler then reads the
 * reply item under the same key and decodes its typed payload with decodeWup. Two calls poll by
 * re-posting a Runnable on the main-thread Handler, with generation counters so that replaced
 * chains stop; liveStart starts the heartbeat poll and liveEnd stops it.
 */
package com.tencent.gamematrix.gubase.livelink;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi.SReqJce;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi.SReqJceItem;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi.SRspJce;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi.SRspJceItem;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveHeart.SLiveHeartReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveHeart.SLiveHeartRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SLiveStat;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SPlatformLiveConfig;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SQueryLiveConfigReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SQueryLiveConfigRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SQueryLiveInfoReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SQueryLiveInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SQueryLiveStatReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SQueryLiveStatRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SSetLiveConfigReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage.SSetLiveConfigRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveApplyOldReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveApplyReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveApplyRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveEndReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveEndRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveRenewReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveRenewRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveStartOldReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveStartReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveStartRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveUpdateReq;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff.SLiveUpdateRsp;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession.SLLAppInfo;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SBindPlatformAccountReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SBindPlatformAccountRsp;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryRealNameVerifyResultReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryRealNameVerifyResultRsp;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryUserBaseInfoReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryUserBaseInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryUserLiveInfoReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SQueryUserLiveInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SRealNameVerifyReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SRealNameVerifyRsp;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SSendMobileVerificationCodeReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SSendMobileVerificationCodeRsp;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SVerifyMobileCodeReq;
import com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase.SVerifyMobileCodeRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.BindPlatformAccountRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.ErrorBean;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveApplyRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveEndRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveHeartRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveRenewRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveStartRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveStat;
import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveUpdateRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.MobileVerificationCodeRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.PlatformBindInfo;
import com.tencent.gamematrix.gubase.livelink.bean.Response.PlatformLiveConfig;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryLiveConfigRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryLiveInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryLiveStatRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryRealNameVerifyResultRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryUserBaseInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.QueryUserLiveInfoRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.RealNameVerifyRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.ResponseBean;
import com.tencent.gamematrix.gubase.livelink.bean.Response.SetLiveConfigRsp;
import com.tencent.gamematrix.gubase.livelink.bean.Response.VerifyMobileCodeRsp;
import com.tencent.gamematrix.gubase.livelink.network.ApiService;
import com.tencent.gamematrix.gubase.livelink.network.RetrofitManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each instance fixes one cookie, one base URL and one app-info struct at construction. It keeps
 * one current heartbeat chain and one current live-stat chain, held in queryLiveHeartTask and
 * queryLiveStateTask, so starting either poll again replaces that instance's earlier chain.
 */
public class GULiveLink {

    private static final String TAG = "GULiveLink";

    private static final String PRODUCT_BASE_URL = "https://stream-prod.example/";
    private static final String DEVELOP_BASE_URL = "https://stream-dev.example/";

    /**
     * Key under which the release string from getAndroidVersionString is stored in the extension
     * map of the app info sent with every request.
     */
    private static final String SYSTEM_VERSION = "systemversion";
    /**
     * Single map key used on both sides of a call: packRequest stores the outgoing item under it,
     * and every handler looks up its reply item under it. A reply whose data map has nothing under
     * this key reaches the caller as onReceive with an empty message, retCode -1 and a null
     * payload, not as onError.
     */
    private static final String DATA_KEY = "0";

    /**
     * Delay in milliseconds before the first heartbeat request after queryLiveHeart is called;
     * every later heartbeat waits for the server's time_gap instead.
     */
    private static final int PERIOD = 2000;

    /**
     * Main-thread Handler that runs both polling Runnables. request also delivers replies on the
     * main thread, so the decision to re-post and the task that gets re-posted are both handled on
     * the same looper as the scheduled runs.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Chosen once in the constructor and passed to RetrofitManager before every request.
     */
    private String mBaseUrl;
    /**
     * Built once in init as semicolon-separated name=value pairs. For example, appId a1 and openId
     * o1 give a value starting gm_appid=a1;gm_openid=o1, and it is set on every request.
     */
    private String mCookie;
    /**
     * Sent inside every request envelope by packRequest. It stays null when the package lookup in
     * init fails, and is then passed along as it stands.
     */
    private SLLAppInfo mSLLAppInfo;

    /**
     * Sets up the cookie and app info first. getBaseUrl(env) is evaluated in every case because
     * its result is the default argument, but env only decides the server when the system property
     * is absent.
     */
    public GULiveLink(String appId, String openId, String accessToken, String loginType, int env) {
        init(appId, openId, accessToken, loginType);
        // The gateway's address is a setting (system property mirora.livelink.server, e.g.
        // http://127.0.0.1:8080/); without it env picks the server.
        mBaseUrl = System.getProperty("mirora.livelink.server", getBaseUrl(env));
    }

    /**
     * Reads this app's own version code and name from the package manager and stores them with the
     * Android release string. A NameNotFoundException is only printed: mSLLAppInfo is left null,
     * while the cookie is still built after the try block.
     */
    private void init(String appId, String openId, String accessToken, String loginType) {
        Context context = GUBaseApi.getAppContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Map<String, String> extendInfo = new HashMap<>();
            extendInfo.put(SYSTEM_VERSION, getAndroidVersionString());
            mSLLAppInfo = new SLLAppInfo(packageInfo.versionCode, packageInfo.versionName, 1, extendInfo, "", "");
            GUBaseLog.i(TAG, "mSLLAppInfo : " + mSLLAppInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mCookie = "gm_appid=" + appId
                + ";gm_openid=" + openId
                + ";gm_access_token=" + accessToken
                + ";gm_login_type=" + loginType;
    }

    /**
     * Every request method below follows this one's shape: build an SReqJceItem from a service
     * name, a function name and the JCE-encoded request, create a RequestListener that maps the
     * reply, and call request. The caller's listener is reached in one of four ways, annotated
     * here once: decoded payload, undecodable payload, missing item, or transport failure.
     */
    public void sendMobileVerificationCode(String zoneCode, String mobile, OnReceivedListener<ResponseBean<MobileVerificationCodeRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "SendMobileVerificationCode",
                new SSendMobileVerificationCodeReq(zoneCode, mobile).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    // request has already checked that these bytes decode to a non-null SRspJce
                    // before calling onNext, so rspJce is not null here. The body is the in-memory
                    // copy request rebuilt, which is why it can be read again.
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    // The envelope holds reply items in a map; only the item under DATA_KEY is
                    // read, matching the single item packRequest sent.
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        // decodeWup returns null both for an empty retBody and for one that fails
                        // to parse. Either case takes the else branch, which still passes on the
                        // server's retMsg and retCode with a null payload.
                        SSendMobileVerificationCodeRsp rspItem = decodeWup(SSendMobileVerificationCodeRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SSendMobileVerificationCodeRsp : " + rspItem);
                            // cooldown_secs is the only reply field carried into the payload.
                            MobileVerificationCodeRsp item = new MobileVerificationCodeRsp(rspItem.cooldown_secs);
                            // uid and ecode come from the envelope, retMsg and retCode from the
                            // reply item. A ResponseBean is delivered whatever retCode holds, so
                            // callers must inspect the codes themselves to tell a server-side
                            // refusal from success.
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        // No item under DATA_KEY: the caller still gets onReceive, with an empty
                        // message, retCode -1 and no payload.
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    // Only printed; for this request the caller gets neither onReceive nor
                    // onError.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached by transport failures, and by replies that request rejected as empty or
                // malformed before calling onNext. Both are reported as code 1 with the
                // throwable's message appended to a fixed network-failure text.
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Same flow as sendMobileVerificationCode; llid, zone code, mobile number and the entered code
     * are sent together in one SVerifyMobileCodeReq.
     */
    public void verifyMobileCode(long llid, String zoneCode, String mobile, String code, OnReceivedListener<ResponseBean<VerifyMobileCodeRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "VerifyMobileCode",
                new SVerifyMobileCodeReq(llid, zoneCode, mobile, code).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SVerifyMobileCodeRsp rspItem = decodeWup(SVerifyMobileCodeRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SVerifyMobileCodeRsp : " + rspItem);
                            // The payload copies llid, ret and msg from the reply; ret and msg are
                            // separate from the envelope's retCode and retMsg, so a caller may
                            // need to check both pairs.
                            VerifyMobileCodeRsp item = new VerifyMobileCodeRsp(rspItem.llid, rspItem.ret, rspItem.msg);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Sends the identity fields for llid and maps the reply's eight fields into RealNameVerifyRsp
     * in the order its constructor takes them.
     */
    public void realNameVerify(long llid, String realName, int cardType, String cardNo, OnReceivedListener<ResponseBean<RealNameVerifyRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "RealNameVerify",
                new SRealNameVerifyReq(llid, realName, cardType, cardNo).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SRealNameVerifyRsp rspItem = decodeWup(SRealNameVerifyRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SRealNameVerifyRsp : " + rspItem);
                            // Field order matters here: each argument is positional, so reordering
                            // these lines would silently swap values such as order_no and h5faceId
                            // rather than fail to compile if their types match.
                            RealNameVerifyRsp item = new RealNameVerifyRsp(
                                    rspItem.llid, rspItem.order_no, rspItem.h5faceId,
                                    rspItem.webank_appid, rspItem.nonce_str, rspItem.version,
                                    rspItem.sign, rspItem.userid
                            );
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Sends llid with an order number and copies llid, order_no and result from the reply into
     * QueryRealNameVerifyResultRsp.
     */
    public void queryRealNameVerifyResult(long llid, String orderNo, OnReceivedListener<ResponseBean<QueryRealNameVerifyResultRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "QueryRealNameVerifyResult",
                new SQueryRealNameVerifyResultReq(llid, orderNo).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SQueryRealNameVerifyResultRsp rspItem = decodeWup(SQueryRealNameVerifyResultRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SQueryRealNameVerifyResultRsp : " + rspItem);
                            QueryRealNameVerifyResultRsp item = new QueryRealNameVerifyResultRsp(rspItem.llid, rspItem.order_no, rspItem.result);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Fetches the user's profile for llid. The reply's personal fields and three per-platform
     * sub-structures are flattened into one QueryUserBaseInfoRsp.
     */
    public void queryUserBaseInfo(long llid, OnReceivedListener<ResponseBean<QueryUserBaseInfoRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "QueryUserBaseInfo",
                new SQueryUserBaseInfoReq(llid).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SQueryUserBaseInfoRsp rspItem = decodeWup(SQueryUserBaseInfoRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SQueryUserBaseInfoRsp : " + rspItem);
                            // Each of the three platform sub-structures is copied field by field
                            // into its own PlatformBindInfo, in the same argument order as
                            // bindPlatformAccount uses. The three are passed positionally, so
                            // their order here must match the constructor's.
                            QueryUserBaseInfoRsp item = new QueryUserBaseInfoRsp(
                                    rspItem.llid, rspItem.real_name, rspItem.zone_code,
                                    rspItem.mobile, rspItem.card_type, rspItem.card_no,
                                    rspItem.real_status,
                                    new PlatformBindInfo(
                                            rspItem.huya.plat_type, rspItem.huya.bind_status,
                                            rspItem.huya.msg_info, rspItem.huya.uid, rspItem.huya.is_anchor,
                                            rspItem.huya.nick, rspItem.huya.face_url, rspItem.huya.banned_flag,
                                            rspItem.huya.bind_ret
                                    ),
                                    new PlatformBindInfo(
                                            rspItem.douyu.plat_type, rspItem.douyu.bind_status,
                                            rspItem.douyu.msg_info, rspItem.douyu.uid, rspItem.douyu.is_anchor,
                                            rspItem.douyu.nick, rspItem.douyu.face_url, rspItem.douyu.banned_flag,
                                            rspItem.douyu.bind_ret
                                    ),
                                    new PlatformBindInfo(
                                            rspItem.egame.plat_type, rspItem.egame.bind_status,
                                            rspItem.egame.msg_info, rspItem.egame.uid, rspItem.egame.is_anchor,
                                            rspItem.egame.nick, rspItem.egame.face_url, rspItem.egame.banned_flag,
                                            rspItem.egame.bind_ret
                                    ));
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Returns only llid and status from the reply.
     */
    public void queryUserLiveInfo(long llid, OnReceivedListener<ResponseBean<QueryUserLiveInfoRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "QueryUserLiveInfo",
                new SQueryUserLiveInfoReq(llid).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SQueryUserLiveInfoRsp rspItem = decodeWup(SQueryUserLiveInfoRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SQueryUserLiveInfoRsp : " + rspItem);
                            QueryUserLiveInfoRsp item = new QueryUserLiveInfoRsp(rspItem.llid, rspItem.status);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * plat_type_list is used twice: it is sent in the request to choose the platforms to bind, and
     * it also decides which entries of the reply's bind_info map are copied back out.
     */
    public void bindPlatformAccount(long llid, int[] plat_type_list, String openId, String accessToken, OnReceivedListener<ResponseBean<BindPlatformAccountRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.ll_user_base_info.DefObj", "BindPlatformAccount",
                new SBindPlatformAccountReq(llid, plat_type_list, openId, accessToken).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SBindPlatformAccountRsp rspItem = decodeWup(SBindPlatformAccountRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SBindPlatformAccountRsp : " + rspItem);
                            // Keyed by platform type. It can end up empty when the reply has no
                            // entry for any requested type, and the payload is still delivered in
                            // that case.
                            Map<Integer, PlatformBindInfo> bind_info = new HashMap<>();
                            // Each requested type is looked up in the server's bind_info, and a
                            // type the server did not answer for is left out of the map. Duplicate
                            // entries in plat_type_list produce one map entry each, with the later
                            // one overwriting the earlier.
                            for (int i : plat_type_list) {
                                if (rspItem.bind_info.get(i) == null) {
                                    continue;
                                }
                                bind_info.put(i, new PlatformBindInfo(
                                        rspItem.bind_info.get(i).plat_type,
                                        rspItem.bind_info.get(i).bind_status,
                                        rspItem.bind_info.get(i).msg_info,
                                        rspItem.bind_info.get(i).uid,
                                        rspItem.bind_info.get(i).is_anchor,
                                        rspItem.bind_info.get(i).nick,
                                        rspItem.bind_info.get(i).face_url,
                                        rspItem.bind_info.get(i).banned_flag,
                                        rspItem.bind_info.get(i).bind_ret
                                ));
                            }
                            // llid comes from the reply rather than from the argument, so the
                            // caller sees what the server returned.
                            BindPlatformAccountRsp item = new BindPlatformAccountRsp(rspItem.llid, bind_info);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Overload without a token: it encodes SLiveApplyOldReq with only pid and sid, while the
     * overload below encodes SLiveApplyReq with a token as well. Both call the same LiveApply
     * function and decode the same SLiveApplyRsp.
     */
    public void liveApply(String pid, String sid, OnReceivedListener<ResponseBean<LiveApplyRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveApply",
                new SLiveApplyOldReq(pid, sid).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveApplyRsp rspItem = decodeWup(SLiveApplyRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveApplyRsp : " + rspItem);
                            // pid and sid are echoed back with push_url and allot_duration.
                            // liveRenew returns the same push_url and allot_duration pair for an
                            // existing pid.
                            LiveApplyRsp item = new LiveApplyRsp(rspItem.pid, rspItem.sid, rspItem.push_url, rspItem.allot_duration);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Differs from the overload above only in the request struct; the reply handling is identical
     * line for line.
     */
    public void liveApply(String pid, String sid, String token, OnReceivedListener<ResponseBean<LiveApplyRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveApply",
                new SLiveApplyReq(pid, sid, token).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveApplyRsp rspItem = decodeWup(SLiveApplyRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveApplyRsp : " + rspItem);
                            LiveApplyRsp item = new LiveApplyRsp(rspItem.pid, rspItem.sid, rspItem.push_url, rspItem.allot_duration);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Five-field overload using SLiveStartOldReq. On a decoded reply it first reports the start
     * result, then starts the heartbeat poll for the same pid, forwarding each heartbeat result or
     * error to heartBeatListener.
     */
    public void liveStart(String pid, String sid, String token, String title, String gameId, OnReceivedListener<ResponseBean<LiveStartRsp>> listener, OnReceivedListener<ResponseBean<LiveHeartRsp>> heartBeatListener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveStart",
                new SLiveStartOldReq(pid, sid, token, title, gameId).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveStartRsp rspItem = decodeWup(SLiveStartRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveStartRsp : " + rspItem);
                            // The heartbeat starts only when the reply payload decodes; an empty
                            // or malformed retBody, or a missing item, leaves it off. retCode is
                            // not checked, so a decoded reply carrying a non-zero code still
                            // starts it.
                            LiveStartRsp item = new LiveStartRsp(rspItem.empty);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                            // queryLiveHeart waits PERIOD (2000 ms) before the first heartbeat. It
                            // also replaces any heartbeat chain already running on this instance,
                            // so starting a second live here moves polling to the new pid.
                            queryLiveHeart(pid, new OnReceivedListener<ResponseBean<LiveHeartRsp>>() {
                                @Override
                                public void onReceive(ResponseBean<LiveHeartRsp> bean) {
                                    heartBeatListener.onReceive(bean);
                                }

                                @Override
                                public void onError(ErrorBean bean) {
                                    heartBeatListener.onError(bean);
                                }
                            });
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Passes title, gameId and liveType into SLiveStartReq, sending the five string fields between
     * gameId and liveType as empty strings. Reply handling and heartbeat start match the overload
     * above.
     */
    public void liveStart(String pid, String sid, String token, String title, String gameId, String liveType, OnReceivedListener<ResponseBean<LiveStartRsp>> listener, OnReceivedListener<ResponseBean<LiveHeartRsp>> heartBeatListener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveStart",
                new SLiveStartReq(pid, sid, token, title, gameId, "", "", "", "", "", liveType).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveStartRsp rspItem = decodeWup(SLiveStartRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveStartRsp : " + rspItem);
                            LiveStartRsp item = new LiveStartRsp(rspItem.empty);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                            queryLiveHeart(pid, new OnReceivedListener<ResponseBean<LiveHeartRsp>>() {
                                @Override
                                public void onReceive(ResponseBean<LiveHeartRsp> bean) {
                                    heartBeatListener.onReceive(bean);
                                }

                                @Override
                                public void onError(ErrorBean bean) {
                                    heartBeatListener.onError(bean);
                                }
                            });
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Ends the live for pid and stops the heartbeat; a running queryLiveStat chain is left alone,
     * so end-of-live statistics can still be polled after this.
     */
    public void liveEnd(String pid, OnReceivedListener<ResponseBean<LiveEndRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveEnd",
                new SLiveEndReq(pid).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveEndRsp rspItem = decodeWup(SLiveEndRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveEndRsp : " + rspItem);
                            LiveEndRsp item = new LiveEndRsp(rspItem.empty);
                            // The caller is notified before the heartbeat is stopped, and the stop
                            // runs whatever retCode says: any reply whose payload decodes ends
                            // polling.
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                            // stop the heartbeat polling once the live has ended
                            if (mHandler != null) {
                                // Removes the pending task and keeps an in-flight reply from
                                // re-posting. If the response fails to decode, the heartbeat keeps running.
                                queryLiveHeartGeneration++;
                                mHandler.removeCallbacks(queryLiveHeartTask);
                            }
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Sends a new title for pid; the reply carries only an empty marker field, copied into
     * LiveUpdateRsp.
     */
    public void liveUpdate(String pid, String title, OnReceivedListener<ResponseBean<LiveUpdateRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveUpdate",
                new SLiveUpdateReq(pid, title).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveUpdateRsp rspItem = decodeWup(SLiveUpdateRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveUpdateRsp : " + rspItem);
                            LiveUpdateRsp item = new LiveUpdateRsp(rspItem.empty);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * duration is sent as given; the reply's push_url and allot_duration are passed back in
     * LiveRenewRsp.
     */
    public void liveRenew(String pid, int duration, OnReceivedListener<ResponseBean<LiveRenewRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_on_off_svr.DefObj", "LiveRenew",
                new SLiveRenewReq(pid, duration).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SLiveRenewRsp rspItem = decodeWup(SLiveRenewRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SLiveRenewRsp : " + rspItem);
                            LiveRenewRsp item = new LiveRenewRsp(rspItem.push_url, rspItem.allot_duration);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * The heartbeat Runnable last built by queryLiveHeart; it is package-private and read by
     * liveEnd to cancel its pending run.
     */
    Runnable queryLiveHeartTask;
    /**
     * Bumped on each queryLiveHeart call and on each liveEnd stop, and a task re-posts only while
     * the value it captured is still current. For example, call A gets 1, call B gets 2 and
     * liveEnd makes it 3; a reply still in flight from A or B then sees a stale number and does
     * not re-post.
     */
    private int queryLiveHeartGeneration;

    /**
     * Schedules repeated heartbeat requests for pid: the first after PERIOD ms, each later one
     * time_gap seconds after the previous reply arrives. Every heartbeat reply, including the
     * last, is delivered to listener.
     */
    public void queryLiveHeart(String pid, OnReceivedListener<ResponseBean<LiveHeartRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_heart_svr.DefObj", "QueryLiveHeart",
                new SLiveHeartReq(pid).toByteArray("UTF-8")
        );
        // Kept in a field so liveEnd can cancel it. Calling this method again replaces the
        // earlier chain, which then stops re-posting.
        mHandler.removeCallbacks(queryLiveHeartTask);
        final int generation = ++queryLiveHeartGeneration;
        // The request item is encoded once, outside the lambda, and every run of the task sends
        // those same bytes.
        queryLiveHeartTask = () -> {
            RequestListener requestListener = new RequestListener() {
                @Override
                public void onNext(ResponseBody body) {
                    try {
                        SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                        GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                        SRspJceItem data = rspJce.data.get(DATA_KEY);
                        if (data != null) {
                            byte[] retBody = data.retBody;
                            GUBaseLog.i(TAG, "SRspJceItem : " + data);
                            SLiveHeartRsp rspItem = decodeWup(SLiveHeartRsp.class, retBody);
                            if (rspItem != null) {
                                GUBaseLog.i(TAG, "SLiveHeartRsp : " + rspItem);
                                LiveHeartRsp item = new LiveHeartRsp(rspItem.time_gap, rspItem.pop_count, rspItem.live_status, rspItem.msg_info);
                                listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                                // keep polling while the live is on, at the gap given by the server (seconds)
                                if (rspItem.live_status == 1 && rspItem.time_gap > 0 && generation == queryLiveHeartGeneration) {
                                    // For example, time_gap 5 re-posts after 5000 ms. The chain
                                    // ends on a live_status other than 1, a time_gap of 0 or less,
                                    // a stale generation, a missing or undecodable payload, or a
                                    // transport error, since none of those paths re-post.
                                    mHandler.postDelayed(queryLiveHeartTask, rspItem.time_gap * 1000);
                                }
                            } else {
                                listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                            }
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
                }

                @Override
                public void onCompleted() {

                }
            };
            request(jceItem, requestListener);
        };
        // The first run is delayed, unlike queryLiveStat, which posts its first run at once.
        mHandler.postDelayed(queryLiveHeartTask, PERIOD);
    }

    /**
     * Copies title, platform list, level type, both sound levels and the level list from the reply
     * as they are.
     */
    public void queryLiveInfo(String pid, OnReceivedListener<ResponseBean<QueryLiveInfoRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_manage_svr.DefObj", "QueryLiveInfo",
                new SQueryLiveInfoReq(pid).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SQueryLiveInfoRsp rspItem = decodeWup(SQueryLiveInfoRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SQueryLiveInfoRsp : " + rspItem);
                            // plat_list and level_list are handed over without conversion, unlike
                            // queryLiveConfig, which rebuilds its platform entries into
                            // PlatformLiveConfig objects.
                            QueryLiveInfoRsp item = new QueryLiveInfoRsp(rspItem.title, rspItem.plat_list, rspItem.level_type, rspItem.game_sound, rspItem.microphone_sound, rspItem.level_list);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Live-stat polling Runnable, replaced on each queryLiveStat call.
     */
    Runnable queryLiveStateTask;
    /**
     * Same stale-chain guard as queryLiveHeartGeneration, but bumped only by queryLiveStat itself.
     */
    private int queryLiveStateGeneration;

    /**
     * Polls for the end-of-live statistics of pid until they are final or timeOut milliseconds
     * have passed since this call. The listener hears only the final result or an error, never the
     * intermediate replies that ask it to wait.
     */
    public void queryLiveStat(String pid, long timeOut, OnReceivedListener<ResponseBean<QueryLiveStatRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_manage_svr.DefObj", "QueryLiveStat",
                new SQueryLiveStatReq(pid).toByteArray("UTF-8")
        );
        // Captured once, so every later run measures the timeout from this call and not from the
        // previous reply.
        long timeStart = System.currentTimeMillis();
        // polls until the server reports interval 0 or the timeout is exceeded
        mHandler.removeCallbacks(queryLiveStateTask);
        final int generation = ++queryLiveStateGeneration;
        queryLiveStateTask = () -> {
            // The deadline is checked only when the task runs, so the error arrives at the first
            // run after it. For example, with timeOut 10000 and interval 3, runs near 0, 3, 6 and
            // 9 s still send requests, and a run near 12 s reports the timeout.
            if (timeStart + timeOut < System.currentTimeMillis()) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(queryLiveStateTask);
                }
                // Reported through onError with code 1, the same channel and code as network
                // failures but with its own message, so callers tell them apart only by text.
                listener.onError(new ErrorBean(1, "直播结算请求超时"));
            } else {
                RequestListener requestListener = new RequestListener() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                            GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                            SRspJceItem data = rspJce.data.get(DATA_KEY);
                            if (data != null) {
                                byte[] retBody = data.retBody;
                                GUBaseLog.i(TAG, "SRspJceItem : " + data);
                                SQueryLiveStatRsp rspItem = decodeWup(SQueryLiveStatRsp.class, retBody);
                                if (rspItem != null) {
                                    GUBaseLog.i(TAG, "SQueryLiveStatRsp : " + rspItem);
                                    // interval 0 marks the statistics as final, and the
                                    // per-platform entries are copied and delivered once. Any
                                    // other value schedules the next run interval seconds later,
                                    // for example 3 becomes 3000 ms, without calling the listener.
                                    if (rspItem.interval == 0) {
                                        List<LiveStat> list = new ArrayList<>();
                                        for (SLiveStat liveStat : rspItem.live_stat) {
                                            list.add(new LiveStat(liveStat.plat_type, liveStat.pop_count, liveStat.gift_count, liveStat.follow_count));
                                        }
                                        QueryLiveStatRsp item = new QueryLiveStatRsp(list, rspItem.live_count, rspItem.interval);
                                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                                        // Clears any run still queued for the current chain. A
                                        // reply from a replaced chain still delivers its result
                                        // but leaves the current chain's task in place.
                                        if (mHandler != null && generation == queryLiveStateGeneration) {
                                            mHandler.removeCallbacks(queryLiveStateTask);
                                        }
                                    } else if (generation == queryLiveStateGeneration) {
                                        // A reply from a chain replaced by a later queryLiveStat
                                        // call does not re-post, so only the newest chain keeps
                                        // polling.
                                        mHandler.postDelayed(queryLiveStateTask, rspItem.interval * 1000);
                                    }
                                } else {
                                    // Missing or undecodable payloads are delivered to the caller
                                    // and end the chain, since nothing re-posts from these
                                    // branches.
                                    listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                                }
                            } else {
                                listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
                    }

                    @Override
                    public void onCompleted() {

                    }
                };
                request(jceItem, requestListener);
            }
        };
        // Posted without delay, so the first request goes out on the next turn of the main looper.
        mHandler.post(queryLiveStateTask);
    }

    /**
     * Sends the chosen platform types, level type and both sound levels; the reply has only an
     * empty marker field, wrapped in SetLiveConfigRsp.
     */
    public void setLiveConfig(int[] plat_type_list, int level_type, int game_sound, int microphone_sound, OnReceivedListener<ResponseBean<SetLiveConfigRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_manage_svr.DefObj", "SetLiveConfig",
                new SSetLiveConfigReq(plat_type_list, level_type, game_sound, microphone_sound).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SSetLiveConfigRsp rspItem = decodeWup(SSetLiveConfigRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SSetLiveConfigRsp : " + rspItem);
                            SetLiveConfigRsp item = new SetLiveConfigRsp(rspItem.empty);
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Reads the stored live settings for pid, including per-platform entries, license fields and
     * the deny_live_type and deny_live_msg pair.
     */
    public void queryLiveConfig(String pid, OnReceivedListener<ResponseBean<QueryLiveConfigRsp>> listener) {
        SReqJceItem jceItem = new SReqJceItem(
                "trpc.ll.live_manage_svr.DefObj", "QueryLiveConfig",
                new SQueryLiveConfigReq(pid).toByteArray("UTF-8")
        );
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    SRspJce rspJce = decodeWup(SRspJce.class, body.bytes());
                    GUBaseLog.i(TAG, "SRspJce : " + rspJce);
                    SRspJceItem data = rspJce.data.get(DATA_KEY);
                    if (data != null) {
                        byte[] retBody = data.retBody;
                        GUBaseLog.i(TAG, "SRspJceItem : " + data);
                        SQueryLiveConfigRsp rspItem = decodeWup(SQueryLiveConfigRsp.class, retBody);
                        if (rspItem != null) {
                            GUBaseLog.i(TAG, "SQueryLiveConfigRsp : " + rspItem);
                            // Each SPlatformLiveConfig is copied into a PlatformLiveConfig in
                            // reply order, keeping auto_live, which the bind-info mappings
                            // elsewhere do not carry. An empty plat_list gives an empty list.
                            List<PlatformLiveConfig> list = new ArrayList<>();
                            for (SPlatformLiveConfig liveConfig : rspItem.plat_list) {
                                PlatformLiveConfig config = new PlatformLiveConfig(
                                        liveConfig.plat_type, liveConfig.bind_status,
                                        liveConfig.msg_info, liveConfig.uid,
                                        liveConfig.nick, liveConfig.face_url,
                                        liveConfig.auto_live, liveConfig.banned_flag
                                );
                                list.add(config);
                            }
                            QueryLiveConfigRsp item = new QueryLiveConfigRsp(
                                    list, rspItem.level_type, rspItem.game_sound,
                                    rspItem.microphone_sound, rspItem.license_key,
                                    rspItem.license_url, rspItem.level_list,
                                    rspItem.deny_live_type, rspItem.deny_live_msg
                            );
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, item));
                        } else {
                            listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, data.retMsg, data.retCode, null));
                        }
                    } else {
                        listener.onReceive(new ResponseBean<>(rspJce.uid, rspJce.ecode, "", -1, null));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(new ErrorBean(1, "未连接网络或网络请求超时: " + e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        };
        request(jceItem, requestListener);
    }

    /**
     * Puts the single item into a one-entry map under DATA_KEY and wraps it with mSLLAppInfo in an
     * SReqJce. The envelope is encoded as UTF-8 and sent with media type application/jce.
     */
    private RequestBody packRequest(SReqJceItem item) {
        Map<String, SReqJceItem> sReqJceItemMap = new HashMap<>();
        sReqJceItemMap.put(DATA_KEY, item);
        return RequestBody.create(MediaType.parse("application/jce"),
                new SReqJce(sReqJceItemMap, mSLLAppInfo).toByteArray("UTF-8")
        );
    }

    /**
     * Sends one packed item through the shared RetrofitManager, setting this instance's cookie and
     * base URL on it before building the ApiService each time. The call runs on an Rx IO thread,
     * and all three callbacks run on the Android main thread.
     */
    private void request(SReqJceItem item, RequestListener requestListener) {
        RetrofitManager.getInstance().cookie(mCookie).baseUrl(mBaseUrl)
                .getRetrofit()
                .create(ApiService.class)
                .request(packRequest(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        requestListener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestListener.onError(e);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // A ResponseBody can be read only once. The bytes are therefore read here
                        // into memory, and a new body is built from them for the handler.
                        byte[] bytes;
                        try {
                            bytes = body.bytes();
                        } catch (IOException e) {
                            requestListener.onError(e);
                            return;
                        }
                        // The envelope is decoded here only to reject empty or unparsable replies,
                        // which then reach the handler's onError instead of onNext. The handler
                        // decodes the same bytes again from the rebuilt body.
                        if (decodeWup(SRspJce.class, bytes) == null) {
                            requestListener.onError(new IOException("empty or malformed response body"));
                            return;
                        }
                        // The rebuilt body keeps the original content type.
                        requestListener.onNext(ResponseBody.create(body.contentType(), bytes));
                    }
                });
    }

    /**
     * Maps the device's SDK level to a release string: for example, SDK_INT 28 gives 9.0, and both
     * KITKAT and KITKAT_WATCH give 4.4. Levels not listed, whether below JELLY_BEAN or above R,
     * take the default.
     */
    private String getAndroidVersionString() {
        String version;
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.LOLLIPOP:
                version = "5.0";
                break;
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                version = "5.1";
                break;
            case Build.VERSION_CODES.M:
                version = "6.0";
                break;
            case Build.VERSION_CODES.N:
                version = "7.0";
                break;
            case Build.VERSION_CODES.N_MR1:
                version = "7.1";
                break;
            case Build.VERSION_CODES.O:
                version = "8.0";
                break;
            case Build.VERSION_CODES.O_MR1:
                version = "8.1";
                break;
            case Build.VERSION_CODES.P:
                version = "9.0";
                break;
            case Build.VERSION_CODES.Q:
                version = "10.0";
                break;
            case Build.VERSION_CODES.R:
                version = "11.0";
                break;
            case Build.VERSION_CODES.JELLY_BEAN:
                version = "4.1";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                version = "4.2";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                version = "4.3";
                break;
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
                version = "4.4";
                break;
            default:
                version = "4.0";
                break;
        }
        return version;
    }

    // 0 selects the test server, 1 the production server
    private String getBaseUrl(int env) {
        if (env == 0) {
            return DEVELOP_BASE_URL;
        } else if (env == 1) {
            return PRODUCT_BASE_URL;
        } else {
            // Any other env value, such as 2 or -1, falls back to the develop address as well.
            return DEVELOP_BASE_URL;
        }
    }

    /**
     * Decodes bytes into a fresh instance of tFace, which therefore needs an accessible
     * no-argument constructor. Null or empty input returns null without logging. Any exception
     * during creation or reading is logged and also returns null, so callers cannot tell empty
     * input from a parse failure.
     */
    final <T extends JceStruct> T decodeWup(Class<T> tFace, byte[] data) {
        if (null != data && data.length > 0) {
            try {
                T reqData = tFace.newInstance();
                final JceInputStream jis = new JceInputStream(data);
                // UTF-8 matches the encoding every outgoing struct uses in its toByteArray call.
                jis.setServerEncoding("UTF-8");
                reqData.readFrom(jis);
                return reqData;
            } catch (Exception e) {
                GUBaseLog.e("WupTool", "decodeWup error, class[" + tFace.getSimpleName() + "], err : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Internal callback set that request drives from its Rx Subscriber; onNext always receives a
     * body whose envelope has already decoded successfully.
     */
    interface RequestListener {
        void onNext(ResponseBody body);

        void onError(Throwable e);

        void onCompleted();
    }

    /**
     * Public result callback. onReceive gets every reply whose envelope decoded, whatever its
     * codes; onError gets transport failures, replies rejected as empty or malformed, and the
     * live-stat timeout.
     */
    public interface OnReceivedListener<T> {
        void onReceive(T bean);

        void onError(ErrorBean bean);
    }
}

/*
 * Wraps the Midas pay SDK: it configures the payment environment, initializes the SDK with stored
 * session credentials, and launches a payment that reports its result in a dialog. initWithQQ and
 * initWithWx store the openid, openKey, session id/type, pf and pfKey in static fields and then
 * call init(), which sets the SDK environment and initializes the SDK. setCloudProperty and
 * setClientProperty switch the process-wide system properties and the reserv string that init()
 * reads, so one of them should run before init(). buyGame builds its request from the same static
 * credentials, so an init method must have run first or those fields are still null.
 */
package com.tencent.gamermm.auth.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.comm.APLog;

public class MidasPayWrapper {

    private static final String MIDAS_OFFER_ID = "YOUR_CLOUD_GAME_OFFER_ID";

    // QQ登录方式
    public static final String MIDAS_SESSION_ID_QQ = "openid";
    public static final String MIDAS_SESSION_TYPE_QQ = "kp_actoken";
    public static final String MIDAS_PF_QQ = "qq_m_qq-20031-android-2011-gamerufo";
    public static final String MIDAS_PF_KEY_QQ = "pfkey";

    // WX登录方式
    public static final String MIDAS_SESSION_ID_WX = "hy_gameid";
    public static final String MIDAS_SESSION_TYPE_WX = "wc_actoken";
    public static final String MIDAS_PF_WX = "wechat_wx-2001-android-gamerufo";
    public static final String MIDAS_PF_KEY_WX = "pfKey";

    // 请求预留字段对应的系统属性键
    private static final String MIDAS_KEY_LINK_ID = "linkid";
    private static final String MIDAS_KEY_PLATFORM = "cloud_platform";
    private static final String MIDAS_KEY_CLIENT_OPEN_ID = "client_openid";
    private static final String MIDAS_KEY_CLIENT_OFFER_ID = "client_offerid";

    /**
     * Sent as the request's reserv field; only init() reads it, and only the two property setters
     * change it.
     */
    private static String sClientRequestReserv = "";
    private static String sClientOfferId = MIDAS_OFFER_ID;
    private static String sClientOpenId = "YOUR_CLIENT_OPEN_ID";
    private static String sLinkId = "bth6u75d2nbi37s32165851419-uv5zrierf9xpwhvu";

    private static String sOfferId = MIDAS_OFFER_ID;
    /**
     * These stay null until initWithQQ or initWithWx gets past its storage check; both init() and
     * buyGame read them.
     */
    private static String sOpenId;
    private static String sOpenKey;
    private static String sSessionId;
    private static String sSessionType;
    private static String sPf;
    private static String sPfKey;

    private String[] mMidsaSupportEnvs = new String[]{"dev", "test", "release", "testing"};

    /**
     * 功能：初始化APMidasPayAPI
     * 说明：app调用购买道具前,需要调用的初始化函数
     */
    @Deprecated
    public static void initWithQQ(Activity activity, boolean openLog, String openId, String openKey, String qqAppId) {
        // The storage flag defaults to false, so with no saved value this returns early and keeps
        // any credentials from an earlier call.
        if (!GamerProvider.provideStorage().getBooleanStorage(null, "KEY_MIDAS_INIT", false)) {
            GULog.w("midas", "init qq midas sdk is disable");
            return;
        }
        sOpenId = openId;
        sOpenKey = openKey;
        sSessionId = MIDAS_SESSION_ID_QQ;
        sSessionType = MIDAS_SESSION_TYPE_QQ;
        // Example: qqAppId "123" gives pf "123gamerufo"; a null or empty qqAppId gives
        // MIDAS_PF_QQ.
        sPf = TextUtils.isEmpty(qqAppId) ? MIDAS_PF_QQ : qqAppId + "gamerufo";
        sPfKey = MIDAS_PF_KEY_QQ;

        init(activity, openLog);
    }

    @Deprecated
    public static void initWithWx(Activity activity, boolean openLog, String openId, String openKey) {
        if (!GamerProvider.provideStorage().getBooleanStorage(null, "KEY_MIDAS_INIT", false)) {
            GULog.w("midas", "init wx midas sdk is disable");
            return;
        }
        sOpenId = openId;
        sOpenKey = openKey;
        sSessionId = MIDAS_SESSION_ID_WX;
        sSessionType = MIDAS_SESSION_TYPE_WX;
        sPf = MIDAS_PF_WX;
        sPfKey = MIDAS_PF_KEY_WX;

        init(activity, openLog);
    }


    /**
     * 功能：设置sdk的运行环境
     * 说明：app调用购买道具前,需要调用的设置sdk的运行环境
     */
    public static void setEnv() {
        // Environment 3 maps to release and 1 or 2 map to test; any other value shows a toast and
        // throws.
        int env = GamerProvider.provideLib().getEnv();
        if (env == 3) {
            APMidasPayAPI.setEnv("release");
            GULog.w("midas", "set midas env: " + APMidasPayAPI.env);
        } else if (env == 1 || env == 2) {
            APMidasPayAPI.setEnv("test");
            GULog.w("midas", "set midas env: " + APMidasPayAPI.env);
        } else {
            GamerProvider.provideLib().showToastMessage("没有设置环境");
            // The message shows the SDK environment that was already set, because nothing was
            // changed in this branch.
            throw new IllegalArgumentException("not set midas env: " + APMidasPayAPI.env);
        }
    }

    /**
     * 功能：初始化APMidasPayAPI
     * 说明：app调用购买道具前,需要调用的初始化函数
     */
    private static void init(Activity activity, boolean openLog) {
        APMidasGameRequest mGameRequest = new APMidasGameRequest();
        mGameRequest.offerId = sOfferId;
        mGameRequest.openId = sOpenId;
        mGameRequest.openKey = sOpenKey;
        mGameRequest.sessionId = sSessionId;
        mGameRequest.sessionType = sSessionType;
        mGameRequest.pf = sPf;
        mGameRequest.pfKey = sPfKey;

        // After setClientProperty this holds the link id string; after setCloudProperty, or if
        // neither ran, it is empty.
        mGameRequest.reserv = sClientRequestReserv;

        GULog.i("ufo-midas", "offerId: " + mGameRequest.offerId);
        GULog.i("ufo-midas", "openId: " + mGameRequest.openId);
        GULog.i("ufo-midas", "reserv: " + mGameRequest.reserv);

        // setEnv runs before APMidasPayAPI.init so the SDK starts in the chosen environment; if
        // setEnv throws, the SDK is not initialized.
        setEnv();
        APMidasPayAPI.setLogEnable(openLog);
        //初始化支付环境
        APMidasPayAPI.init(activity, mGameRequest);
    }


    /**
     * 设置云端设备的请求属性
     *
     * @param openId 用户openid
     */
    public static void setCloudProperty(String openId) {
        // System properties are process-wide, so these values stay until setClientProperty
        // overwrites them.
        System.setProperty(MIDAS_KEY_LINK_ID, "cloudDevice");

        System.setProperty(MIDAS_KEY_PLATFORM, "cloud");
        System.setProperty(MIDAS_KEY_CLIENT_OFFER_ID, MIDAS_OFFER_ID);

        System.setProperty(MIDAS_KEY_CLIENT_OPEN_ID, openId);
        // In cloud mode the identifying values travel as system properties, so the reserv field is
        // sent empty.
        sClientRequestReserv = "";
    }

    /**
     * 清空云端属性，并设置客户端的请求预留字段
     */
    public static void setClientProperty() {
        // The properties are set to empty strings rather than removed, so they still exist with
        // blank values.
        System.setProperty(MIDAS_KEY_LINK_ID, "");

        System.setProperty(MIDAS_KEY_PLATFORM, "");
        System.setProperty(MIDAS_KEY_CLIENT_OFFER_ID, "");

        System.setProperty(MIDAS_KEY_CLIENT_OPEN_ID, "");

        // Produces "linkid=" followed by sLinkId, then "&cloud_platform=client", and is read on
        // the next init() call.
        sClientRequestReserv = MIDAS_KEY_LINK_ID + "=" + sLinkId + "&" + MIDAS_KEY_PLATFORM + "=client";
    }

    /**
     * 功能：购买游戏
     * 说明：拉起米大师支付，并在回调中展示支付结果
     *
     * @param activity
     * @param atMax    充值数额
     */
    public static void buyGame(final Activity activity, String atMax, boolean vipCanChangeRatio) {
        APMidasGameRequest mGameRequest = new APMidasGameRequest();
        // Uses the constant offer id rather than sOfferId, which init() uses; both start with the
        // same value and nothing shown reassigns sOfferId.
        mGameRequest.offerId = MIDAS_OFFER_ID;
        mGameRequest.openId = sOpenId;
        mGameRequest.openKey = sOpenKey;

        mGameRequest.sessionId = sSessionId;
        mGameRequest.sessionType = sSessionType;
        mGameRequest.zoneId = "1";

        mGameRequest.pf = sPf;
        mGameRequest.pfKey = sPfKey;
        // atMax must not be null, because its length is read on the next line.
        mGameRequest.saveValue = atMax;

        // isCanChange is set only for a non-empty amount; with an empty amount the SDK's default
        // applies.
        if (atMax.length() > 0) {
            mGameRequest.isCanChange = vipCanChangeRatio;
        }

        mGameRequest.acctType = "common";
        mGameRequest.resId = R.drawable.bar_five_star;

        mGameRequest.extendInfo.isShowNum = true;
        mGameRequest.extendInfo.isShowListOtherNum = true;

        // The activity is captured so the result dialog opens on the screen that started the
        // payment.
        APMidasPayAPI.launchPay(activity, mGameRequest, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayNeedLogin() {
                // Only a toast is shown here; no login is started and no dialog appears.
                GamerProvider.provideLib().showToastMessageLongTime("支付回调，需要登录");
            }

            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                // The toast shows only the pay state; the full set of result fields is logged and
                // shown in the dialog below.
                GamerProvider.provideLib().showToastMessageLongTime("支付回调" + response.payState);
                APLog.i("MidasPayCallBack", "resultCode:" + response.resultCode);
                APLog.i("MidasPayCallBack", "resultMsg:" + response.resultMsg);
                APLog.i("MidasPayCallBack", "realSaveNum:" + response.realSaveNum);
                APLog.i("MidasPayCallBack", "payChannel:" + response.payChannel);
                APLog.i("MidasPayCallBack", "payState:" + response.payState);
                APLog.i("MidasPayCallBack", "provideState:" + response.provideState);

                String showMsg = "resultCode: " + response.resultCode + "\nresultMsg: " + response.resultMsg
                        + "\nrealSaveNum: " + response.realSaveNum + "\npayChannel: " + response.payChannel
                        + "\npay state: " + response.payState + "\nprovideState: " + response.provideState;

                showResultMsgDialog(activity, showMsg);
            }
        });
    }

    /**
     * Only the content is set on the builder, so every other dialog option keeps the builder's
     * defaults.
     */
    private static void showResultMsgDialog(Activity activity, String message) {
        new GamerCommonDialog.Builder(activity)
                .setContent(message)
                .build()
                .show();
    }
}

/*
 * Sets up and runs Midas payments from static state shared by all callers. The QQ and WeChat init
 * methods store the user's id, key, session and platform strings in the static fields and then
 * call initMidas, which copies them into an init request; launchPay later reads the same fields,
 * so an init must run before paying. setReservParams, if used, must run before initMidas, since
 * initMidas reads reserv. Payment results are logged and shown in a dialog on the given Activity.
 */
package app.pay.midas;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.comm.APLog;

public class MidasPayHelper {

    public static String offerId = "YOUR_MIDAS_OFFER_ID";
    public static String reserv = "";
    /**
     * These session fields stay null until an init method runs, and initMidas and launchPay pass
     * them on as they are.
     */
    public static String openId;
    public static String openKey;
    public static String sessionId;
    public static String sessionType;
    public static String pf;
    public static String pfKey;
    public static String appSecret = "YOUR_APP_SECRET";

    public static void showDialog(Activity activity, String resultMsg) {
        showMessageDialog(activity, resultMsg);
    }

    @Deprecated
    public static void initQqMidas(Activity activity, boolean debug, String userId, String userKey, String pf) {
        // Both init paths run only when the stored boolean KEY_MIDAS_INIT is true; otherwise they
        // log a warning and leave the static fields untouched.
        if (GamerProvider.provideStorage().getBooleanStorage(null, "KEY_MIDAS_INIT", false)) {
            MidasPayHelper.openId = userId;
            openKey = userKey;
            sessionId = "openid";
            sessionType = "kp_actoken";
            // An empty or null pf takes the fixed default string; any other value has the suffix
            // gamerufo appended.
            MidasPayHelper.pf = TextUtils.isEmpty(pf) ? "qq_m_qq-20031-android-2011-gamerufo" : pf + "gamerufo";
            pfKey = "pfkey";
            initMidas(activity, debug);
        } else {
            GULog.w("midas", "init qq midas sdk is disable");
        }
    }

    @Deprecated
    public static void initWxMidas(Activity activity, boolean debug, String userId, String userKey) {
        if (GamerProvider.provideStorage().getBooleanStorage(null, "KEY_MIDAS_INIT", false)) {
            MidasPayHelper.openId = userId;
            openKey = userKey;
            // WeChat uses its own session id and type and a fixed pf, unlike the QQ path, which
            // derives pf from its argument.
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
            pf = "wechat_wx-2001-android-gamerufo";
            pfKey = "pfKey";
            initMidas(activity, debug);
        } else {
            GULog.w("midas", "init wx midas sdk is disable");
        }
    }

    public static void initMidas(Activity activity, boolean debug) {
        APMidasBaseRequest request = new APMidasGameRequest();
        request.offerId = offerId;
        request.openId = openId;
        request.openKey = openKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.pf = pf;
        request.pfKey = pfKey;
        request.reserv = reserv;

        GULog.i("ufo-midas", "offerId: " + request.offerId);
        GULog.i("ufo-midas", "openId: " + request.openId);
        GULog.i("ufo-midas", "reserv: " + request.reserv);

        // setMidasEnv runs before APMidasPayAPI.init and throws for an env other than 1, 2 or 3,
        // so in that case the SDK is never initialized.
        setMidasEnv();

        APMidasPayAPI.setLogEnable(debug);
        APMidasPayAPI.init(activity, request);
    }

    public static void launchPay(final Activity activity, final String saveValue, boolean canChange) {
        APMidasBaseRequest request = new APMidasGameRequest();
        request.offerId = "YOUR_MIDAS_OFFER_ID";
        request.openId = openId;
        request.openKey = openKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.zoneId = "1";
        request.pf = pf;
        request.pfKey = pfKey;
        request.saveValue = saveValue;
        // saveValue must not be null, since its length is read. isCanChange is set only for a
        // non-empty amount, so e.g. "" leaves the request's default in place.
        if (saveValue.length() > 0) {
            request.isCanChange = canChange;
        }

        request.acctType = "common";

        request.resId = R.drawable.bar_five_star;
        request.extendInfo.isShowNum = true;
        request.extendInfo.isShowListOtherNum = true;

        // The callback toasts the pay state, logs each response field and then shows them all in a
        // dialog on the paying Activity; a need-login result only shows a toast.
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                GamerProvider.provideLib().showToastMessageLongTime("支付回调" + response.payState);
                APLog.i("MidasPayCallBack", "resultCode:" + response.resultCode);
                APLog.i("MidasPayCallBack", "resultMsg:" + response.resultMsg);
                APLog.i("MidasPayCallBack", "realSaveNum:" + response.realSaveNum);
                APLog.i("MidasPayCallBack", "payChannel:" + response.payChannel);
                APLog.i("MidasPayCallBack", "payState:" + response.payState);
                APLog.i("MidasPayCallBack", "provideState:" + response.provideState);

                showDialog(activity, "resultCode: " + response.resultCode + "\n" + "resultMsg: "
                        + response.resultMsg + "\n" + "realSaveNum: " + response.realSaveNum + "\n" + "payChannel: "
                        + response.payChannel + "\n" + "pay state: " + response.payState + "\n" + "provideState: "
                        + response.provideState);
            }

            @Override
            public void MidasPayNeedLogin() {
                GamerProvider.provideLib().showToastMessageLongTime("支付回调，需要登录");
            }
        });
    }

    public static void setReservParams() {
        // Clears four system properties to empty strings before building reserv from appSecret;
        // the result takes effect only at the next initMidas.
        System.setProperty("linkid", "");
        System.setProperty("cloud_platform", "");
        System.setProperty("client_offerid", "");
        System.setProperty("client_openid", "");
        reserv = "linkid=" + appSecret + "&cloud_platform=client";
    }

    public static void setMidasEnv() {
        int env = GamerProvider.provideLib().getEnv();
        // Env 3 selects release and env 1 or 2 selects test; any other value, including 0, shows a
        // toast and throws IllegalArgumentException, whose message holds the SDK's current env.
        if (env == 3) {
            APMidasPayAPI.setEnv("release");
            GULog.w("midas", "set midas env: " + APMidasPayAPI.env);
        } else if (env == 1 || env == 2) {
            APMidasPayAPI.setEnv("test");
            GULog.w("midas", "set midas env: " + APMidasPayAPI.env);
        } else {
            String msg = "没有设置环境";
            GamerProvider.provideLib().showToastMessage(msg);
            throw new IllegalArgumentException("not set midas env: " + APMidasPayAPI.env);
        }
    }

    /**
     * Show dialog by message
     * @param resultMessage message to show
     */
    public static void showMessageDialog(Activity activity, String resultMessage) {
        // Builds a new dialog on each call, and nothing keeps a reference to it.
        new GamerCommonDialog.GamerCommonDialogBuilder(activity).setContentText(resultMessage).build().show();
    }

}

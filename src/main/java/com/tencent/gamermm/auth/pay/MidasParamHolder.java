/*
 * Holds process-wide Midas payment state in static fields: the logged-in user, a payment link id
 * and an enabled flag. login() stores the user and derives the link id from openid, pf and pfKey;
 * until then the link id is a generated request id. getMidasParamString() combines the link id,
 * the SDK's current environment, the cloud-game offer id and the openid into a JSON string. The
 * environment getters read either a stored switch or the library environment number.
 */
package com.tencent.gamermm.auth.pay;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv;
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.io.IOException;

public class MidasParamHolder {
    private static LoginInfoBean sLoginInfo;
    /**
     * Starts as a generated request id so that getMidasLinkId() never returns null before login().
     */
    private static String sLinkId = LibraryHelper.getRequestID();
    private static boolean sEnabled = false;

    private static final String sOfferIdForGamerQq = "YOUR_GAMER_QQ_OFFER_ID";
    private static final String sOfferIdForGamerWx = "YOUR_GAMER_WX_OFFER_ID";
    private static final String sOfferIdForZennoRio = "YOUR_CLOUD_GAME_OFFER_ID";

    public static void login(LoginInfoBean loginInfo, String pf, String pfKey) {
        sLoginInfo = loginInfo;
        // loginInfo must not be null, since its openid is read here and again when hashing.
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder login: " + loginInfo.openid + "|" + pf + "|" + pfKey);
        try {
            // Hashes "openid-pf-pfKey"; for example, openid abc, pf p and pfKey k hash "abc-p-k",
            // and a null pf becomes the text "null" in the input.
            sLinkId = MD5Util.stringMD5(loginInfo.openid + "-" + pf + "-" + pfKey);
        } catch (IOException e) {
            GULog.e("MIDAS_PAY_SDK", "MidasParamHolder login IOException: " + e.getMessage());
            // If hashing fails, a fresh request id replaces the old link id, so the value still
            // changes on each login.
            sLinkId = LibraryHelper.getRequestID();
        }
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder sLinkId: " + sLinkId);
    }

    public static void enable(boolean enable) {
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder enable: " + enable);
        sEnabled = enable;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static LoginInfoBean getMidasLoginInfo() {
        return sLoginInfo;
    }

    public static String getMidasLinkId() {
        return sLinkId;
    }

    public static GUMidasEnv getMidasEnv() {
        // The stored flag defaults to false, so without a saved value the release environment is
        // used.
        boolean midasEnv = GamerProvider.provideStorage().getBooleanStorage(null, "KEY_MIDAS_EVN", false);
        GULog.i("MIDAS_PAY_SDK", "midasEvnSwitch: " + midasEnv);
        return midasEnv ? GUMidasEnv.MIDAS_ENV_TEST : GUMidasEnv.MIDAS_ENV_RELEASE;
    }

    /**
     * Uses the library environment number instead of the stored switch read by getMidasEnv().
     */
    public static GUMidasEnv getMidasEnv4Ufo() {
        // 环境 1、2 使用米大师测试环境，其余使用正式环境
        switch (GamerProvider.provideLib().getEnv()) {
            case 1: return GUMidasEnv.MIDAS_ENV_TEST;
            case 2: return GUMidasEnv.MIDAS_ENV_TEST;
            default: return GUMidasEnv.MIDAS_ENV_RELEASE;
        }
    }

    public static String getMidasParamString() {
        MidasParamBean bean = new MidasParamBean();
        // The environment comes from GUMidasSdk, not from either getter in this class.
        bean.midasEnv = GUMidasSdk.getMidasEnv();
        bean.linkId = sLinkId;
        bean.offerId = getMidasOfferIdForZennoRio();
        // Falls back to "unknown" when login() has not run yet.
        bean.openId = sLoginInfo != null ? sLoginInfo.openid : "unknown";
        // Gson writes the bean's public fields under their own names: midasEnv, linkId, offerId
        // and openId.
        String data = new Gson().toJson(bean);
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder midasParamString: " + data);
        return data;
    }

    public static String getMidasOfferIdForZennoRio() {
        return sOfferIdForZennoRio;
    }

    public static String getMidasOfferIdForGamerQq() {
        return sOfferIdForGamerQq;
    }

    public static String getMidasOfferIdForGamerWx() {
        return sOfferIdForGamerWx;
    }

    /**
     * Every field defaults to an empty string, so fields left unset still appear in the JSON.
     */
    public static class MidasParamBean {
        /**
         * 米大师的环境 dev/test/release/testing
         */
        public String midasEnv = "";

        /**
         * 支付链路id
         */
        public String linkId = "";

        /**
         * 云游戏的offerId
         */
        public String offerId = "";

        /**
         * 用户的openId
         */
        public String openId = "";
    }
}

/*
 * Builds the JSON parameter string for the Midas payment SDK from the SDK environment, a shared
 * link id, the ZennoRio offer id and the current account id, and also exposes fixed offer and
 * platform ids. sLinkId starts as a LibraryHelper request id and is replaced by login with an MD5
 * hash of its three arguments. getMidasParamString and getMidasLinkId return the login-derived id
 * only after login has run.
 */
package com.tencent.pioneer.lite.pay;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.pioneer.lite.provider.GamerProvider;

import java.io.IOException;

public class MidasParamHolder {
    private static final String sOfferIdForGamerWx = "1450027596";
    private static final String sOfferIdForGamerQq = "1450027593";
    private static final String sOfferIdForZennoRio = "1450023385";
    private static final String sPlatformIdForZennoRio = "zennorio";

    /**
     * This is the one field read by getMidasLinkId and getMidasParamString and written by login.
     */
    private static String sLinkId = LibraryHelper.getRequestID();

    public static String getMidasLinkId() {
        return sLinkId;
    }

    public static String getMidasParamString() {
        MidasParamBean midasParamBean = new MidasParamBean();
        midasParamBean.midasEnv = GUMidasSdk.getMidasEnv();
        midasParamBean.linkId = sLinkId;
        // The bean always gets the ZennoRio offer id; the Wx and Qq ids are only returned by their
        // getters.
        midasParamBean.offerId = getMidasOfferIdForZennoRio();
        midasParamBean.openId = GamerProvider.provideAuth().getAccountId();
        // By default Gson leaves out null fields, so if getAccountId returns null the JSON has no
        // openId key.
        String midasParamString = new Gson().toJson(midasParamBean);
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder midasParamString: " + midasParamString);
        return midasParamString;
    }

    public static void login(String fpkey, String uin, String pSeed) {
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder login: " + fpkey + "|" + uin + "|" + pSeed);
        try {
            if (false) {
                throw (IOException) null;
            }
            // The arguments are joined with hyphens before hashing. For example, "a", "b" and "c"
            // hash the text "a-b-c", and a null argument is joined as the text "null".
            sLinkId = MD5Util.stringMD5(fpkey + "-" + uin + "-" + pSeed);
        } catch (IOException e) {
            GULog.e("MIDAS_PAY_SDK", "MidasParamHolder login IOException: " + e.getMessage());
            // On this path a fresh request id replaces the link id instead of the earlier value
            // being kept.
            sLinkId = LibraryHelper.getRequestID();
        }
        GULog.i("MIDAS_PAY_SDK", "MidasParamHolder sLinkId: " + sLinkId);
    }


    public static String getMidasOfferIdForGamerWx() {
        return sOfferIdForGamerWx;
    }

    public static String getMidasOfferIdForGamerQq() {
        return sOfferIdForGamerQq;
    }

    public static String getMidasOfferIdForZennoRio() {
        return sOfferIdForZennoRio;
    }

    public static String getMidasPlatformId() {
        return sPlatformIdForZennoRio;
    }

    /**
     * Gson takes the JSON keys from these field names, so renaming a field changes the string that
     * getMidasParamString produces.
     */
    public static class MidasParamBean {
        public String midasEnv = "";
        public String linkId = "";
        public String offerId = "";
        public String openId = "";

        @Override
        public String toString() {
            return "MidasParamBean{" +
                    "midasEnv='" + midasEnv + '\'' +
                    ", linkId='" + linkId + '\'' +
                    ", offerId='" + offerId + '\'' +
                    ", openId='" + openId + '\'' +
                    '}';
        }
    }
}

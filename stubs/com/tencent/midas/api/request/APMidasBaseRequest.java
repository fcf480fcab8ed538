// Stand-in for the Midas payment SDK's com.tencent.midas.api.request.APMidasBaseRequest: the account
// and order fields of a payment request.
package com.tencent.midas.api.request;

public abstract class APMidasBaseRequest {

    /** Display options of the payment page. */
    public static class ExtendInfo {
        public boolean isShowNum;
        public boolean isShowListOtherNum;
        public String unit = "";
    }

    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "1";
    public String pf = "";
    public String pfKey = "";
    public String acctType = "";
    public String saveValue = "";
    public boolean isCanChange = true;
    public String reserv = "";
    public int resId;
    public ExtendInfo extendInfo = new ExtendInfo();
}

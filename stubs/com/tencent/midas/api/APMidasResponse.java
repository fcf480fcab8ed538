// Stand-in for the Midas payment SDK's com.tencent.midas.api.APMidasResponse: the result of a payment
// as handed to IAPMidasPayCallBack.
package com.tencent.midas.api;

public class APMidasResponse {

    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_ERROR = -1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_PARAMERROR = 3;

    public static final int PAYSTATE_PAYUNKOWN = -1;
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;
    public static final int PAYSTATE_PAYERROR = 2;

    public static final int PROVIDESTATE_UNKOWN = -1;
    public static final int PROVIDESTATE_SUCC = 0;

    public int resultCode = PAYRESULT_ERROR;
    public String resultMsg = "";
    public int realSaveNum;
    public int payChannel = -1;
    public int payState = PAYSTATE_PAYUNKOWN;
    public int provideState = PROVIDESTATE_UNKOWN;
    public String extendInfo = "";
    public int resultInerCode;
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
}

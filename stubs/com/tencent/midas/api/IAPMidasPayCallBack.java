// Stand-in for the Midas payment SDK's com.tencent.midas.api.IAPMidasPayCallBack: told the result of a
// payment, or that the payment needs the user to sign in again.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {

    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}

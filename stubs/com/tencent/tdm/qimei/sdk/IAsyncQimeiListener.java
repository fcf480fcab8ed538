// Stand-in for the Qimei device-id SDK's callback com.tencent.tdm.qimei.sdk.IAsyncQimeiListener:
// told the device id once the SDK has one.
package com.tencent.tdm.qimei.sdk;

public interface IAsyncQimeiListener {
    void onQimeiDispatch(Qimei qimei);
}

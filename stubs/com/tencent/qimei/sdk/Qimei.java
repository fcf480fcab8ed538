// Stand-in for the Qimei device-id SDK's value class com.tencent.qimei.sdk.Qimei: the two forms of
// a device id that the id service hands out (there is no such service here, see BeaconReport).
package com.tencent.qimei.sdk;

public class Qimei {

    private final String mQimei16;
    private final String mQimei36;

    public Qimei(String qimei16, String qimei36) {
        mQimei16 = qimei16 == null ? "" : qimei16;
        mQimei36 = qimei36 == null ? "" : qimei36;
    }

    public String getQimei16() {
        return mQimei16;
    }

    public String getQimei36() {
        return mQimei36;
    }
}

// Stand-in for the Qimei device-id SDK's id com.tencent.tdm.qimei.sdk.Qimei: the 16- and
// 36-character forms of the device id.
package com.tencent.tdm.qimei.sdk;

public class Qimei {
    private final String mQimei16;
    private final String mQimei36;

    public Qimei(String qimei16, String qimei36) {
        mQimei16 = qimei16;
        mQimei36 = qimei36;
    }

    public String getQimei16() {
        return mQimei16;
    }

    public String getQimei36() {
        return mQimei36;
    }

    public boolean isEmpty() {
        return (mQimei16 == null || mQimei16.isEmpty()) && (mQimei36 == null || mQimei36.isEmpty());
    }
}

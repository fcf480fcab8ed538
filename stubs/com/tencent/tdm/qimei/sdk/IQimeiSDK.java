// Stand-in for the Qimei device-id SDK's interface com.tencent.tdm.qimei.sdk.IQimeiSDK: the
// collection strategy and init that GmMcMonitorBeaconReport calls.
package com.tencent.tdm.qimei.sdk;

import android.content.Context;

public interface IQimeiSDK {

    Strategy getStrategy();

    boolean init(Context context);

    /** Which device identifiers the SDK may read; each setter returns the strategy for chaining. */
    class Strategy {
        private boolean mAndroidId = true;
        private boolean mImei = true;
        private boolean mImsi = true;
        private boolean mMac = true;

        public Strategy enableAndroidId(boolean enable) {
            mAndroidId = enable;
            return this;
        }

        public Strategy enableIMEI(boolean enable) {
            mImei = enable;
            return this;
        }

        public Strategy enableIMSI(boolean enable) {
            mImsi = enable;
            return this;
        }

        public Strategy enableMAC(boolean enable) {
            mMac = enable;
            return this;
        }
    }
}

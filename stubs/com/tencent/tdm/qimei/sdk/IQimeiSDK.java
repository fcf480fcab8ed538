// Stand-in for the Qimei device-id SDK's interface com.tencent.tdm.qimei.sdk.IQimeiSDK: the
// collection strategy, init and the id that GmMcMonitorBeaconReport and MonitorReport call.
package com.tencent.tdm.qimei.sdk;

import android.content.Context;

public interface IQimeiSDK {

    Strategy getStrategy();

    boolean init(Context context);

    /** The id got so far; null while there is none. */
    Qimei getQimei();

    /** Asks for the id; the listener is told once there is one. */
    void getQimei(IAsyncQimeiListener listener);

    /** Which device identifiers the SDK may read; each setter returns the strategy for chaining. */
    class Strategy {
        private boolean mAndroidId = true;
        private boolean mImei = true;
        private boolean mImsi = true;
        private boolean mMac = true;
        private boolean mUserAgreePrivacy;

        public Strategy setUserAgreePrivacy(boolean agree) {
            mUserAgreePrivacy = agree;
            return this;
        }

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

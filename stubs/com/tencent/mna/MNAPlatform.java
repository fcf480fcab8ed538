// Stand-in for the MNA (mobile network acceleration / diagnosis) SDK's entry point
// com.tencent.mna.MNAPlatform. The diagnosis service behind it is not rebuilt: the settings are kept,
// and a network query ("kartin") is answered at once through the observer as failed (flag
// QUERY_FAILED), with no measured values.
package com.tencent.mna;

import android.content.Context;

public final class MNAPlatform {

    /** The flag OnQueryKartinNotify carries when the query could not be made. */
    public static final int QUERY_FAILED = -1;

    private static volatile MNAObserver sObserver;
    private static volatile boolean sInited;
    private static volatile String sUserName = "";

    private MNAPlatform() {
    }

    public static void MNAInit(Context context, String appId, boolean debug, int zoneId,
                               boolean reportEnabled, boolean ipv6, String extra) {
        sInited = true;
    }

    public static void MNASetUserName(int accountType, String userName) {
        sUserName = userName == null ? "" : userName;
    }

    public static void MNASetObserver(MNAObserver observer) {
        sObserver = observer;
    }

    public static void MNAQueryKartin(String tag) {
        MNAObserver observer = sObserver;
        if (observer == null) {
            return;
        }
        String desc = sInited ? "network diagnosis service not available" : "MNA not initialised";
        observer.OnQueryKartinNotify(tag, QUERY_FAILED, desc, 0, 0, 0, QUERY_FAILED, desc, 0,
                QUERY_FAILED, desc, 0, QUERY_FAILED, desc, 0, 0, desc, QUERY_FAILED, 0,
                QUERY_FAILED, desc, QUERY_FAILED, desc, 0);
    }
}

// Stand-in for the Xdance SDK's log helper com.tencent.mirora.xdancesdk.UfoLog: hands on to
// android.util.Log.
package com.tencent.mirora.xdancesdk;

import android.util.Log;

public final class UfoLog {

    private UfoLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void r(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}

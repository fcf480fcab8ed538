// Stand-in for the Shadow plugin framework's DynamicRuntime: it would put back the plugin runtime
// of a restarted plugin process; there is no runtime, so there is none to recover.
package com.tencent.shadow.dynamic.host;

import android.content.Context;

public final class DynamicRuntime {

    private DynamicRuntime() {
    }

    /** Whether a runtime was recovered: never. */
    public static boolean recoveryRuntime(Context context) {
        return false;
    }
}

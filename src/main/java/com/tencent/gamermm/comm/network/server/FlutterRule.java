/*
 * Decides from server rules whether Flutter is enabled for the current account, Android version
 * and app version. isEnable combines the switch with two lists: targetList holds account ids
 * compared against the signed-in account, and reversedCases holds platform and app version ranges
 * matched against this device.
 */
package com.tencent.gamermm.comm.network.server;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.List;

/**
 * <p>
 * desc: Flutter rule management bean
 */
public class FlutterRule {
    /**
     * Maps the JSON key switch, a reserved word in Java; only the value 1 counts as on.
     */
    @SerializedName("switch") public int switchX;
    public List<String> targetList;
    public List<ReversedCases> reversedCases;

    /**
     * check if is enable Flutter
     */
    public boolean isEnable() {
        // Switch on: enabled unless a non-empty targetList omits the account or a reversed case
        // matches. Switch off: targetList acts as a deny list and a non-empty reversedCases as an
        // allow list, so with both lists absent or empty the result is true.
        if (isSwitchOn()) {
            if (targetList != null && targetList.size() > 0 && !inTargetList()) {
                return false;
            }
            if (matchReverseCases()) {
                return false;
            }
        } else {
            if (inTargetList()) {
                return false;
            }
            if (reversedCases != null && reversedCases.size() > 0 && !matchReverseCases()) {
                return false;
            }
        }
        return true;
    }

    private boolean inTargetList() {
        if (targetList == null) {
            return false;
        }
        return targetList.contains(GamerProvider.provideAuth().getAccountId());
    }

    private boolean matchReverseCases() {
        if (reversedCases == null) {
            return false;
        }
        for (ReversedCases cases : reversedCases) {
            // A case matches only for platform android, ignoring case, when both the SDK level as
            // a string and the app version fall within that case's ranges as judged by
            // StringUtil.versionIn.
            if ("android".equalsIgnoreCase(cases.platform)
                    && StringUtil.versionIn(String.valueOf(Build.VERSION.SDK_INT), cases.platformVerFrom, cases.platformVerTo)
                    && StringUtil.versionIn(SystemUtil.getVersion(), cases.appVerFrom, cases.appVerTo)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSwitchOn() {
        return switchX == 1;
    }

    public static class ReversedCases {
        public String platform;

        public String platformVerFrom;
        public String platformVerTo;

        public String appVerFrom;
        public String appVerTo;
    }
}

// Stand-in for the ad SDK's global settings: keeps the logger the app sets.
package com.qq.e.comm.managers.setting;

import com.qq.e.comm.pi.TangramAdLoggerV2;

public class GlobalSetting {

    private static TangramAdLoggerV2 sLogger;

    public static void setTangramAdLogger(TangramAdLoggerV2 logger) {
        sLogger = logger;
    }
}

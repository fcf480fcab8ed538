// Stand-in for the ad SDK's logger interface: where the SDK's log lines go.
package com.qq.e.comm.pi;

public interface TangramAdLoggerV2 {

    void logD(String tag, String msg);

    void logI(String tag, String msg);

    void logE(String tag, String msg, Throwable tr);
}

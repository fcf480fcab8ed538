// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMSDKConfig: the settings the SDK starts with (the listener of its log lines).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    private V2TIMLogListener logListener;

    public V2TIMLogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(V2TIMLogListener logListener) {
        this.logListener = logListener;
    }
}

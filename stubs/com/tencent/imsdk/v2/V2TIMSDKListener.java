// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMSDKListener: told how the connection to the IM server goes.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }
}

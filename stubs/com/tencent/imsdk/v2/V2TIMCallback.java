// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMCallback: told whether a call succeeded.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}

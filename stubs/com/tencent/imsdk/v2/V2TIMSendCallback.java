// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMSendCallback: a value callback that is also told the upload progress of a message.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}

// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMCompleteCallback: told the result code, its text and the object a call worked on.
package com.tencent.imsdk.v2;

public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}

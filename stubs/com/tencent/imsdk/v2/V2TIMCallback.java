// Stand-in for com.tencent.imsdk.v2.V2TIMCallback (skeleton)
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
}

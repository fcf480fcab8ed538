// Stand-in for com.tencent.imsdk.v2.V2TIMSDKListener (skeleton)
package com.tencent.imsdk.v2;

public interface V2TIMSDKListener {
}

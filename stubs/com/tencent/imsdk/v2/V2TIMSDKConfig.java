// Stand-in for com.tencent.imsdk.v2.V2TIMSDKConfig (skeleton)
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}

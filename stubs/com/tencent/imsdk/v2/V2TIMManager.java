// Stand-in for com.tencent.imsdk.v2.V2TIMManager (skeleton)
package com.tencent.imsdk.v2;

public class V2TIMManager {
}

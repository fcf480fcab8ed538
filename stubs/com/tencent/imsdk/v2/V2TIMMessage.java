// Stand-in for com.tencent.imsdk.v2.V2TIMMessage (skeleton)
package com.tencent.imsdk.v2;

public class V2TIMMessage {
}

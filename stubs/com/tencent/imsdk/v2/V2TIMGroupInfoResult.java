// Stand-in for com.tencent.imsdk.v2.V2TIMGroupInfoResult (skeleton)
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
}

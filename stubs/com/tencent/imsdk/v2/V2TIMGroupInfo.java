// Stand-in for com.tencent.imsdk.v2.V2TIMGroupInfo (skeleton)
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
}

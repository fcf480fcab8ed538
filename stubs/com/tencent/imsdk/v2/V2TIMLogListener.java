// Stand-in for com.tencent.imsdk.v2.V2TIMLogListener (skeleton)
package com.tencent.imsdk.v2;

public interface V2TIMLogListener {
}

// Stand-in for com.tencent.imsdk.v2.V2TIMConversationListener (skeleton)
package com.tencent.imsdk.v2;

public interface V2TIMConversationListener {
}

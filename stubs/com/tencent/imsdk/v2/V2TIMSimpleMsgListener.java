// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMSimpleMsgListener: a listener of messages received; the app overrides none of its members.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
}

// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMAdvancedMsgListener: told of messages received, revoked or modified.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
    }

    public void onRecvMessageModified(V2TIMMessage msg) {
    }
}

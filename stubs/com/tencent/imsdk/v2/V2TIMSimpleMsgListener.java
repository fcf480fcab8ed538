// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMSimpleMsgListener: told of plain text and custom messages received.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserFullInfo sender, String text) {
    }

    public void onRecvC2CCustomMessage(String msgID, V2TIMUserFullInfo sender, byte[] customData) {
    }

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMUserFullInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMUserFullInfo sender, byte[] customData) {
    }
}

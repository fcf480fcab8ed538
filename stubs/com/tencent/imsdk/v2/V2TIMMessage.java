// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMMessage: one message (text or custom bytes) with its sender, place, time and status (see V2TIMMessageManager).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_PRIORITY_NORMAL = 2;

    String msgID;
    long timestamp;
    String sender;
    String nickName;
    String faceUrl;
    String userID;
    String groupID;
    int status = V2TIM_MSG_STATUS_SENDING;
    /** The order in which the messages were kept. */
    long seq;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    private String cloudCustomData;

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since 1970. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getStatus() {
        return status;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }
}

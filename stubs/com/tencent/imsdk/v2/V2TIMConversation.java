// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMConversation: a one-to-one or group conversation with its name, unread count and last message (see V2TIMConversationManager).
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    String conversationID;
    String userID;
    String groupID;
    String showName;
    String faceUrl;
    int unreadCount;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}

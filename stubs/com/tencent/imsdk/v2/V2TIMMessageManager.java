// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMMessageManager (see V2TIMManager):
// keeps in memory each message sent by the signed-in user, in its conversation (a group the user has
// joined, or the user and one other), stamped with the sender, the sender's profile, the time and
// a sequence number. The history queries give a conversation's messages older than the one given,
// newest first; revoke and modify act on the kept message, delete drops it. Answers come on the main
// thread; the conversation listeners hear of each message sent (V2TIMConversationManager).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class V2TIMMessageManager {

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    /** Each conversation's messages, oldest first, by their key (see key). */
    private final Map<String, List<V2TIMMessage>> conversations = new LinkedHashMap<>();
    /** Every message sent, also those that failed, by its id. */
    private final Map<String, V2TIMMessage> sent = new HashMap<>();
    private long lastSeq;

    V2TIMMessageManager() {
    }

    /** The key of a group's conversation, or of the one of two users (the same from either side). */
    static String key(String groupID, String user, String other) {
        if (groupID != null) {
            return "group_" + groupID;
        }
        return user.compareTo(other) < 0 ? "c2c_" + user + "/" + other : "c2c_" + other + "/" + user;
    }

    V2TIMMessage newMessage() {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = UUID.randomUUID().toString();
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = newMessage();
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    /**
     * The listeners hear of messages that other clients send, revoke or modify; in memory there are
     * none. The user's own messages are answered through the callbacks of the calls, from which the
     * app's pages show them (the group page adds each message it sent, and would show it twice if
     * told again).
     */
    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    }

    /** Sends to the group if one is given, else to the receiver; returns the message's id. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "no message");
            return null;
        }
        return send(message, receiver, groupID, callback);
    }

    String send(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        synchronized (this) {
            sent.put(message.msgID, message);
        }
        String user = V2TIMManager.user(callback);
        if (user == null) {
            return message.msgID;
        }
        if (groupID == null && (receiver == null || receiver.isEmpty())
                || groupID != null && !V2TIMManager.getInstance().joinedGroups(user).contains(groupID)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, groupID == null ? "no receiver" : "not a member of the group");
            return message.msgID;
        }
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(user);
        message.sender = user;
        message.nickName = profile == null ? null : profile.nickName;
        message.faceUrl = profile == null ? null : profile.getFaceUrl();
        message.groupID = groupID;
        message.userID = groupID == null ? receiver : null;
        message.timestamp = System.currentTimeMillis() / 1000;
        boolean first;
        synchronized (this) {
            message.seq = ++lastSeq;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            List<V2TIMMessage> kept = conversations.computeIfAbsent(key(groupID, user, receiver), k -> new ArrayList<>());
            first = kept.isEmpty();
            kept.add(message);
        }
        V2TIMManager.succeed(callback, message);
        V2TIMConversationManager.INSTANCE.tell(user, groupID != null ? "group_" + groupID : "c2c_" + receiver,
                first && groupID == null);
        return message.msgID;
    }

    /** A copy of the conversation's messages, oldest first. */
    synchronized List<V2TIMMessage> messages(String key) {
        return new ArrayList<>(conversations.getOrDefault(key, Collections.emptyList()));
    }

    synchronized long lastSeq() {
        return lastSeq;
    }

    /** The users the user exchanged messages with, in the order first written to. */
    synchronized List<String> partners(String user) {
        List<String> partners = new ArrayList<>();
        for (String key : conversations.keySet()) {
            String[] pair = key.startsWith("c2c_") ? key.substring(4).split("/", 2) : new String[0];
            if (pair.length == 2 && (pair[0].equals(user) || pair[1].equals(user))) {
                partners.add(pair[0].equals(user) ? pair[1] : pair[0]);
            }
        }
        return partners;
    }

    private void history(String key, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> all = messages(key);
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            if (lastMsg == null || all.get(i).seq < lastMsg.seq) {
                page.add(all.get(i));
            }
        }
        V2TIMManager.succeed(callback, page);
    }

    /** Up to count messages with the user, older than lastMsg (or the newest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.user(callback);
        if (user != null) {
            history(key(null, user, String.valueOf(userID)), count, lastMsg, callback);
        }
    }

    /** Up to count messages of the group, older than lastMsg (or the newest), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (V2TIMManager.user(callback) != null) {
            history(key(String.valueOf(groupID), null, null), count, lastMsg, callback);
        }
    }

    /** The kept message of this one's id that the user sent, or null after answering that there is none. */
    private synchronized V2TIMMessage own(V2TIMMessage message, String user) {
        V2TIMMessage kept = message == null ? null : sent.get(message.msgID);
        return kept != null && user.equals(kept.sender) && kept.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                ? kept : null;
    }

    /** Marks the user's message revoked: the history keeps it, so marked. */
    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        String user = V2TIMManager.user(callback);
        if (user == null) {
            return;
        }
        V2TIMMessage kept = own(message, user);
        if (kept == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID, "no such message of the user");
            return;
        }
        kept.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        message.status = kept.status;
        V2TIMManager.succeed(callback);
    }

    /** Gives the user's kept message the custom data of this one. */
    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.loginUser();
        V2TIMMessage kept = user == null ? null : own(message, user);
        if (kept != null) {
            kept.setCloudCustomData(message.getCloudCustomData());
        }
        if (callback != null) {
            int code = user == null ? V2TIMManager.ERR_NOT_LOGGED_IN : kept == null ? V2TIMManager.ERR_INVALID : 0;
            V2TIMManager.post(() -> callback.onComplete(code, code == 0 ? "" : "not modified", kept != null ? kept : message));
        }
    }

    /** The sent messages with these ids. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> found = new ArrayList<>();
        synchronized (this) {
            for (String id : messageIDList == null ? Collections.<String>emptyList() : messageIDList) {
                V2TIMMessage message = sent.get(id);
                if (message != null) {
                    found.add(message);
                }
            }
        }
        V2TIMManager.succeed(callback, found);
    }

    /** Drops the messages from their conversations. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        synchronized (this) {
            for (V2TIMMessage message : messages == null ? Collections.<V2TIMMessage>emptyList() : messages) {
                V2TIMMessage kept = message == null ? null : sent.remove(message.msgID);
                if (kept != null) {
                    for (List<V2TIMMessage> conversation : conversations.values()) {
                        conversation.remove(kept);
                    }
                    kept.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                    message.status = kept.status;
                }
            }
        }
        V2TIMManager.succeed(callback);
    }
}

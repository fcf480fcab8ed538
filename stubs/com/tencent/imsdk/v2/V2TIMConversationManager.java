// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMConversationManager (see
// V2TIMManager): the signed-in user's conversations, made in memory from what is kept: each group
// the user joined ("group_" and its id; its name shows, or its id when it has none) and each user
// the user exchanged messages with ("c2c_" and that user's id), with its last message and the count
// of messages from others since the user last cleared it; the most recent first. The conversation
// listeners hear of a new conversation and of a conversation's new message. Answers come on the
// main thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    /** The last sequence number each user has read in each conversation, by user and conversation id. */
    private final Map<String, Long> read = new HashMap<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** The user's conversation of this id, as it stands. */
    private V2TIMConversation conversation(String user, String conversationID) {
        V2TIMConversation conversation = new V2TIMConversation();
        conversation.conversationID = conversationID;
        String id = conversationID.substring(conversationID.indexOf('_') + 1);
        List<V2TIMMessage> messages;
        if (conversationID.startsWith("group_")) {
            conversation.groupID = id;
            String name = V2TIMManager.getInstance().group(id)[0];
            conversation.showName = name == null || name.isEmpty() ? id : name;
            messages = V2TIMMessageManager.INSTANCE.messages(V2TIMMessageManager.key(id, null, null));
        } else {
            conversation.userID = id;
            V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(id);
            conversation.showName = profile != null && profile.nickName != null ? profile.nickName : id;
            conversation.faceUrl = profile == null ? null : profile.getFaceUrl();
            messages = V2TIMMessageManager.INSTANCE.messages(V2TIMMessageManager.key(null, user, id));
        }
        long lastRead;
        synchronized (this) {
            lastRead = read.getOrDefault(user + "/" + conversationID, 0L);
        }
        for (V2TIMMessage message : messages) {
            if (message.seq > lastRead && !user.equals(message.sender)) {
                conversation.unreadCount++;
            }
        }
        conversation.lastMessage = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        return conversation;
    }

    /** Tells the listeners that the user's conversation is new, or has changed. */
    void tell(String user, String conversationID, boolean isNew) {
        List<V2TIMConversation> changed = Collections.singletonList(conversation(user, conversationID));
        for (V2TIMConversationListener listener : listeners) {
            V2TIMManager.post(() -> {
                if (isNew) {
                    listener.onNewConversation(changed);
                } else {
                    listener.onConversationChanged(changed);
                }
            });
        }
    }

    /** Up to count of the user's conversations from the place nextSeq, the most recent first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.user(callback);
        if (user == null) {
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        for (String groupID : V2TIMManager.getInstance().joinedGroups(user)) {
            all.add(conversation(user, "group_" + groupID));
        }
        for (String other : V2TIMMessageManager.INSTANCE.partners(user)) {
            all.add(conversation(user, "c2c_" + other));
        }
        // stable: conversations with no message keep their place, after the others
        all.sort((a, b) -> Long.compare(b.lastMessage == null ? 0 : b.lastMessage.seq, a.lastMessage == null ? 0 : a.lastMessage.seq));
        V2TIMConversationResult result = new V2TIMConversationResult();
        result.conversationList.addAll(all.subList((int) Math.min(nextSeq, all.size()), (int) Math.min(nextSeq + count, all.size())));
        V2TIMManager.succeed(callback, result);
    }

    /** Marks the conversation read up to the sequence number given, or (0) its newest message. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        String user = V2TIMManager.user(callback);
        if (user != null) {
            synchronized (this) {
                read.put(user + "/" + conversationID, cleanSequence > 0 ? cleanSequence : V2TIMMessageManager.INSTANCE.lastSeq());
            }
            V2TIMManager.succeed(callback);
        }
    }
}

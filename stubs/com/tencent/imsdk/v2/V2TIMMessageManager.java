// Stand-in for the Tencent Cloud IM SDK's com.tencent.imsdk.v2.V2TIMMessageManager. There is no IM
// server (see V2TIMManager): messages made here are kept locally and can be found and deleted;
// sending, history, revoking and modifying answer with an error on the main thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

public class V2TIMMessageManager {

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, V2TIMMessage> localMessages = new ConcurrentHashMap<>();

    V2TIMMessageManager() {
    }

    private V2TIMMessage newMessage() {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = UUID.randomUUID().toString();
        message.timestamp = System.currentTimeMillis() / 1000;
        message.random = ThreadLocalRandom.current().nextInt() & 0xFFFFFFFFL;
        message.self = true;
        localMessages.put(message.msgID, message);
        return message;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = newMessage();
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = newMessage();
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** The message cannot be sent: it is marked failed; returns its id. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null) {
            V2TIMManager.fail(callback);
            return null;
        }
        message.userID = receiver;
        message.groupID = groupID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        V2TIMManager.fail(callback);
        return message.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.fail(callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.fail(callback);
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        V2TIMManager.fail(callback);
    }

    public void modifyMessage(V2TIMMessage message, V2TIMCompleteCallback<V2TIMMessage> callback) {
        if (callback != null) {
            V2TIMManager.MAIN.post(() -> callback.onComplete(V2TIMManager.ERR_SERVICE_NOT_AVAILABLE,
                    V2TIMManager.DESC_NOT_AVAILABLE, message));
        }
    }

    /** The locally kept messages with these ids. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> found = new ArrayList<>();
        if (messageIDList != null) {
            for (String id : messageIDList) {
                V2TIMMessage message = id == null ? null : localMessages.get(id);
                if (message != null) {
                    found.add(message);
                }
            }
        }
        if (callback != null) {
            V2TIMManager.MAIN.post(() -> callback.onSuccess(found));
        }
    }

    /** Drops the messages from the local store. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        if (messages != null) {
            for (V2TIMMessage message : messages) {
                if (message != null && message.msgID != null) {
                    localMessages.remove(message.msgID);
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED;
                }
            }
        }
        if (callback != null) {
            V2TIMManager.MAIN.post(callback::onSuccess);
        }
    }
}

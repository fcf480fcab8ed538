// Stand-in for the Tencent Cloud IM SDK's entry point com.tencent.imsdk.v2.V2TIMManager. The IM server
// is a service that is not rebuilt here: the SDK never connects (listeners hear onConnecting, then
// onConnectFailed), stays logged out, and every call that needs the server answers onError on the
// main thread. Messages the app makes are kept locally, so they can be found and deleted.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** The error code of every call that needs the IM server. */
    public static final int ERR_SERVICE_NOT_AVAILABLE = 6013;
    static final String DESC_NOT_AVAILABLE = "IM service not available";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private V2TIMSDKConfig config;

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    static void fail(V2TIMCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(ERR_SERVICE_NOT_AVAILABLE, DESC_NOT_AVAILABLE));
        }
    }

    static void fail(V2TIMValueCallback<?> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(ERR_SERVICE_NOT_AVAILABLE, DESC_NOT_AVAILABLE));
        }
    }

    /** Starts the SDK; the server cannot be reached, which the listeners are told. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.config = config;
        MAIN.post(() -> {
            for (V2TIMSDKListener listener : sdkListeners) {
                listener.onConnecting();
            }
            for (V2TIMSDKListener listener : sdkListeners) {
                listener.onConnectFailed(ERR_SERVICE_NOT_AVAILABLE, DESC_NOT_AVAILABLE);
            }
        });
        return true;
    }

    public void unInitSDK() {
        config = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public int getLoginStatus() {
        return V2TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        fail(callback);
    }

    /** Already logged out. */
    public void logout(V2TIMCallback callback) {
        if (callback != null) {
            MAIN.post(callback::onSuccess);
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        fail(callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        fail(callback);
    }

    /** The message is kept locally, marked failed; returns its id. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMMessageManager.INSTANCE.createCustomMessage(customData);
        message.userID = userID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        fail(callback);
        return message.msgID;
    }

    /** The message is kept locally, marked failed; returns its id. */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority,
                                         V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMMessageManager.INSTANCE.createCustomMessage(customData);
        message.groupID = groupID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        fail(callback);
        return message.msgID;
    }
}

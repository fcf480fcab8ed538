// Stand-in for the Tencent Cloud IM SDK's entry point com.tencent.imsdk.v2.V2TIMManager: a small
// working replacement that does, in memory, the IM server's work for this one client. initSDK
// connects at once (the SDK listeners hear onConnecting, then onConnectSuccess); login takes the
// user id and the sig that the app gets from its server and keeps that user signed in until logout;
// each user's joined groups and profile (setSelfInfo) are kept. The app only joins groups by id:
// its backend makes them on the IM server, and makeGroup is that server's side, not an SDK call (in
// tests, the test plays the backend); each group's name and introduction are held as made (a group
// made with no name, or never made, shows its id). The messages sent, their history and the
// conversations are kept by V2TIMMessageManager and V2TIMConversationManager; the message listeners
// hear nothing, as no other client sends. Every answer comes on the main thread, where the callers
// update their pages; the calls that need a signed-in user answer -10001 before login, the code on
// which the callers log in again.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_NOT_LOGGED_IN = -10001;
    /** A call with a missing argument, or about a message or group that it may not touch. */
    static final int ERR_INVALID = -1;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    /** Each user's joined groups, in the order joined. */
    private final Map<String, Set<String>> joinedGroups = new HashMap<>();
    /** Each user's profile, as set with setSelfInfo. */
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /** Each group's name and introduction, as the backend made it (makeGroup). */
    private final Map<String, String[]> groups = new HashMap<>();
    private volatile String loginUser;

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

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    /** The signed-in user, or null after answering the callback that none is. */
    static String user(V2TIMCallback callback) {
        String user = INSTANCE.loginUser;
        if (user == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    static String user(V2TIMValueCallback<?> callback) {
        String user = INSTANCE.loginUser;
        if (user == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    static String loginUser() {
        return INSTANCE.loginUser;
    }

    synchronized Set<String> joinedGroups(String user) {
        return new LinkedHashSet<>(joinedGroups.getOrDefault(user, Collections.emptySet()));
    }

    synchronized V2TIMUserFullInfo profile(String user) {
        return profiles.get(user);
    }

    /** The group's name (0) and introduction (1), or nulls for a group the backend never made. */
    synchronized String[] group(String groupID) {
        return groups.getOrDefault(groupID, new String[2]);
    }

    /** The IM server's side, which the app's backend uses (no SDK call): makes the group with its name and introduction. */
    public static void makeGroup(String groupID, String name, String introduction) {
        synchronized (INSTANCE) {
            INSTANCE.groups.put(groupID, new String[] {name, introduction});
        }
    }

    /** Starts the SDK; the in-memory server is reached at once, which the listeners are told. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        post(() -> {
            for (V2TIMSDKListener listener : sdkListeners) {
                listener.onConnecting();
            }
            for (V2TIMSDKListener listener : sdkListeners) {
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    public void unInitSDK() {
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    /** The app's simple listeners override nothing, and no other client sends (see addAdvancedMsgListener). */
    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /** Signs the user in with the sig the app got from its server; both must be given. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID, "user id and sig needed");
            return;
        }
        loginUser = userID;
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        succeed(callback);
    }

    /** Keeps the user's nickname and face, which the messages sent from then on carry. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = user(callback);
        if (user != null) {
            synchronized (this) {
                profiles.put(user, info);
            }
            succeed(callback);
        }
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = user(callback);
        if (user == null) {
            return;
        }
        if (groupID == null || groupID.isEmpty()) {
            fail(callback, ERR_INVALID, "no group");
            return;
        }
        boolean joined;
        synchronized (this) {
            joined = joinedGroups.computeIfAbsent(user, u -> new LinkedHashSet<>()).add(groupID);
        }
        succeed(callback);
        if (joined) {
            V2TIMConversationManager.INSTANCE.tell(user, "group_" + groupID, true);
        }
    }

    /** Sends the bytes as a custom message to the user; returns its id. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMMessageManager.INSTANCE.newMessage();
        message.customElem = new V2TIMCustomElem(customData);
        return V2TIMMessageManager.INSTANCE.send(message, userID, null, callback);
    }

    /** Sends the bytes as a custom message to the group; returns its id. */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority,
                                         V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMMessageManager.INSTANCE.newMessage();
        message.customElem = new V2TIMCustomElem(customData);
        return V2TIMMessageManager.INSTANCE.send(message, null, groupID, callback);
    }
}

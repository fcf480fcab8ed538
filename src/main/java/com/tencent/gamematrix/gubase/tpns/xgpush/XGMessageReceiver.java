/*
 * TPNS receiver subclass that logs SDK results. It passes clicked-notification and text-message
 * events to every listener in a static, string-keyed map. Listeners join through registerListener,
 * where the first registration for a key is kept, and leave through unRegisterListener. The other
 * callbacks only log or do nothing.
 */
package com.tencent.gamematrix.gubase.tpns.xgpush;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.HashMap;
import java.util.Map;

public class XGMessageReceiver extends XGPushBaseReceiver {
    /**
     * Static and shared across instances. It is a plain HashMap, so the order in which listeners
     * are called is not defined.
     */
    public static Map<String, IMessageReceiverListener> mMap = new HashMap<>();

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        GULog.d("TPush", "绑定行为为：" + tagName);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        GULog.i("TPush", "解绑行为为：" + tagName);
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        GULog.i("TPush", "XGPushShowedResult: " + xgPushShowedResult);
    }

    /**
     * Forwards the tap to every registered listener after logging it.
     */
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        GULog.i("TPush", "XGPushClickedResult: " + xgPushClickedResult);
        notificationClicked(xgPushClickedResult);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
        // Logs the token whatever errorCode is.
        GULog.i("TPush", "注册成功，设备token为：" + xgPushRegisterResult.getToken());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
        GULog.i("TPush", "绑定账号为：" + account);
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
        GULog.i("TPush", "解绑账号为：" + account);
    }

    /**
     * Forwards the text message to every registered listener after logging its custom content.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        GULog.i("TPush", "XGPushTextMessage: " + xgPushTextMessage.getCustomContent());
        textMessageReceived(xgPushTextMessage);
    }

    private void bindTags() {

    }

    /**
     * Calls each registered listener in turn with the same message object.
     */
    private void textMessageReceived(XGPushTextMessage message) {
        for (IMessageReceiverListener listener : mMap.values()) {
            listener.onTextReceived(message);
        }
    }

    /**
     * Calls each registered listener in turn with the same click result.
     */
    private void notificationClicked(XGPushClickedResult result) {
        for (IMessageReceiverListener listener : mMap.values()) {
            listener.onNotificationClicked(result);
        }
    }

    /**
     * A second call with an existing key is ignored rather than replacing the listener. To swap a
     * listener, call unRegisterListener first.
     */
    public static void registerListener(String key, IMessageReceiverListener listener) {
        if (!mMap.containsKey(key)) {
            mMap.put(key, listener);
        }
    }

    /**
     * Removing an absent key does nothing.
     */
    public static void unRegisterListener(String key) {
        if (mMap.containsKey(key)) {
            mMap.remove(key);
        }
    }

    /**
     * GUPushHelper implements this and converts these SDK objects for its NotificationListener.
     */
    public interface IMessageReceiverListener {

        void onNotificationClicked(XGPushClickedResult result);

        void onTextReceived(XGPushTextMessage message);
    }


}

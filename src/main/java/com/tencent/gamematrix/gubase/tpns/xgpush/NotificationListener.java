/*
 * Callbacks that GUPushHelper invokes for clicked notifications and received text messages.
 */
package com.tencent.gamematrix.gubase.tpns.xgpush;

public interface NotificationListener {

    void onNotificationClicked(NotificationBean bean);

    void onTextMessageReceived(String customContent);
}

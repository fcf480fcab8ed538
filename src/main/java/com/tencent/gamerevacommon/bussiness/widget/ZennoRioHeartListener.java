/*
 * Receives ZennoRioHeartBeater's forced-offline and tip events, each with a title and message.
 */
package com.tencent.gamerevacommon.bussiness.widget;

public interface ZennoRioHeartListener {
    void onForceOffline(String title, String content);
    void onTips(String title, String content);
}

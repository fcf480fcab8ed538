/*
 * Callback the host implements to show download notifications.
 */
package com.tencent.gamermm.apkdist;

public interface AppDistCb {
    public interface IPushNotify {
        void onShowDownLoadNotify(String content, int type);
    }

}

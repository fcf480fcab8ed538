/*
 * Callbacks through which an AI client reports poses, overload, exposure changes, connection and
 * first-frame send.
 */
package com.tencent.gamereva.xdancesdk.client;

import xdance.XdanceAiserver;

public interface IAiClientListener {
    // 检测到 监测事件时的回调
    void onPoseDetected(XdanceAiserver.PoseStatusNotify data);

    void onAiServerOverLoad();

    void onExposureChange(int type);

    void onConnected();

    void onFirstFrameSend();
}

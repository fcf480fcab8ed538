// Stand-in for the Xdance SDK's AI server client com.tencent.mirora.xdancesdk.client.CgXdanceAiSClient.
// The AI server is not rebuilt: frames handed to it are counted and dropped.
package com.tencent.mirora.xdancesdk.client;

import xdance.XdanceAiserver;

public class CgXdanceAiSClient {

    private long mDroppedFrames;

    public void sendH264DataBySocket(byte[] data, int seq, boolean keyFrame,
                                     XdanceAiserver.CameraOrientation orientation, boolean singleMode) {
        mDroppedFrames++;
    }

    public long getDroppedFrames() {
        return mDroppedFrames;
    }
}

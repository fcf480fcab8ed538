// Stand-in for the GYAI detection SDK's com.gyailib.library.GYAIBody, the body detector. The native detector is an engine that
// is not rebuilt here: it cannot start (initInstance and setupWithModel answer -1) and finds nothing.
package com.gyailib.library;

import android.graphics.Bitmap;

public class GYAIBody {

    public int initInstance(SDKDeviceConfig config) {
        return -1;
    }

    public int setupWithModel(SDKModelConfig config) {
        return -1;
    }

    /** Finds nothing: the result is left with no items. */
    public int forwardDetect(Bitmap bitmap, GYDetectCommonResultStruct result, int rotate) {
        result.items = new GYDetectCommonItemParams[0];
        return -1;
    }

    public void cleanupModelData() {
    }
}

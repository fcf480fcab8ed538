// Stand-in for the xdance pose SDK's detector com.tencent.xdance_ai.models.XdanceBodyPose2d. The
// native pose model is an engine that is not rebuilt here: no model loads (init answers -1) and no
// person is found in a frame (an empty array).
package com.tencent.xdance_ai.models;

import android.graphics.Bitmap;

import com.tencent.xdance_ai.constants.HumanInfo;

public class XdanceBodyPose2d {

    private static final HumanInfo[] NONE = new HumanInfo[0];

    /** Loads the model; there is none to load. */
    public int init(String modelPath, int device) {
        return -1;
    }

    public void deinit() {
    }

    public void reset() {
    }

    public HumanInfo[] detectFromStream(byte[] data, int width, int height, int rotate, int firstPixelIndex) {
        return NONE;
    }

    public HumanInfo[] detectFromImage(Bitmap bitmap, int width, int height) {
        return NONE;
    }
}

// Stand-in for the Youtu face tracking SDK com.tencent.youtufacetrack.YoutuFaceTrack. The native face
// detector is an engine that is not rebuilt here: no model loads (init answers false) and no frame
// has a face in it (DoDetectionProcess answers null).
package com.tencent.youtufacetrack;

import android.content.Context;

public class YoutuFaceTrack {

    /** One face found in a frame: its landmark points as x,y pairs, and its pose. */
    public static class FaceStatus {
        public float[] xys;
        public float pitch;
        public float yaw;
        public float roll;
    }

    private static final YoutuFaceTrack INSTANCE = new YoutuFaceTrack();

    private YoutuFaceTrack() {
    }

    public static YoutuFaceTrack getInstance() {
        return INSTANCE;
    }

    /** Checks the licence; there is no detector to licence. */
    public boolean init(Context context, String licenseName, int mode, boolean fromAssets) {
        return false;
    }

    /** Loads the detection and alignment models; there is no detector to load them into. */
    public boolean Init(byte[] detectModel, byte[] alignModel) {
        return false;
    }

    /** The faces in an NV21 frame; none can be found. */
    public FaceStatus[] DoDetectionProcess(byte[] frame, int width, int height) {
        return null;
    }
}

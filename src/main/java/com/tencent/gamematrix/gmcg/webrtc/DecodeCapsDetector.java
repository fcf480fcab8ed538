package com.tencent.gamematrix.gmcg.webrtc;

import java.io.File;

/**
 * Stand-in for the cloud-game engine's decoder capability detector (a device-level part, not
 * rebuilt). The engine downloads its test streams into a folder under the app's files; here the
 * folder is made and no stream is fetched.
 */
public class DecodeCapsDetector {
    public static final String DETECT_DIR = "decode_caps";

    /** Makes the folder the detector's data would go to; true when it stands. */
    public static boolean downloadDetectData(String filesDir) {
        File dir = new File(filesDir, DETECT_DIR);
        return dir.isDirectory() || dir.mkdirs();
    }
}

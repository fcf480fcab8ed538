/*
 * Holds process-wide static settings that other code reads and may assign: request identifiers,
 * debug and feature switches, zoom and threshold floats, and device and AI-server address strings.
 */
package com.tencent.gamereva.xdancesdk;

public class CgXdanceTriger {
    public static String src = "collector";
    public static int cmd = 56000011;
    public static boolean isLogSaved = false;
    public static boolean isPointsSaved = false;
    /**
     * Each flag built as "false && ..." starts false whatever the other flag holds, because the
     * expression short-circuits when the class initializes.
     */
    public static boolean isUseCameraback = false && !isPointsSaved;
    public static boolean isDebugHost = false;
    public static boolean isUseCamerBigZoom = false && !isUseCameraback;
    public static float zoom = 0.4f;
    public static float thred = 0.4f;
    public static boolean isOpenPerf = false;
    public static boolean isVideoSaved = false;
    public static boolean isAiShowPoints = false && !isUseCamerBigZoom;
    public static boolean isAiForceInitFail = false && isAiShowPoints;
    public static boolean isAiDownLoad = false;
    public static int bitrateMulti = 0;

    public static final int PLATFROM_VERSION = 1;
    public static String ANDROID_ID = "";
    public static String AI_IN_PORT;
    public static String AI_EX_PORT;
    public static String AI_IP;
    public static String BOARD = "";
    public static String MODEL = "";

    /**
     * Returns the literal rather than the cmd field, so a reassigned cmd is not reflected here;
     * getSrc does the same with src.
     */
    public static int getCmd() {
        return 56000011;
    }

    public static String getSrc() {
        return "collector";
    }

    private static final String TAG = "CgXdanceTriger";
}

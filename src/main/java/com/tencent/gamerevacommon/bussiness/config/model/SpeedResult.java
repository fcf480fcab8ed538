/*
 * Declares speed-test type codes 1, 10 and 100 as public int constants.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

public class SpeedResult {
    private static final String TAG = "SpeedResult";
    private int speedTestType;

    public static final int TYPE_SPEED_MNA = 1;
    public static final int TYPE_SPEED_TGPA = 10;
    public static final int TYPE_SPEED_ALL = 100;
}

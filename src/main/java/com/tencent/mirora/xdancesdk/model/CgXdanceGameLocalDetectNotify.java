/*
 * Gson model of a local-detection result: a fixed cmd and a Data block with frame id, user id,
 * status, the list of points and their count. isBodyDetected judges the result from the points
 * alone.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * des：CgXdanceGameLocalDetectNotify 本地识别回调
 */
public class CgXdanceGameLocalDetectNotify {

    private static final String TAG = "xdance-log";

    @SerializedName("cmd")
    public String cmd = "CGSDK_AI_DETECT_NOTIFY";

    @SerializedName("data")
    public Data data;


    public static class Data {
        @SerializedName("frame_id")
        public int frameId;

        @SerializedName("user_id")
        public String userId;

        @SerializedName("status")
        public int status;

        @SerializedName("points")
        public List<Point> points;

        /**
         * Sent as its own field and not checked against points.size().
         */
        @SerializedName("points_count")
        public int pointsCount;
    }

    public static class Point {
        @SerializedName("x")
        public float x;

        @SerializedName("y")
        public float y;

        @SerializedName("id")
        public int id;
    }

    /**
     * True only when at least one point exists and none has both x and y equal to -1; a point with
     * only one coordinate at -1 still passes. For example, [(0.5,0.2),(-1,-1)] gives false, and
     * null data or an empty list also gives false.
     */
    public boolean isBodyDetected() {
        if (data != null && data.points != null && data.points.size() != 0) {
            for (Point point : data.points) {
                if (point.x == -1f && point.y ==-1f) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}

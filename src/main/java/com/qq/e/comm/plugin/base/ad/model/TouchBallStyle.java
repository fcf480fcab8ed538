/*
 * Holds four layout sizes for a touch ball drawn over a half circle: a bottom margin for each
 * centre and a radius for each. The values come from JSON, and each key that is absent falls back
 * to a fixed default.
 */
package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.util.JsonUtil2;

import org.json.JSONObject;

public class TouchBallStyle {

    private int halfCircleCenterMarginBottom = 0;
    private int halfCircleRadius = 0;
    private int touchBallCenterMarginBottom = 0;
    private int touchBallRadius = 0;

    /**
     * Each getInt call passes a per-key fallback, so the four sizes are set even if the JSON
     * carries none of them; the field initialisers of 0 are always overwritten here.
     */
    public TouchBallStyle(JSONObject jsonObject) {
        halfCircleCenterMarginBottom = JsonUtil2.getInt(jsonObject, "half_circle_center_margin_bottom", 0xB);
        halfCircleRadius = JsonUtil2.getInt(jsonObject, "half_circle_radius", 0xD3);
        touchBallCenterMarginBottom = JsonUtil2.getInt(jsonObject, "touch_ball_center_margin_bottom", 0x6);
        touchBallRadius = JsonUtil2.getInt(jsonObject, "touch_ball_radius", 0xC6);
    }

    public int getHalfCircleCenterMarginBottom() {
        return halfCircleCenterMarginBottom;
    }

    public int getHalfCircleRadius() {
        return halfCircleRadius;
    }

    public int getTouchBallCenterMarginBottom() {
        return touchBallCenterMarginBottom;
    }

    public int getTouchBallRadius() {
        return touchBallRadius;
    }
}

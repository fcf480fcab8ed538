package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

/**
 * A joystick of a key map: which stick (type), its centre on the game's screen (fractions of the
 * screen), its radius (pixels) and whether its circle shows.
 */
public class JoyPadItem {
    private final int mType;
    private final float mPercentX;
    private final float mPercentY;
    private final int mRadius;
    private final boolean mShowRadius;

    public JoyPadItem(int type, float percentX, float percentY, int radius, boolean showRadius) {
        mType = type;
        mPercentX = percentX;
        mPercentY = percentY;
        mRadius = radius;
        mShowRadius = showRadius;
    }

    public int getType() {
        return mType;
    }

    public float getPercentX() {
        return mPercentX;
    }

    public float getPercentY() {
        return mPercentY;
    }

    public int getRadius() {
        return mRadius;
    }

    public boolean isShowRadius() {
        return mShowRadius;
    }
}

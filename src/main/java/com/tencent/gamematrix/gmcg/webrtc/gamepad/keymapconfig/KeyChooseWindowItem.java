package com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig;

/**
 * A window of a scene in which the user picks among items with the remote (fractions of the
 * game's screen).
 */
public class KeyChooseWindowItem {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;
    private final boolean mIsHide;

    public KeyChooseWindowItem(float x, float y, float width, float height, boolean isHide) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mIsHide = isHide;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public boolean getIsHide() {
        return mIsHide;
    }
}

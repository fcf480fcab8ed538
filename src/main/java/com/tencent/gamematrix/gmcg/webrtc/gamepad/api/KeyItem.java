package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

/**
 * A key of a key map: the remote/gamepad key codes it stands for, its label and where it shows on
 * the game's screen (fractions of the screen, 0 to 1).
 */
public class KeyItem {
    private final String mKeyName;
    private final int[] mKeyCodes;
    private final float mPercentX;
    private final float mPercentY;

    public KeyItem(String keyName, int[] keyCodes, float percentX, float percentY) {
        mKeyName = keyName;
        mKeyCodes = keyCodes;
        mPercentX = percentX;
        mPercentY = percentY;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public int[] getKeyCodes() {
        return mKeyCodes;
    }

    public float getPercentX() {
        return mPercentX;
    }

    public float getPercentY() {
        return mPercentY;
    }

    /** A key with at least one key code, placed on the screen. */
    public boolean isValid() {
        return mKeyCodes != null && mKeyCodes.length > 0
                && mPercentX >= 0 && mPercentX <= 1 && mPercentY >= 0 && mPercentY <= 1;
    }
}

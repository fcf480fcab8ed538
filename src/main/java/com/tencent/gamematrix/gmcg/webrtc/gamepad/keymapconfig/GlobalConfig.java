package com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig;

/**
 * Key-map settings that hold for every session: whether the key-track menu (the key labels over
 * the game) shows.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private volatile boolean mKeyTrackMenuEnabled = true;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isKeyTracMenukEnabled() {
        return mKeyTrackMenuEnabled;
    }

    public void setKeyTracMenukEnabled(boolean enabled) {
        mKeyTrackMenuEnabled = enabled;
    }
}

package com.tencent.gamematrix.gmcg.webrtc.gamepad;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyMapSceneConfig;

/**
 * The key map in force on the game's screen: the scene's config, the key-map mode (e.g. 1 key
 * mapping, 3 gamepad mouse) and whether the layout changed since the last one.
 */
public class SceneCanvas {
    private final KeyMapSceneConfig mSceneConfig;
    private final int mKeyMapMode;
    private final boolean mLayoutChanged;

    public SceneCanvas(KeyMapSceneConfig sceneConfig, int keyMapMode, boolean layoutChanged) {
        mSceneConfig = sceneConfig;
        mKeyMapMode = keyMapMode;
        mLayoutChanged = layoutChanged;
    }

    public KeyMapSceneConfig getSceneConfig() {
        return mSceneConfig;
    }

    public int getKeyMapMode() {
        return mKeyMapMode;
    }

    public boolean isLayoutChanged() {
        return mLayoutChanged;
    }
}

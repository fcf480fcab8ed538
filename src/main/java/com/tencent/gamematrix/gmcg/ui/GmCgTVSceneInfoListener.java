package com.tencent.gamematrix.gmcg.ui;

/**
 * The game scenes the TV play view learns of (from the cloud app's monitor).
 */
public interface GmCgTVSceneInfoListener {
    /**
     * @param scene         the scene id
     * @param sceneElements what the scene shows
     * @param isSceneLeft   whether the game leaves the scene
     */
    void onGameSceneEvent(String scene, String sceneElements, boolean isSceneLeft);
}

/*
 * Defines the contract for an on-screen control overlay that can be shown and hidden, fed a
 * control config and game-scene changes, told a gamepad player id, and released. It also holds a
 * shared do-nothing instance for callers that need no overlay.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control;

import com.tencent.gamematrix.gmcg.sdk.service.CGOverlayControlConfig;

public interface OverlayControlManager {
    int VIRTUAL_GAMEPAD_DEVICE_ID = 19999;

    void dismiss();

    boolean isGotValidControlConfig();

    void onGameSceneChanged(int gameScene);

    void onGotControlConfig(CGOverlayControlConfig cGOverlayControlConfig);

    void release();

    void setGamepadPlayerId(int player);

    void show();

    /**
     * A no-op instance. Every method does nothing, and isGotValidControlConfig always returns
     * false, so callers can hold this instead of null.
     */
    OverlayControlManager NULL = new OverlayControlManager() {
        @Override
        public void dismiss() {
        }

        @Override
        public boolean isGotValidControlConfig() {
            return false;
        }

        @Override
        public void onGameSceneChanged(int gameScene) {

        }

        @Override
        public void onGotControlConfig(CGOverlayControlConfig cgOverlayControlConfig) {

        }

        @Override
        public void release() {

        }

        @Override
        public void setGamepadPlayerId(int player) {

        }

        @Override
        public void show() {

        }
    };
}

package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

import android.graphics.PointF;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.SceneCanvas;

/**
 * Follows the key map of a play session: its config and mode, the keys and sticks the user
 * works, the virtual gamepad's messages and the game's own sign-in.
 */
/** The game's own scenes (the SDK scene), which the key map follows, come through GmCgSdkSceneListener. */
public interface IKeyMapListener extends com.tencent.gamematrix.gmcg.api.GmCgSdkSceneListener {

    void onKeyMapConfigChanged(SceneCanvas sceneCanvas);

    void onKeyMapModeChanged(SceneCanvas sceneCanvas);

    /**
     * @param pos set to the mouse view's place
     * @return whether a mouse view is shown
     */
    default boolean getMouseViewPos(PointF pos) {
        return false;
    }

    default void onMouseViewFollowJoystick(float curX, float curY, PointF pos) {
    }

    default void onKeyMapTrackKey(int eventType, int keyCode, float x, float y) {
    }

    default void onKeyMapTrackKey(int eventType, KeyItem keyItem, float x, float y) {
    }

    default void onKeyMapTrigger(int triggerType, KeyItem keyItem) {
    }

    default void onKeyMapTrackJoy(int eventType, int joyCode, float x, float y) {
    }

    void onVirtualGamepadMessage(int type, int keyId, String message);

    void onVirtualGamepadMessage(int type, int x, int y, int keyState);

    /**
     * @param isNeedLogin whether the game asks the user to sign in inside the game
     * @param maxPlayNum  how many players the game takes
     */
    void onGameInfo(boolean isNeedLogin, int maxPlayNum);

    default void onGameLoginResult(String openId, int loginType, boolean success, int errorCode) {
    }

    default void onChooseItemClicked() {
    }
}

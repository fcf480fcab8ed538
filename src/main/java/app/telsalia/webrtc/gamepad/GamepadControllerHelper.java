/*
 * Static queries and commands for an IGamepadController, none of which reads the controller.
 */
package app.telsalia.webrtc.gamepad;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;

public final class GamepadControllerHelper {

    /**
     * Always false, so no gamepad is ever reported as connected.
     */
    public static boolean isGamepadConnected(IGamepadController iGamepadController) {
        return false;
    }

    public static void setButtonState(IGamepadController iGamepadController, int buttonId, boolean pressed) {
    }

    public static void setVibrationEnabled(IGamepadController iGamepadController, boolean enabled) {
    }

    /**
     * Returns false for every event type, queue name and flag.
     */
    public static boolean sendGamepadEvent(IGamepadController iGamepadController, int eventType, String queueName, boolean enabled) {
        return false;
    }
}

/*
 * Holds a static hook that takes an appointment callback and an HTTP response error.
 */
package game.button.util;

import com.tencent.gamermm.interfaze.comm.HttpRespError;

public final class ErrorHandler {
    public static void handleRespError(GameButtonBuildUtil2.AppointCallback callback, HttpRespError error) {
    }
}

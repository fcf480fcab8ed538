/*
 * Starts a one-shot vibration of the given length and strength. It does nothing if the vibrator is
 * null or the duration or amplitude is not positive.
 */
package com.tencent.gamematrix.gmcg.base.utils;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class CGVibratorUtil {

    private CGVibratorUtil() {
    }

    public static void vibrate(Vibrator vibrator, long milliseconds, int amplitude) {
        if (vibrator == null) {
            return;
        }
        if (milliseconds <= 0) {
            return;
        }
        if (amplitude <= 0) {
            return;
        }
        // Amplitude is capped at 255, the highest value VibrationEffect accepts. Before API 26 the
        // amplitude is not used at all.
        if (amplitude > 255) {
            amplitude = 255;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API >= 26
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        } else {
            // API <= 25
            vibrator.vibrate(milliseconds);
        }
    }

}

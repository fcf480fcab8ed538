/*
 * Sets an activity's status bar to a fixed dark colour and does nothing when the activity or its
 * window is null.
 */
package com.tencent.zxsdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * Gives the verification screens a plain dark status bar over their title bar.
 */
public class ZxStatusBarCompat {
    private static final int STATUS_BAR_COLOR = Color.parseColor("#222222");

    private ZxStatusBarCompat() {
    }

    public static void compat(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // The translucent flag must be cleared and bar backgrounds drawn, or setStatusBarColor
        // shows no effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(STATUS_BAR_COLOR);
    }
}

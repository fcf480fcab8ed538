package com.tencent.gamematrix.gubase.util.helper.notchscreen;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets full-screen pages draw into the screen's notch (display cutout).
 */
public class NotchScreenHelper {
    private static final NotchScreenHelper INSTANCE = new NotchScreenHelper();

    public static NotchScreenHelper getInstance() {
        return INSTANCE;
    }

    /** The activity's window lays out into the cutout on the short edges (Android 9 and later). */
    public void setDisplayInNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }
}

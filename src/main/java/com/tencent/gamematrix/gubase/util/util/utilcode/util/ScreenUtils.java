/*
 * Reports screen pixel sizes and density: the full-screen sizes come from the default display's
 * real size through realSize, the app sizes from the application's own display metrics, and
 * density from the system resources.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import android.content.Context;

/**
 * Screen sizes and density.
 */
public final class ScreenUtils {

    /**
     * getRealSize counts the system bars; when no application is available, the system resources'
     * display metrics are used instead.
     */
    private static Point realSize() {
        Point point = new Point();
        WindowManager wm = Utils.getApp() == null ? null
                : (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    /** Full screen height in px, system bars included. */
    public static int getScreenHeight() {
        return realSize().y;
    }

    public static int getScreenWidth() {
        return realSize().x;
    }

    /** Height of the area the app draws in. */
    public static int getAppScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAppScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Read from the system resources, so this is the device density, not one from the app's own
     * configuration.
     */
    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}

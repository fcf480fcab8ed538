/*
 * Reports the current screen size in pixels, taken from the given context's resources.
 */
package com.tencent.gamematrix.gubase.util.deviceinfo;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen resolution.
 */
public class EasyDisplayMod {

    private final Context mContext;

    public EasyDisplayMod(Context context) {
        mContext = context;
    }

    /** "widthxheight" in px. */
    public String getResolution() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Example: widthPixels 1080 and heightPixels 2340 give "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}

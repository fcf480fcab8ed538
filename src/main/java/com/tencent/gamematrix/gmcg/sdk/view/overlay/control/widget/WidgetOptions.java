/*
 * Holds process-wide option flags for the overlay controls in static fields. Controller visibility
 * lives only in memory and starts true. The vibrate flag starts false and is read from, or written
 * through to, a preference store named by PREF_NAME under the key "vibrate", so loadVibrateEnabled
 * must run before isVibrateEnabled reflects a saved choice.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

import android.content.Context;

import com.tencent.gamematrix.gmcg.base.utils.CGSharedPrefUtil;

public class WidgetOptions {

    private static final String PREF_NAME = "gmcg_overlay_control_options";
    private static boolean sControllerVisibility = true;
    private static boolean sVibrateEnabled = false;

    private WidgetOptions() {
    }

    public static boolean getControllerVisibility() {
        return sControllerVisibility;
    }

    public static void setControllerVisibility(boolean controllerVisibility) {
        WidgetOptions.sControllerVisibility = controllerVisibility;
    }

    public static boolean isVibrateEnabled() {
        return sVibrateEnabled;
    }

    public static void loadVibrateEnabled(Context context) {
        sVibrateEnabled = (Boolean) CGSharedPrefUtil.get(context, PREF_NAME, "vibrate", Boolean.FALSE);
    }

    public static void putVibrateEnabled(Context context, boolean vibrateEnabled) {
        WidgetOptions.sVibrateEnabled = vibrateEnabled;
        // The static field is set first, so readers see the new value even before the store write
        // completes.
        CGSharedPrefUtil.put(context, PREF_NAME, "vibrate", Boolean.valueOf(vibrateEnabled));
    }
}

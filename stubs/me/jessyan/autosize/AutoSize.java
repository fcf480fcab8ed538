// Stand-in for AndroidAutoSize's AutoSize (not served by a registry): scales an activity's display
// density so that the screen is as wide (or as high) in dp as the design says.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    /** The screen becomes sizeInDp wide (isBaseOnWidth) or high in dp. */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screen = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        float density = screen / sizeInDp;
        float scaledDensity = density * (system.scaledDensity / system.density);
        setDensity(activity.getResources().getDisplayMetrics(), density, scaledDensity);
        Resources appResources = activity.getApplication().getResources();
        setDensity(appResources.getDisplayMetrics(), density, scaledDensity);
    }

    /** Back to the system's density. */
    public static void cancelAdapt(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        setDensity(activity.getResources().getDisplayMetrics(), system.density, system.scaledDensity);
        setDensity(activity.getApplication().getResources().getDisplayMetrics(), system.density, system.scaledDensity);
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = scaledDensity;
    }
}

/*
 * Converts between dp and px and reads screen and status-bar sizes, all from the DisplayMetrics
 * that metrics() picks. It uses the context's resources when a context is given and the system
 * resources otherwise, which the uppercase no-context variants rely on. It also measures how much
 * of a view is on screen and sets a level on an ImageView's drawable, loading a resource first
 * when the view has none.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

/**
 * dp/px conversion and screen sizes from the display metrics.
 */
public class DisplayUtil {

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system display metrics, so the no-context helpers below
        // still get the device density.
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5 + 0.5, cast to 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 28 px at density 2.75 is 10.18 + 0.5, cast to 10 dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    /** dp to px with the system display metrics (no context needed). */
    public static int DP2PX(float dp) {
        return dip2px(null, dp);
    }

    public static int PX2DP(float px) {
        return px2dip(null, px);
    }

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so width and height swap when the device
        // rotates.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int SCREEN_WIDTH() {
        return getScreenWidth(null);
    }

    public static int SCREEN_HEIGHT() {
        return getScreenHeight(null);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Looks up the platform dimen by name at run time; an id of 0 means it was not found, and
        // 0 is returned.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Share (0..1) of the view's area that is on screen. */
    public static float getViewVisiblePercent(View view) {
        // Hidden or zero-sized views return 0 at once, which also keeps the final division from
        // dividing by zero.
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is visible.
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        // Example: a 100x200 view with a 100x50 visible rect gives 5000 / 20000 = 0.25. The float
        // cast keeps the fraction.
        return (float) (rect.width() * rect.height()) / (view.getWidth() * view.getHeight());
    }

    /** The image view's drawable, set from resId when the view has none yet. */
    public static Drawable getDrawable(ImageView view, int resId) {
        // resId is used only when the view is empty, so an existing drawable, and its current
        // level, is reused on later calls.
        if (view.getDrawable() == null) {
            view.setImageResource(resId);
        }
        return view.getDrawable();
    }

    public static void setDrawableLevel(ImageView view, int resId, int level) {
        if (view == null) {
            return;
        }
        // A null drawable, for example from a resource that does not load, is skipped without
        // error.
        Drawable drawable = getDrawable(view, resId);
        if (drawable != null) {
            drawable.setLevel(level);
        }
    }
}

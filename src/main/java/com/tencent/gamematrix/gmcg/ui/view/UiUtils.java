/*
 * Static helpers for the key views: dp-to-pixel conversion, whether a view lies fully on screen,
 * finding the Activity behind a Context and its display size, text width measurement, and decoding
 * drawables at their stored pixel size.
 */
package com.tencent.gamematrix.gmcg.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class UiUtils {

    private static final String TAG = "UiUtils";

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.625, 1 dp gives
     * 3.125 and then 3.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    /**
     * Requires the view to be VISIBLE and its global visible rectangle to lie fully within 0 to
     * pt. Any exception, such as one from a null pt, yields false.
     */
    public static boolean areWeInScreen(View v, Rect r, Point pt) {
        try {
            v.getGlobalVisibleRect(r);
            return v.getVisibility() == View.VISIBLE &&
                    (r.left >= 0 && r.right <= pt.x && r.top >= 0 && r.bottom <= pt.y);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a null context or a context that
     * is not a wrapper returns null.
     */
    public static Activity findActivity(Context ctx) {
        Context cpy = ctx;
        while (!(cpy instanceof Activity)) {
            if(!(cpy instanceof ContextWrapper)) {
                return null;
            }
            cpy = ((ContextWrapper) cpy).getBaseContext();
        }
        return (Activity) cpy;
    }

    public static Point activitySize(Context ctx) {
        Activity act = UiUtils.findActivity(ctx);
        if(act == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        Point pt = new Point();
        pt.x = screenWidth;
        pt.y = screenHeight;
        return pt;
    }

    /**
     * Sums each character's width rounded up, so widths 10.2 and 11.0 give 22; a null or empty
     * string gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    // 获取原图资源
    public static Bitmap decodeResource(Resources resources, int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Turning off inScaled keeps the bitmap at the resource's pixel size instead of scaling it
        // for display density; a failed close is ignored.
        opts.inScaled = false;
        InputStream is = resources.openRawResource(id);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
        try {
            is.close();
        } catch (IOException e) {

        }
        return bm;
    }
}

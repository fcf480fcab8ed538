/*
 * Static helpers for the scratch widget, all stateless apart from one handler bound to the main
 * looper. They cover decoding base64 images, stretching bitmaps, building rectangle drawables, and
 * converting between dp, sp and px with the system display metrics. They also read screen sizes,
 * turn screen sizes and aspect ratios into pixel sizes, measure text, check names for image
 * extensions, run code on the main thread, and release views, threads and bitmaps. Most of them
 * catch their own errors and return null, a sentinel or a fallback object instead of throwing.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class Util {

    private static final String TAG = "Util";

    /**
     * Created when the class loads; every posted runnable runs on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null if the base64 text or the image bytes cannot be decoded.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * An empty string gives null. A decoded image is stretched to exactly maxWidth×maxHeight when
     * both are positive and differ from its size, without keeping its aspect ratio.
     */
    public static Bitmap bitmapFromBase64StringSafe(String base64str, int maxWidth, int maxHeight) {
        Logger.i(TAG, "bitmapFromBase64String width:" + maxWidth + ", height:" + maxHeight);
        if (TextUtils.isEmpty(base64str)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64str, Base64.DEFAULT);
            if (bytes != null && bytes.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmap = scaleBitmapSafe(bitmap, maxWidth, maxHeight);
                return bitmap;
            }
        } catch (Throwable e) {
            Logger.w(TAG, "bitmapFromBase64String error." + e.toString());
        }
        return null;
    }

    /**
     * Ignores null, but passes on any IOException from close.
     */
    public static final void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * Scales only when the target differs from the current size and both target sides are
     * positive. The source is recycled only on request, and only when a new bitmap was returned.
     * On failure the original is returned.
     */
    public static Bitmap createBitmap(Bitmap bitmap, int scaledW, int scaledH, boolean oldBitmapRecycle) {
        if (bitmap != null && (bitmap.getWidth() != scaledW || bitmap.getHeight() != scaledH) && scaledW > 0 && scaledH > 0) {
            try {
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
                if (newBitmap != bitmap) {
                    if (oldBitmapRecycle) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
            } catch (Throwable e) {
                Logger.w(TAG, "createBitmap error." + e.toString());
            }
        }
        return bitmap;
    }

    /**
     * Scales width and height separately to fill the target. A null bitmap, or any failure, yields
     * null.
     */
    public static Bitmap createBitmapFitXY(Bitmap bitmap, int targetWidth, int targetHeight) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float px = (float) targetWidth / width;
            float py = (float) targetHeight / height;
            matrix.postScale(px, py);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            return resizeBitmap;
        } catch (Throwable e) {
            Logger.e(TAG, "createBitmap error", e);
        }
        return null;
    }

    /**
     * If building the drawable fails, a plain GradientDrawable is returned instead.
     */
    public static GradientDrawable createRectangleDrawable(int backgroundColor, int borderColor, int borderWidthPx, float mCornerPx) {
        try {
            GradientDrawable gradientdrawable = new GradientDrawable();
            gradientdrawable.setShape(GradientDrawable.RECTANGLE);
            gradientdrawable.setColor(backgroundColor);
            gradientdrawable.setStroke(borderWidthPx, borderColor);
            gradientdrawable.setCornerRadius(mCornerPx);
            return gradientdrawable;
        } catch (Exception e) {

        }
        return new GradientDrawable();
    }

    public static GradientDrawable createRectangleGradientDrawable(int[] backgroundColors, float mCornerPx) {
        try {
            // BOTTOM_TOP puts the first color at the bottom edge.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, backgroundColors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); //设置渐变类型
            gradientDrawable.setCornerRadius(mCornerPx);
            return gradientDrawable;
        } catch (Exception e) {

        }
        return new GradientDrawable();
    }

    public static float dp2px(float dp) {
        // Uses the system display metrics, so no Context is needed.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dp2pxInt(float dp) {
        // Truncates: 15 dp at density 2.625 is 39.375 px, which becomes 39.
        return (int) dp2px(dp);
    }

    /**
     * aspectRadio is width/height scaled by 100000. For example, width 1080 with 178000 (1.78)
     * gives 1080 × 100000 / 178000 ≈ 606.7, rounded up to 607.
     */
    public static int getHeightByAspectRadio(int expectWidth, double aspectRadio) {
        try {
            return (int) Math.ceil(expectWidth * 100000.0 / aspectRadio);
        } catch (Throwable e) {
            Logger.e(TAG, "getHeightByAspectRadio error", e);
        }
        return 0;
    }

    public static int getHeightByPecent(Context context, double precentage) {
        // precentage is scaled by 100000, so 25000 means 25%; a 2400 px screen gives 600. With a
        // null context, the MIN_VALUE sentinel flows into the product and gives a large negative
        // result.
        return (int) Math.ceil(getScreenHeight(context) * precentage / 100000);
    }

    public static int getScreenHeight(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            Logger.e(TAG, "getScreenHeight error");
            // Integer.MIN_VALUE marks missing metrics, and callers must check for it.
            return Integer.MIN_VALUE;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            Logger.e(TAG, "getScreenWidth error");
            return Integer.MIN_VALUE;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWrapperHeight(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            Logger.e(TAG, "getScreenHeight error");
            return Integer.MIN_VALUE;
        }
        // The larger screen side, whatever the current orientation; getScreenWrapperWidth returns
        // the smaller one.
        return Math.max(context.getResources().getDisplayMetrics().heightPixels, context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getScreenWrapperWidth(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            Logger.e(TAG, "getScreenHeight error");
            return Integer.MIN_VALUE;
        }
        return Math.min(context.getResources().getDisplayMetrics().heightPixels, context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Only builds the path cacheDir/TMEAds/subDir (subDir is left off when null); it creates no
     * directory.
     */
    public static String getTMEAdsCacheDir(Context context, String subDir) {
        String rootDir = context.getCacheDir().getAbsolutePath();
        StringBuilder cacheDir = new StringBuilder(rootDir);
        cacheDir.append(File.separator).append("TMEAds");
        if (subDir != null) {
            cacheDir.append(File.separator).append(subDir);
        }
        return cacheDir.toString();
    }

    public static float getTextPaintBaselineToBottom(float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // bottom lies below the baseline; the absolute value gives a positive distance.
        return Math.abs(fontMetrics.bottom);
    }

    public static float getTextPaintBaselineToTop(float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return Math.abs(fontMetrics.top);
    }

    public static float getTextPaintHeight(float textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, so this is the full line height plus leading. For example, top -40,
        // bottom 10 and leading 0 give 50.
        float h = Math.abs(fontMetrics.leading + fontMetrics.bottom - fontMetrics.top);
        return h;
    }

    public static int getWidthByPecent(Context context, double precentage) {
        return (int) Math.ceil(getScreenWidth(context) * precentage / 100000);
    }

    public static boolean isGif(String style) {
        if (TextUtils.isEmpty(style)) {
            return false;
        }
        // Case-sensitive substring match anywhere in the string, not only at the end.
        if (style.contains(".gif")) {
            return true;
        }
        return false;
    }

    public static boolean isValidColor(String textColor) {
        try {
            // parseColor throws for null or unrecognised text, and that becomes false.
            Color.parseColor(textColor);
            return true;
        } catch (Throwable e) {

        }
        return false;
    }

    public static boolean isWebp(String style) {
        if (TextUtils.isEmpty(style)) {
            return false;
        }
        if (style.contains(".webp")) {
            return true;
        }
        return false;
    }

    public static void post(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Already on the main thread: the runnable runs immediately, before post returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void post(final Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        // Runs inline only on the main thread with no delay; a positive delay is always queued,
        // even from the main thread.
        if (Looper.getMainLooper() == Looper.myLooper() && delay <= 0) {
            runnable.run();
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    public static float px2dp(float pxValue) {
        // A density of 0 falls back to dividing by 2. Otherwise the value is rounded to the
        // nearest whole dp, for example 4166.7 px at density 3 gives 1389.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        if (scale == 0) {
            return pxValue / 2f;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same split as in ScratchViewHelper: quitSafely from API 18, quit below.
     */
    public static void quitHandlerThread(HandlerThread handlerThread) {
        try {
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "quitHandlerThread error", e);
        }
    }

    /**
     * Null-safe, and skips bitmaps that are already recycled; any error is swallowed.
     */
    public static void recycleBitmap(Bitmap theBitmap) {
        try {
            if (theBitmap == null) {
                return;
            }
            if (!theBitmap.isRecycled()) {
                theBitmap.recycle();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing unless the parent is a ViewGroup; removeSelf does the same but logs each
     * outcome.
     */
    public static void removeParent(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() == null) {
            return;
        }
        if (!(view.getParent() instanceof ViewGroup)) {
            return;
        }
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Throwable e) {
            Logger.e(TAG, "removeParent error", e);
        }
    }

    public static void removeSelf(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            Logger.i(TAG, "removeSelf fail");
            return;
        }
        try {
            ((ViewGroup) view.getParent()).removeView(view);
            Logger.i(TAG, "removeSelf success");
        } catch (Throwable e) {
            Logger.e(TAG, "removeSelf error", e);
        }
    }

    /**
     * Stretches to exactly scaledW×scaledH through a matrix and never recycles the source. The
     * original comes back when no scaling is needed or scaling fails.
     */
    public static Bitmap scaleBitmapSafe(Bitmap bitmap, int scaledW, int scaledH) {
        if (bitmap != null && (bitmap.getWidth() != scaledW || bitmap.getHeight() != scaledH) && scaledW > 0 && scaledH > 0) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                float px = (float) scaledW / width;
                float py = (float) scaledH / height;
                matrix.postScale(px, py);
                Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                bitmap = resizeBitmap;
            } catch (Throwable e) {
                Logger.w(TAG, "scaleBitmapSafe error." + e.toString());
            }
        }
        return bitmap;
    }

    public static int spToPx(float sp) {
        // scaledDensity includes the user's font scale. For example, 14 sp at 2.75 gives 38.5 +
        // 0.5, which is 39 px.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

/*
 * Theme switches for the web pages. It reads a stored app-wide night-mode flag, tests whether an
 * activity's current configuration is in night mode, sets the default night mode through
 * AppCompat, and turns a window or a single view grayscale. Grayscale comes from giving the view a
 * hardware layer whose paint carries a zero-saturation color filter, and clearing the layer undoes
 * it.
 */
package com.tencent.pioneer.lite.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import d.g.c.b.l.storage.PrefsStorage;

/**
 * UI风格切换辅助类，支持深色模式、灰色模式
 */

public class LiteUiThemeUtil {
    /**
     * Preference key for the stored night-mode flag.
     */
    private static final String SP_GLOBAL_NIGHT_MODE_ENABLED = ".sp.global.nightmode.enabled";

    public static int getColor(@NonNull Context context, @ColorRes int res) {
        return ContextCompat.getColor(context, res);
    }

    public static boolean hasAppSetNightMode() {
        // Defaults to false when the key was never stored. The cast expects the stored value to be
        // a boolean.
        return (boolean) PrefsStorage.get(LibraryHelper.getAppContext(), SP_GLOBAL_NIGHT_MODE_ENABLED, false);
    }

    /**
     * 检测当前Activity页面是否处于深色模式
     */
    public static boolean inNightMode(AppCompatActivity activity) {
        // Masks uiMode down to its night bits so the other uiMode flags don't affect the check. A
        // null activity counts as not in night mode.
        return activity != null && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration
                .UI_MODE_NIGHT_YES;
    }

    /**
     * 设置灰色模式
     */
    public static void setGrayMode(Activity activity, boolean isGrayMode) {
        // Targets the window's decor view, so the whole activity content turns gray at once.
        setGrayMode(activity.getWindow().getDecorView(), isGrayMode);
    }

    /**
     * 显式设置当前应用的夜间模式
     */
    public static void setNightMode(boolean enableNightMode) {
        // Changes the AppCompat default for the whole app rather than for a single activity.
        if (enableNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * 对 View 设置灰色模式
     */
    public static void setGrayMode(@Nullable View view, boolean isGrayMode) {
        if (view == null) {
            return;
        }
        // Passing false returns the view to LAYER_TYPE_NONE with a null paint, which drops any
        // earlier grayscale filter.
        int layerType = View.LAYER_TYPE_NONE;
        Paint paint = null;
        if (isGrayMode) {
            layerType = View.LAYER_TYPE_HARDWARE;
            paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 collapses every color to a shade of gray.
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorMatrixColorFilter);
        }
        view.setLayerType(layerType, paint);
    }
}

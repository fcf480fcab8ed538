/*
 * Window helpers that put a window into immersive full-screen mode and switch whether it can take
 * focus. hideNavigationBar sets the system UI flags once and installs a listener that sets them
 * again on every visibility change, so bars the system brings back get hidden again.
 * clearFocusNotAle undoes focusNotAle by clearing the same flag. Each method logs a warning and
 * returns when given a null window.
 */
package com.tencent.gamermm.ui.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class NavigationBarUtil {

    public static void hideNavigationBar(final Window window) {

        if (window == null) {
            GULog.w("ufo", "hideNavigationBar window is null");
            return;
        }

        // On KitKat and later IMMERSIVE_STICKY keeps the bars hidden after a swipe reveals them,
        // and older versions use LOW_PROFILE instead. The other five flags match in both branches.
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.getDecorView().setSystemUiVisibility(uiOptions);

        // Replaces any existing visibility listener on the decor view. Each change triggers a
        // reapply, which keeps the mode after the system clears the flags.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    // Same flag set as above, recomputed inside the callback.
                    int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;

                    window.
                        getDecorView().
                        setSystemUiVisibility(uiOptions);
                }
            }
        );
    }

    public static void focusNotAle(final Window window) {

        if (window == null) {
            GULog.w("ufo", "focusNotAle window is null");
            return;
        }

        // Passing FLAG_NOT_FOCUSABLE as its own mask changes only that bit and leaves other window
        // flags alone.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearFocusNotAle(final Window window) {

        if (window == null) {
            GULog.w("ufo", "clearFocusNotAle window is null");
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

/*
 * Window helpers for full-screen play: one hides the status and navigation bars and keeps them
 * hidden, and the other two set and clear the flag that stops a window taking input focus. Each
 * one logs a warning and returns when the window is null.
 */
package com.tencent.xfcg.biz.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.xfcg.core.util.CGLog;

public class NavigationBarUtil {
    public static void hideNavigationBar(final Window window) {
        if(null == window) {
            CGLog.w("ufo", "hideNavigationBar window is null");
            return ;
        }

        int decodeDecorViewOption = 0;
        // KitKat and later use sticky immersive mode, so bars shown by a swipe hide again by
        // themselves; older versions use low-profile mode instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decodeDecorViewOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN ;
        } else {
            decodeDecorViewOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE ;
        }

        window.getDecorView().setSystemUiVisibility(decodeDecorViewOption);
        // Reapplies the same flags whenever the system UI visibility changes, such as when the
        // bars come back. It replaces any listener set on the decor view before.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The same version check as above, redone inside the callback.
                int decodeDecorViewOption = 0;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    decodeDecorViewOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN ;
                } else {
                    decodeDecorViewOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE ;
                }

                window.getDecorView().setSystemUiVisibility(decodeDecorViewOption);
            }
        });
    }

    /**
     * FLAG_NOT_FOCUSABLE keeps the window from taking key input focus; clearFocusNotAle removes it
     * again.
     */
    public static void focusNotAle(Window window) {
        if(null == window) {
            CGLog.w("ufo", "focusNotAle window is null");
            return ;
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearFocusNotAle(Window window) {
        if(null == window) {
            CGLog.w("ufo", "clearFocusNotAle window is null");
            return ;
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

package app.ui.system;

import android.view.Window;

import com.tencent.gamermm.ui.util.NavigationBarUtil;

/**
 * Window helpers for dialogs shown over an immersive page (through NavigationBarUtil).
 */
public class WindowUtils {

    public static void hideNavigationBar(Window window) {
        NavigationBarUtil.hideNavigationBar(window);
    }

    /** Keeps the window from taking focus, so showing it does not bring the system bars back. */
    public static void setNotFocusable(Window window) {
        NavigationBarUtil.focusNotAle(window);
    }

    public static void clearNotFocusable(Window window) {
        NavigationBarUtil.clearFocusNotAle(window);
    }
}

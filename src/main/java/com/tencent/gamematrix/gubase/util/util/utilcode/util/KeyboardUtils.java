/*
 * Shows and hides the soft keyboard through InputMethodManager. It detects the keyboard by how far
 * the window's visible frame falls short of the decor view's bottom. softInputHeight() is the one
 * measure used by isSoftInputVisible and by the change listener, which reruns it on every global
 * layout and reports only when the height changes.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard: show, hide, and whether it is up (from the decor view's visible frame).
 */
public final class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        /**
         * height is in px, and 0 when the keyboard has closed.
         */
        void onSoftInputChanged(int height);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // A view that is not focusable cannot take focus, and showSoftInput acts only on the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            // Only the view's window token is used, so any attached view in the window works.
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is always
        // available.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Height in px that the keyboard takes from the bottom of the window. */
    private static int softInputHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: a decor bottom of 2400 and a visible-frame bottom of 1500 give 900 px of
        // keyboard. On a 2400 px decor, any gap up to 480 px is reported as 0.
        int height = decor.getBottom() - rect.bottom;
        // a navigation bar alone takes less than a fifth of the screen
        return height > decor.getHeight() / 5 ? height : 0;
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return softInputHeight(activity) > 0;
    }

    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        // A one-element array lets the anonymous listener update the last reported height. It
        // starts at the current height, so no callback fires on registration.
        final int[] last = {softInputHeight(activity)};
        // Global layout runs after every layout pass, including the resize when the keyboard opens
        // or closes.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = softInputHeight(activity);
                        // Only changes are reported, for example 0 to 900 when the keyboard opens
                        // and 900 to 0 when it closes.
                        if (height != last[0]) {
                            last[0] = height;
                            listener.onSoftInputChanged(height);
                        }
                    }
                });
    }
}

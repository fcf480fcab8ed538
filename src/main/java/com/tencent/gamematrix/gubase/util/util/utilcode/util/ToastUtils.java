/*
 * Shows short or long toasts from any thread: show() runs the toast at once when already on the
 * main looper and otherwise posts it there, dropping null text or a missing application.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown on the main thread with the application context.
 */
public final class ToastUtils {

    private static void show(final CharSequence text, final int duration) {
        if (text == null || Utils.getApp() == null) {
            return;
        }
        // The application is read again when the runnable runs, not when it is created.
        Runnable show = () -> Toast.makeText(Utils.getApp(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }
}

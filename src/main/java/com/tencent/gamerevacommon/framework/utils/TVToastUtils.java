/*
 * Shows a short or long toast with the application context, posting the call through HandlerUtils
 * so that code on any thread can use it.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.widget.Toast;

/**
 * Toasts from any thread.
 */
public class TVToastUtils {

    public static void showToastShort(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(final String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationUtils.getApp(), text, duration).show();
            }
        });
    }
}

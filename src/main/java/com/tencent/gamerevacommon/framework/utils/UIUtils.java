/*
 * Builds views laid over a root layout: params that fill the parent, and a short-lived tip banner
 * added at the top centre and removed after a delay.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Views laid over a whole screen.
 */
public class UIUtils {

    public static FrameLayout.LayoutParams makeLp(Context context) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows a text at the top of the root view for the given number of seconds.
     */
    public static void showGameTips(Activity activity, final ViewGroup root, int seconds, String text) {
        final TextView tips = new TextView(activity);
        tips.setText(text);
        tips.setTextColor(Color.WHITE);
        tips.setTextSize(20);
        tips.setBackgroundColor(0xCC424242);
        // 16 dp in pixels; e.g. at density 2 the padding is 32 px left and right, 16 px top and
        // bottom, and the top margin 64 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        tips.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = padding * 2;
        root.addView(tips, lp);
        // Removal is posted through HandlerUtils after seconds times 1000 ms, e.g. 5 gives 5000
        // ms; the runnable holds root and the banner until then.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                root.removeView(tips);
            }
        }, seconds * 1000L);
    }
}

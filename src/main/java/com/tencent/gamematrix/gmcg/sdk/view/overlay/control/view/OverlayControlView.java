/*
 * A FrameLayout that holds the control widgets and replaces its whole set of children each time a
 * new widget list arrives.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.view;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.util.List;

public class OverlayControlView extends FrameLayout {
    private final static String TAG = OverlayControlView.class.getSimpleName();

    public OverlayControlView(@NonNull Context context) {
        super(context);
    }

    public void updateWidgets(List<Pair<View, LayoutParams>> widgets) {
        CGLog.d(TAG, "updateWidgets");
        if (widgets != null) {
            // Posted so that clearing and re-adding run together on the view's queue. Each entry
            // is added with its own layout params, in list order, and a null list is ignored.
            post(() -> {
                removeAllViews();
                for (Pair<View, LayoutParams> entry : widgets) {
                    addView(entry.first, entry.second);
                }
            });
        }
    }
}

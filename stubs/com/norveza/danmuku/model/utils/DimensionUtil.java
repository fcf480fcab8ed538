package com.norveza.danmuku.model.utils;

import android.content.Context;

/** Stand-in: danmaku library's dp conversion. */
public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Keeps the stock RelativeLayout behavior, adding nothing. MyBehavior records this type as the
 * small banner.
 */
package com.tencent.gamereva.home.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SmallBannerLayout extends RelativeLayout {
    public SmallBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

}

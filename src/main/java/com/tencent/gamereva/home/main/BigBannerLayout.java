/*
 * Keeps the stock ConstraintLayout behavior, adding nothing. MyBehavior records this type as the
 * large banner when the coordinator checks dependencies.
 */
package com.tencent.gamereva.home.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class BigBannerLayout extends ConstraintLayout {
    public BigBannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

}

/*
 * Extends the androidx ViewPager with only the two standard constructors, one taking a context and
 * one taking context plus XML attributes, so it behaves as a plain ViewPager.
 */
package com.tencent.gamerevacommon.framework.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class TvViewpager extends ViewPager {
    private static final String TAG = "TvViewpager";

    public TvViewpager(@NonNull Context context) {
        super(context);
    }

    public TvViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Page transformer that scales ViewPager pages from 0.7 at the sides up to full size at the
 * center, and shifts side pages slightly toward the center.
 */
package com.tencent.mirora.ui.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer{
    private static final float MIN_SCALE = 0.7f;
    private static final float MAX_SCALE = 1.0f;
    @Override
    public void transformPage(@NonNull View view, float position) {

        // Pages further than one step away on either side keep the minimum scale of 0.7.
        if (position >= -1 && position <= 1) {
            // Scale rises linearly as a page nears the center. At position 0.5 it is 0.7 + 0.5 *
            // 0.3 = 0.85, and the page shifts left by 1.7 pixels. At exactly 0 the translation is
            // left untouched.
            float scale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            view.setScaleX(scale);
            if (position > 0) {
                view.setTranslationX(-scale * 2);
            } else if (position < 0) {
                view.setTranslationX(scale * 2);
            }
            view.setScaleY(scale);
        }else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}

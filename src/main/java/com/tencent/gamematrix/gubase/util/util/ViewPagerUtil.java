/*
 * Swaps a ViewPager's private mScroller field by reflection for a ViewPagerScroller with an
 * AccelerateInterpolator and the given duration, which changes how long page switches animate.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.util.base.ViewPagerScroller;

import java.lang.reflect.Field;

public class ViewPagerUtil {

    /**
     * Holds the scroller from the most recent call; it is replaced on each call.
     */
    private static ViewPagerScroller mScroller = null;

    /**
     * Description: 通过反射改变Viewpager的切换速度
     */
    public static void controlViewPagerSpeed(Context context, ViewPager viewpager, int speed) {
        try {
            Field mField;
            // If the field is missing or cannot be set, the exception is printed and the pager
            // keeps its own scroller.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new ViewPagerScroller(context, new AccelerateInterpolator());
            mScroller.setmDuration(speed);
            mField.set(viewpager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

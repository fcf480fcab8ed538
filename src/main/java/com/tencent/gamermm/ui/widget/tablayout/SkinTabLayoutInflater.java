/*
 * Builds a skin-aware SkinSlidingTabLayout when inflation asks for the SlidingTabLayout tag by its
 * full class name, and returns null for every other name.
 */
package com.tencent.gamermm.ui.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamematrix.gubase.skin.support.app.SkinLayoutInflater;

public class SkinTabLayoutInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "com.tencent.gamermm.tablayout.SlidingTabLayout":
                return new SkinSlidingTabLayout(context, attrs);
        }
        return null;
    }
}

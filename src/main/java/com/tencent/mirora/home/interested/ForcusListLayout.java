/*
 * FrameLayout holding a string list and a size that construction sets to 21dp in pixels, replacing
 * the initial 64. getList hands out the live list, not a copy.
 */
package com.tencent.mirora.home.interested;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ForcusListLayout extends FrameLayout {

    public List<String> items = new ArrayList<>();
    public int defaultSize = 64;

    public ForcusListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSize(context);
    }

    public void initSize(Context context) {
        defaultSize = DisplayUtil.dip2px(context, 21f);
    }

    public List<String> getList() {
        return items;
    }
}

/*
 * Adds a fixed gap on one side of every RecyclerView item, with the side chosen by the
 * LinearLayoutManager orientation given at construction. Any other orientation value is rejected
 * with IllegalArgumentException.
 */
package com.tencent.xfcg.biz.util.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GamerSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mSpace;

    public GamerSpaceItemDecoration(int orientation, int space) {
        if (orientation == LinearLayoutManager.HORIZONTAL || orientation == LinearLayoutManager.VERTICAL) {
            mOrientation = orientation;
            mSpace = space;
        } else {
            throw new IllegalArgumentException("the value of orientation must be one of LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL!");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Horizontal puts the gap below each item and vertical puts it to the right, in pixels: a
        // space of 8 makes an 8-pixel offset.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.bottom = mSpace;
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.right = mSpace;
        }
    }
}

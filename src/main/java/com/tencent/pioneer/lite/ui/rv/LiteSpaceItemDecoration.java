/*
 * Adds a fixed gap on one side of every RecyclerView item, with the side picked by a
 * LinearLayoutManager orientation chosen at construction.
 */
package com.tencent.pioneer.lite.ui.rv;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiteSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mSpace;

    /**
     * Any orientation other than HORIZONTAL or VERTICAL is rejected here, so getItemOffsets always
     * takes one of its two branches; space is kept as given, in pixels.
     */
    public LiteSpaceItemDecoration(int orientation, int space) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("the value of orientation must be one of LinearLayoutManager.HORIZONTAL " +
                    "or LinearLayoutManager.VERTICAL!");
        }

        mOrientation = orientation;
        mSpace = space;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: HORIZONTAL with space 8 gives each item 8 px below it, and VERTICAL gives 8 px
        // on its right; the other sides are not set here.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.bottom = mSpace;
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.right = mSpace;
        }
    }
}

/*
 * Spaces the items of a GridLayoutManager list. Each item gets the divider space below it. Items
 * sharing a row split the horizontal gap between them, so the row's outer edges stay flush.
 * Full-width items get no side offsets.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecruitItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Full gap below each item; half of it goes on each inner side between row neighbours.
     */
    private int mDividerSpace;

    public RecruitItemDecoration(int dividerSpace) {
        this.mDividerSpace = dividerSpace;
    }

    /**
     * Sums span sizes from viewPos back to the first item of its span group, giving the columns
     * used up to and including this item; for example, in a 3-span grid of single-span items, the
     * row's items return 1, 2 and 3.
     */
    private int positionTotalSpanSize(GridLayoutManager layoutManager, int viewPos) {
        int totalSpanSize = 0;

        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int spanCount = layoutManager.getSpanCount();
        int spanGroup = spanSizeLookup.getSpanGroupIndex(viewPos, spanCount);
        for (int i = viewPos; i >= 0; i--) {
            int curSpanGroup = spanSizeLookup.getSpanGroupIndex(i, spanCount);

            if (curSpanGroup == spanGroup) {
                int curSpanSize = spanSizeLookup.getSpanSize(i);
                totalSpanSize += curSpanSize;
            } else {
                break;
            }
        }
        return totalSpanSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewPos = layoutParams.getViewAdapterPosition();
        // The cast is unchecked, so this decoration works only with a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int viewSpanSize = layoutManager.getSpanSizeLookup().getSpanSize(viewPos);
        // Reused to hold items per row, which is the span count divided by the item's span size; 1
        // means the item fills the row, as with span size 4 in a 4-span grid.
        viewSpanSize = layoutManager.getSpanCount() / viewSpanSize;
        int totalSpanSize = positionTotalSpanSize(layoutManager, viewPos);
        if (viewSpanSize == 1) {
            //横向满屏
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = mDividerSpace;
        } else if (totalSpanSize == 1) {
            //行首
            outRect.left = 0;
            // Integer halving: a space of 10 gives 5 on each side of a boundary, so neighbours end
            // up 10 apart, while an odd 9 gives 4 + 4.
            outRect.right = mDividerSpace / 2;
            outRect.top = 0;
            outRect.bottom = mDividerSpace;
        } else if (totalSpanSize == spanCount) {
            // 行尾
            outRect.left = mDividerSpace / 2;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = mDividerSpace;
        } else {
            //其他
            outRect.left = mDividerSpace / 2;
            outRect.right = mDividerSpace / 2;
            outRect.top = 0;
            outRect.bottom = mDividerSpace;
        }
    }


}

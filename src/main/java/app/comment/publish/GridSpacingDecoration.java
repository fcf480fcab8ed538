/*
 * Sets item offsets in a grid so that each column's total horizontal inset is equal, with no outer
 * inset on the first and last columns, and adds a bottom gap of spacing under every item. The
 * column is taken as the adapter position modulo the span count, which matches the layout only
 * when each item fills one span.
 */
package app.comment.publish;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * gridlayout列表的item之间设置均分边距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = gridLayoutManager.getSpanCount();
        int columnCount = gridLayoutManager.getSpanCount() / gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
        int positionTotalSpanSize = positionTotalSpanSize(gridLayoutManager, position);
        int spanIndex = position % spanCount;
        int column = position / spanCount;
        // With spacing 30 and 3 spans: column 0 gets left 0 and right 20, column 1 gets left 10
        // and right 10, and column 2 gets left 20 and right 0. Each item gives up 20 px, so the
        // column widths stay equal.
        outRect.bottom = spacing;
        if (spanIndex == 0) { //第一个
            outRect.left = 0;
            outRect.right = spacing - spacing / spanCount;
            outRect.top = 0;
        } else if (spanIndex == spanCount - 1) {//最后一个
            outRect.left = (spanCount - 1) * spacing / spanCount;
            outRect.right = 0;
            outRect.top = 0;
        } else if (spanIndex == 1) { //第二个
            outRect.left = spacing / spanCount;
            outRect.right = spacing - 2 * spacing / spanCount;
            outRect.top = 0;
        } else { //中间
            outRect.left = spanIndex * spacing / spanCount;
            outRect.right = spacing - (spanIndex + 1) * spacing / spanCount;
            outRect.top = 0;
        }
    }

    /**
     * Adds up the span sizes of this position and of the earlier items in the same span group,
     * walking back until the group changes. For example, if positions 4 and 5 share a row with
     * sizes 1 and 2, position 5 gives 3.
     */
    public final int positionTotalSpanSize(GridLayoutManager gridLayoutManager, int position) {
        int size = 0;
        GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
        int spanCount = gridLayoutManager.getSpanCount();
        int spanIndex = lookup.getSpanGroupIndex(position, spanCount);
        for (int i = position; i >= 0; i--) {
            int spanGroupIndex = lookup.getSpanGroupIndex(i, spanCount);
            if (spanGroupIndex != spanIndex) {
                break;
            }
            size = size + lookup.getSpanSize(i);
        }
        return size;
    }
}

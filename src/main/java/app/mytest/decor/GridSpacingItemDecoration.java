/*
 * Spreads a gap between grid columns by giving each item horizontal offsets based on its column,
 * and a top offset to every row after the first. Column and row are derived from the adapter
 * position, which assumes items fill rows left to right with spanCount items per row.
 */
package app.mytest.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The fields are read on every getItemOffsets call, so a changed value applies from the next
     * layout pass.
     */
    public int spacing;
    public int topSpacing;
    public int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // spanCount must be above zero or the modulo throws. A view whose adapter position is -1
        // gets col -1 and row 0, so it takes the last branch and no top offset.
        int childAdapterPosition=parent.getChildAdapterPosition(view);
        int col = childAdapterPosition % spanCount;
        int row = childAdapterPosition / spanCount;
        // With spacing 30 and spanCount 4, integer division gives col 0 right 20, col 1 left 10
        // right 15, col 2 left 15 right 10, col 3 left 20. The checks run in order, so with
        // spanCount 2 column 1 takes the last-column branch.
        if (col == 0){
            outRect.right = (spacing*2)/3;
        }else if (col == spanCount-1){
            outRect.left = (spacing*2)/3;
        }else if (col == 1){
            outRect.left = spacing/3;
            outRect.right = spacing/2;
        }else if (col == spanCount-2){
            outRect.left = spacing/2;
            outRect.right = spacing/3;
        }else {
            outRect.left = spacing/2;
            outRect.right = spacing/2;
        }
        if (row > 0){
            outRect.top=topSpacing;
        }
    }
}

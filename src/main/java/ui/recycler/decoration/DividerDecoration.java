package ui.recycler.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of a fixed size after every item, below it in a vertical list and to its right in a
 * horizontal one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;

    public DividerDecoration(Context context, int orientation, int space) {
        mOrientation = orientation;
        mSpace = space;
    }

    /** Whether the item at this adapter position gets the gap. */
    protected boolean hasDivider(int position, int itemCount) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount())) {
            outRect.setEmpty();
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mSpace, 0);
        } else {
            outRect.set(0, 0, 0, mSpace);
        }
    }
}

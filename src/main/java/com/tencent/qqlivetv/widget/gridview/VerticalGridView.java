package com.tencent.qqlivetv.widget.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tencent.qqlivetv.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A vertical list for the TV remote: it keeps one selected row, which follows the focus and can be
 * set with setSelectedPosition. When the focus comes into the list from outside it lands on the
 * selected row, and each change of the selected row is told to the OnChildViewHolderSelectedListener
 * once the row is laid out.
 */
public class VerticalGridView extends RecyclerView {

    private final GridLayoutManager mLayoutManager;
    private int mHorizontalSpacing;
    private int mSelectedPosition = NO_POSITION;
    /** The selected position last told to the listener. */
    private int mDispatchedPosition = NO_POSITION;
    private OnChildViewHolderSelectedListener mChildSelectedListener;

    public VerticalGridView(@NonNull Context context) {
        super(context);
        mLayoutManager = init(context);
    }

    public VerticalGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = init(context);
    }

    public VerticalGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = init(context);
    }

    private GridLayoutManager init(Context context) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        // The spacing is read when the rows are measured, so a later setHorizontalSpacing applies
        // at the next layout.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull androidx.recyclerview.widget.RecyclerView parent,
                                       @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position == NO_POSITION ? 0
                        : layoutManager.getSpanSizeLookup().getSpanIndex(position, layoutManager.getSpanCount());
                outRect.set(column > 0 ? mHorizontalSpacing : 0, 0, 0, 0);
            }
        });
        return layoutManager;
    }

    /**
     * The space between two columns of the grid; a one-column grid has no such space.
     */
    public void setHorizontalSpacing(int spacing) {
        if (mHorizontalSpacing != spacing) {
            mHorizontalSpacing = spacing;
            invalidateItemDecorations();
        }
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        mChildSelectedListener = listener;
    }

    /**
     * Selects the row at position and scrolls it into view; the focus moves to it when the list
     * holds the focus. Selecting the row that is already selected does nothing.
     */
    public void setSelectedPosition(int position) {
        if (position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        scrollToPosition(position);
        View row = selectedRow();
        if (row != null && hasFocus() && !row.hasFocus()) {
            row.requestFocus();
        }
        requestLayout();
    }

    /** The rows of another adapter start with none selected. */
    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        mSelectedPosition = NO_POSITION;
        mDispatchedPosition = NO_POSITION;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View row = selectedRow();
        if (row != null && hasFocus() && !row.hasFocus()) {
            row.requestFocus();
        }
        dispatchChildSelected();
    }

    /**
     * The listener hears of the new selected row before the old row loses the focus, as with
     * leanback's lists: a row restyled on focus loss then knows it is no longer the selected one.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION && position != mSelectedPosition) {
            mSelectedPosition = position;
            dispatchChildSelected();
        }
        super.requestChildFocus(child, focused);
    }

    /** A focus search coming from outside the list only finds the selected row. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View row = selectedRow();
        if (!hasFocus() && row != null && row.getVisibility() == VISIBLE) {
            row.addFocusables(views, direction, focusableMode);
            if (!views.isEmpty()) {
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    /** requestFocus() on the list gives the focus to the selected row. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View row = selectedRow();
        if (row != null && row.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /** The selected row is drawn last, so a row that grows when focused stays above the others. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View row = selectedRow();
        int selected = row == null ? -1 : indexOfChild(row);
        if (selected < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i < selected ? i : i + 1;
    }

    /** The laid-out view of the selected row, or null. */
    @Nullable
    private View selectedRow() {
        // Null also while RecyclerView's constructor runs, before the layout manager is set.
        if (mLayoutManager == null || mSelectedPosition == NO_POSITION) {
            return null;
        }
        return mLayoutManager.findViewByPosition(mSelectedPosition);
    }

    /** Tells the listener of a selected row it was not yet told of, once that row is laid out. */
    private void dispatchChildSelected() {
        if (mChildSelectedListener == null || mSelectedPosition == mDispatchedPosition) {
            return;
        }
        View row = selectedRow();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = row == null ? null : getChildViewHolder(row);
        if (holder instanceof ViewHolder) {
            mDispatchedPosition = mSelectedPosition;
            mChildSelectedListener.onChildViewHolderSelected(this, (ViewHolder) holder, mSelectedPosition, 0);
        }
    }
}

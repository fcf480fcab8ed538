package com.tencent.gamermm.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager that reports the visible item range after each completed layout, until
 * onVisibleItemsChanged returns false.
 */
public class GamerLinearLayoutManager extends LinearLayoutManager {
    public boolean firstLayoutPending = true;
    public boolean needsVisibilityCheck = true;

    public GamerLinearLayoutManager(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GamerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (needsVisibilityCheck) {
            int firstPosition = findFirstVisibleItemPosition();

            // findFirstVisibleItemPosition returns -1 when nothing is laid out, for example with
            // an empty adapter. Such passes are skipped and do not use up the initial-layout flag.
            if (firstPosition >= 0) {
                int lastPosition = findLastVisibleItemPosition();

                if (firstLayoutPending) {
                    // This is the first layout pass
                    needsVisibilityCheck =
                            onVisibleItemsChanged(true, firstPosition, lastPosition);
                    // Cleared only after a pass that had visible items, so the initialLayout=true
                    // call happens at most once.
                    firstLayoutPending = false;
                } else {
                    needsVisibilityCheck =
                            onVisibleItemsChanged(false, firstPosition, lastPosition);
                }
            }
        }
    }

    /**
     * Called after a completed layout that has visible items, as long as earlier calls
     * returned {@code true}. The default implementation returns {@code true}.
     *
     * @param initialLayout     {@code true} if this is the first layout pass
     * @param firstVisibleItem  position of the first visible item
     * @param lastVisibleItem   position of the last visible item
     * @return {@code true} to be called again after later layouts, {@code false} to stop
     */
    public boolean onVisibleItemsChanged(boolean initialLayout, int firstVisibleItem,
                                         int lastVisibleItem) {
        return true;
    }
}

/*
 * ItemTouchHelper callback that makes the top card of a CardLayoutManager stack swipeable. It
 * permits only up and right swipes, tilts the dragged card and enlarges the cards beneath it while
 * dragging, and removes the item from the shared data list when a swipe completes. Because the
 * adapter renders that same list, a removal here changes what it shows. An optional
 * OnSwipeListener receives progress during the drag, the removed item after each swipe, and a
 * signal once the adapter has no items.
 */
package com.tencent.mirora.home.interested.cardswipelayout;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    /**
     * Must be the list that backs the adapter, since onSwiped removes from it by layout position.
     */
    private List<T> dataList;
    private OnSwipeListener<T> mListener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
    }

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList,
                                       OnSwipeListener<T> listener) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
        this.mListener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Automatic swiping from touch is off, so ItemTouchHelper starts a swipe only when
        // startSwipe is called on it.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging to reorder is never allowed.
        return false;
    }

    private <T> T checkIsNull(T t) {
        // Makes the constructors throw NullPointerException at once for a null adapter or list.
        Objects.requireNonNull(t);
        return t;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlag = 0;
        int swipeFlag = 0;
        // Swiping up or right is allowed only when at least two cards are laid out, so a single
        // laid-out card cannot be swiped; the drag flag stays 0.
        if (layoutManager instanceof CardLayoutManager) {
            if (layoutManager.getChildCount() > 1) {
                swipeFlag = ItemTouchHelper.UP | ItemTouchHelper.RIGHT;
            }
        }
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Clears the listener so the swiped card stops handling touches once it has left the
        // stack.
        viewHolder.itemView.setOnTouchListener(null);
        int layoutPosition = viewHolder.getLayoutPosition();
        // The layout position indexes the data list directly, so list and adapter positions must
        // stay aligned; the whole set is then refreshed.
        T remove = dataList.remove(layoutPosition);
        adapter.notifyDataSetChanged();
        if (this.mListener != null) {
            // Only LEFT maps to SWIPED_LEFT; an UP or a RIGHT swipe is reported as SWIPED_RIGHT.
            this.mListener.onSwiped(viewHolder, remove, i == ItemTouchHelper.LEFT ? CardConfig.SWIPED_LEFT : CardConfig.SWIPED_RIGHT);
        }

        // Checked after the refresh, so onSwipedClear fires on the swipe that empties the adapter.
        if (adapter.getItemCount() == 0) {
            if (this.mListener != null) mListener.onSwipedClear();
        }

    }


    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A card must travel 20 percent before its release counts as a swipe; getThreshold applies
        // this fraction to the RecyclerView width.
        return .2f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //开始滑动
            float ratio = Math.max(Math.abs(dX / getThreshold(recyclerView, viewHolder)), Math.abs(dY / getThreshold(recyclerView, viewHolder)));
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }

            //rotation
            itemView.setRotation(CardConfig.DEFAULT_ROTATE_DEGREE * ratio);

            //scale
            int childCount = recyclerView.getChildCount();
            // With more than three children the loop starts at 1, leaving child 0, the bottom
            // card, unscaled; otherwise it starts at 0. In both cases the last child, the dragged
            // top card, is skipped.
            if (childCount > CardConfig.DEFAULT_SHOW_ITEM) {
                for (int position = 1; position < childCount - 1; position++) {
                    final int index = childCount - position - 1;
                    View view = recyclerView.getChildAt(position);
                    float initScale = 1f - index * CardConfig.DEFAULT_SCALE;
                    view.setScaleX((initScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE));
                    view.setScaleY((initScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE));
                    //调整垂直偏移量
                    view.setTranslationY((index - Math.abs(ratio)) * itemView.getMeasuredHeight() / CardConfig.DEFAULT_TRANSLATE_Y);
                }
            } else {
                for (int position = 0; position < childCount - 1; position++) {
                    final int index = childCount - position - 1;
                    View view = recyclerView.getChildAt(position);
                    // index counts the layers below the top card. E.g. with 3 children, position 0
                    // has index 2 and base scale 0.88, which becomes 0.91 at ratio 0.5; it also
                    // shifts by (2 - 0.5) times the card height over 18, so lower cards rise
                    // toward the next slot.
                    float initScale = 1f - index * CardConfig.DEFAULT_SCALE;
                    view.setScaleX((initScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE));
                    view.setScaleY((initScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE));
                    //调整垂直偏移量
                    view.setTranslationY((index - Math.abs(ratio)) * itemView.getMeasuredHeight() / CardConfig.DEFAULT_TRANSLATE_Y);
                }
            }

            // The listener gets SWIPING_NONE when ratio is 0; otherwise the direction comes from
            // the sign of ratio.
            if (mListener != null) {
                if (ratio != 0) {
                    //ratio>0 right
                    //ratio<0 left
                    mListener.onSwiping(viewHolder, ratio, ratio < 0 ? CardConfig.SWIPING_LEFT : CardConfig.SWIPING_RIGHT);
                } else {
                    mListener.onSwiping(viewHolder, ratio, CardConfig.SWIPING_NONE);
                }
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // When the interaction ends, only the rotation is undone here.
        viewHolder.itemView.setRotation(0);
    }

    private float getThreshold(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Uses the width for both axes, so vertical travel is also measured against the width.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

}

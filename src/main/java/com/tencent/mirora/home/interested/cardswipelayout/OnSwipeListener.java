package com.tencent.mirora.home.interested.cardswipelayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by users of CardItemTouchHelperCallback. onSwiping runs on every drawn swipe frame,
 * onSwiped runs after the item has been removed from the data, and onSwipedClear runs once the
 * adapter is empty.
 */
public interface OnSwipeListener<T> {
    /**
     * do something before animation to next view
     *
     * @param viewHolder item view
     * @param ratio      ratio
     * @param direction  {@link CardConfig#SWIPING_NONE} {@link CardConfig#SWIPING_LEFT} {@link CardConfig#SWIPING_RIGHT}
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * do something after animation to next view
     *
     * @param viewHolder item view
     * @param t          Data
     * @param direction  {@link CardConfig#SWIPED_RIGHT} {@link CardConfig#SWIPED_LEFT}
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    /**
     * do something if dataList is clear
     */
    void onSwipedClear();
}

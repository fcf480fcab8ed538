package com.tencent.qqlivetv.widget.gridview;

import com.tencent.qqlivetv.widget.RecyclerView;

/**
 * Told by a VerticalGridView which row is selected (the focused row, or the one set by
 * setSelectedPosition), once that row is laid out.
 */
public abstract class OnChildViewHolderSelectedListener {

    public abstract void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                                   int position, int subposition);
}

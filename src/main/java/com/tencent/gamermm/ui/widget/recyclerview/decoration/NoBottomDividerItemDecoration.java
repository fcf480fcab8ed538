package com.tencent.gamermm.ui.widget.recyclerview.decoration;

import android.content.Context;

import ui.recycler.decoration.DividerDecoration;

/**
 * A gap between items, and none after the last one.
 */
public class NoBottomDividerItemDecoration extends DividerDecoration {

    public NoBottomDividerItemDecoration(Context context, int orientation, int space) {
        super(context, orientation, space);
    }

    @Override
    protected boolean hasDivider(int position, int itemCount) {
        return position < itemCount - 1;
    }
}

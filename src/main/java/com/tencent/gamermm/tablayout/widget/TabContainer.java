package com.tencent.gamermm.tablayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabContainer extends LinearLayout {
    private List<ViewHolder> mChildViewHolders = new ArrayList<>();

    public TabContainer(Context context) {
        super(context);
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewHolder getChildViewHolder(int index) {
        if (index >= getChildCount()) {
            return null;
        }
        if (index >= mChildViewHolders.size() || mChildViewHolders.get(index) == null) {
            while (mChildViewHolders.size() <= index) {
                mChildViewHolders.add(null);
            }
            ViewHolder viewHolder = ViewHolder.createFromView(getChildAt(index));
            mChildViewHolders.set(index, viewHolder);
        }
        return mChildViewHolders.get(index);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mChildViewHolders.clear();
    }
}

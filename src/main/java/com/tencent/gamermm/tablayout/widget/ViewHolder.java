package com.tencent.gamermm.tablayout.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    private View mItemView;

    private final SparseArray<View> mChildViews;

    public ViewHolder(View view) {
        mItemView = view;
        mChildViews = new SparseArray<>();
    }

    public static ViewHolder createFromView(View itemView) {
        return new ViewHolder(itemView);
    }

    public <T extends View> T getView(int viewId) {
        View view = mChildViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mChildViews.put(viewId, view);
        }
        return (T) view;
    }
}

package com.tencent.gamermm.ui.widget.flow;

import android.content.Context;

import app.ui.list.checkable.CheckableFrameLayout;

/**
 * The checkable frame that TagFlowLayout puts around each tag view.
 */
public class TagView extends CheckableFrameLayout {

    public TagView(Context context) {
        super(context);
    }
}

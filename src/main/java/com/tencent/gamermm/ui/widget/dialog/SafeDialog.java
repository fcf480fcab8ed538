package com.tencent.gamermm.ui.widget.dialog;

import android.content.Context;

import app.text.span.GamerViewHolder;

/**
 * The dialog whose show() and dismiss() never throw, under the name the app's dialogs import: the
 * xfcg SafeDialog. getViewHolder() looks up the views of its content.
 */
public class SafeDialog extends com.tencent.xfcg.biz.util.ui.SafeDialog {

    private GamerViewHolder viewHolder;
    private com.tencent.gamermm.ui.viewholder.GamerViewHolder mVH;

    public SafeDialog(Context context) {
        super(context, 0);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GamerViewHolder getViewHolder() {
        if (viewHolder == null) {
            viewHolder = GamerViewHolder.create(getWindow().getDecorView());
        }
        return viewHolder;
    }

    /** The views of its content, under the holder the room dialogs use. */
    public com.tencent.gamermm.ui.viewholder.GamerViewHolder VH() {
        if (mVH == null) {
            mVH = com.tencent.gamermm.ui.viewholder.GamerViewHolder.createFromView(getWindow().getDecorView());
        }
        return mVH;
    }
}

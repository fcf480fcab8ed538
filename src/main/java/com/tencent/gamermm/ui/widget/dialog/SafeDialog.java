package com.tencent.gamermm.ui.widget.dialog;

import android.content.Context;

/**
 * The dialog whose show() and dismiss() never throw, under the name the app's dialogs import: the
 * xfcg SafeDialog.
 */
public class SafeDialog extends com.tencent.xfcg.biz.util.ui.SafeDialog {

    public SafeDialog(Context context) {
        super(context, 0);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

/*
 * An empty Dialog subclass whose protected constructor hands Dialog a null context.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;

/**
 * 通用对话框。
 */
public class CommonDialog extends Dialog {


    protected CommonDialog() {
        super(null);
    }

}

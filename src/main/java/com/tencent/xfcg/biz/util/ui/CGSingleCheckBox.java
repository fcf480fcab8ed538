package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The plugin's single check box (a dialog's "do not show again" and the like): a plain check box.
 */
public class CGSingleCheckBox extends AppCompatCheckBox {

    public CGSingleCheckBox(Context context) {
        super(context);
    }

    public CGSingleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGSingleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

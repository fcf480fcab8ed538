/*
 * A checkbox that, once constructed, draws its box with the multi-choice selector drawable; XML
 * attributes still reach the superclass before that drawable replaces the default.
 */
package com.tencent.gamermm.ui.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tencent.mirora.R;

public class GamerMultiCheckBox extends AppCompatCheckBox {

    public GamerMultiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setButtonDrawable(R.drawable.bg_gamer_checkbox_multi);
    }

}

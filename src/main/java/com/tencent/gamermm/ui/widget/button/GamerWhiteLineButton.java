/*
 * A borderless AppCompatButton that, right after construction, sets a white-line background
 * drawable, a theme text color, a text size from a dimension resource and centered gravity.
 */
package com.tencent.gamermm.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.ui.system.ThemeUtils;

public class GamerWhiteLineButton extends AppCompatButton {

    public Context context;

    public GamerWhiteLineButton(Context context, AttributeSet attrs) {
        super(context, attrs, com.airbnb.lottie.R.attr.borderlessButtonStyle);
        init(context, null);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        setStyle(isSelected());
    }


    private void setStyle(boolean isSelected) {
        setBackground(ContextCompat.getDrawable(context, com.tencent.mirora.R.drawable.bg_gamer_whiteline_button));
        setTextColor(ThemeUtils.getColorCompat(context, com.tencent.mirora.R.color.gamer_color_c00));
        // getDimension already returns pixels, so the unit must be PX; passing SP here would scale
        // the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tencent.mirora.R.dimen.gamer_text_size_s_12));
        setGravity(Gravity.CENTER);
    }
}

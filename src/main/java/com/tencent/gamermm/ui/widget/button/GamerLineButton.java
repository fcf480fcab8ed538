/*
 * Applies one fixed look to a borderless button: a line-style background, color c09, the small 12
 * text size and centered gravity. The XML attributes go to the base constructor only, and init
 * receives null for them.
 */
package com.tencent.gamermm.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.mirora.R;

import app.ui.system.ThemeUtils;

public class GamerLineButton extends AppCompatButton {

    public Context context;

    public GamerLineButton(Context context, AttributeSet attrs) {
        // Passes the borderless button style attribute as the default style.
        super(context, attrs, com.airbnb.lottie.R.attr.borderlessButtonStyle);
        init(context, null);
    }

    private void setStyle(boolean selected) {
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gamer_line_button));
        setTextColor(ThemeUtils.getColorCompat(context, R.color.gamer_color_c09));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gamer_text_size_s_12));
        setGravity(Gravity.CENTER);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        setStyle(isSelected());
    }

}

/*
 * Button with two looks, unselected and selected. Construction applies the look that matches
 * isSelected(). Later, every setSelected call restyles the button through the overridden method.
 * Both branches of setStyle reset all four properties, so switching back and forth leaves no
 * leftover state from the other look.
 */
package com.tencent.gamermm.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.R;
import com.tencent.gamermm.ui.util.UiThemeUtil;

/**
 * 用于选中或取消选中的按钮控件
 */
public class GamerShadowButton extends AppCompatButton {

    private Context mContext;

    public GamerShadowButton(Context context) {
        super(context);
        init(context, null);
    }

    public GamerShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.borderlessButtonStyle);
        init(context, attrs);
    }

    public GamerShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setStyle(this.isSelected());
    }

    private void setStyle(boolean isSelected) {
        // Unselected look: the plain shadow background, colour c00 and the s_12 text size.
        if (!isSelected) {
            setBackground(ContextCompat.getDrawable(mContext, com.tencent.mirora.R.drawable.bg_gamer_shadow_button));
            setTextColor(UiThemeUtil.getColor(mContext, com.tencent.mirora.R.color.gamer_color_c00));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tencent.mirora.R.dimen.gamer_text_size_s_12));
            setGravity(Gravity.CENTER);
        } else {
            // Selected look: a separate background, colour c01 and a different text-size
            // dimension, so the button's text size changes when it is selected.
            setBackground(ContextCompat.getDrawable(mContext, com.tencent.mirora.R.drawable.bg_gamer_shadow_button_selected));
            setTextColor(UiThemeUtil.getColor(mContext, com.tencent.mirora.R.color.gamer_color_c01));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tencent.mirora.R.dimen.gamer_text_size_xs_10));
            setGravity(Gravity.CENTER);
        }
    }

    /**
     * Overridden so that any selection change, from code or from a parent, also restyles the
     * button.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after super so the view state is already updated when the new drawable and colours
        // are applied.
        setStyle(selected);
    }
}

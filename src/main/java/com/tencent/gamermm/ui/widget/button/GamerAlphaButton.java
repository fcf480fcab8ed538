/*
 * Button with a fixed look: after the AppCompat constructor has applied any XML attributes, init
 * stores the context and calls setStyle once. setStyle then replaces the background, text colour,
 * text size and gravity with theme resources. The isSelected argument is ignored, so selection
 * never changes the appearance.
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
 * 透明背景按钮控件
 */
public class GamerAlphaButton extends AppCompatButton {

    private Context mContext;

    public GamerAlphaButton(Context context) {
        super(context);
        init(context, null);
    }

    public GamerAlphaButton(Context context, AttributeSet attrs) {
        // Borderless style is the default when the button is inflated from XML without an explicit
        // style.
        super(context, attrs, androidx.appcompat.R.attr.borderlessButtonStyle);
        init(context, null);
    }

    public GamerAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setStyle(this.isSelected());
    }

    private void setStyle(boolean isSelected) {
        setBackground(ContextCompat.getDrawable(mContext, com.tencent.mirora.R.drawable.bg_gamer_alpha_button));
        setTextColor(UiThemeUtil.getColor(mContext, com.tencent.mirora.R.color.gamer_color_c09));
        // getDimension already returns pixels for the current density, so the PX unit keeps them
        // from being scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tencent.mirora.R.dimen.gamer_text_size_s_12));
        setGravity(Gravity.CENTER);
    }
}

/*
 * Button whose background, text colour, text size and gravity are forced from theme resources
 * once, when it is constructed. Each constructor ends in init, which stores the context before
 * setStyle reads it. Those values override whatever XML set for these properties.
 */
package com.tencent.gamermm.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.R;

/**
 * 按钮控件，包含按钮背景及文字字体的使用
 */
public class GamerNormalButton extends AppCompatButton {

    private Context mContext;

    public GamerNormalButton(Context context) {
        super(context);
        init(context, null);
    }

    public GamerNormalButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.borderlessButtonStyle);
        init(context, null);
    }

    public GamerNormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setStyle(this.isSelected());
    }

    private void setStyle(boolean isSelected) {
        setBackground(ContextCompat.getDrawable(mContext, com.tencent.mirora.R.drawable.bg_gamer_normal_button));
        // A ColorStateList rather than a single colour, so the text colour can follow view states
        // such as pressed or disabled without more code here.
        setTextColor(ContextCompat.getColorStateList(mContext, com.tencent.mirora.R.color.color_text_gamer_normal_button));
        // Pixel unit because getDimension has already converted the dimension to pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.tencent.mirora.R.dimen.gamer_text_size_s_12));
        setGravity(Gravity.CENTER);
    }
}

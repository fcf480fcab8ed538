/*
 * A theme button that, when its text equals one fixed label, puts a small play icon in front of
 * it; any other text, or null, is passed on unchanged.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.ui.button.GUThemeButton;

public class PlayGUThemeButton extends GUThemeButton {

    public int iconWidth;

    public int iconHeight;

    public PlayGUThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIconSize(context);
    }

    public void initIconSize(Context context) {
        iconWidth = DisplayUtil.dip2px(context, 9);
        iconHeight = DisplayUtil.dip2px(context, 13);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text != null) {
            String text1 = text.toString();
            if (text1.equals("秒玩")) {
                SpannableStringBuilder tempBuilder = new SpannableStringBuilder();
                // The placeholder character '1' at index 0 is covered by the image span below, and
                // the space separates the icon from the label.
                tempBuilder.append("1 ");
                tempBuilder.append(text);
                // setText can run inside the superclass constructor before initIconSize, while
                // both sizes are still 0.
                if (iconWidth == 0) {
                    initIconSize(getContext());
                }
                Drawable drawable = getResources().getDrawable(R.mipmap.app_game_icon_play_tag);
                // The bounds fix the icon at 9 by 13 dp whatever its intrinsic size.
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                tempBuilder.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                super.setText(tempBuilder, type);
                return;
            }
        }
        super.setText(text, type);
    }
}

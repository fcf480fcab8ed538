/*
 * Theme button that puts a small play icon before its label when the label is exactly the text
 * checked in setText; any other text passes through unchanged.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.ui.button.GUThemeButton;

public class DetailGUThemeButton extends GUThemeButton {
    public int playIconWidth;
    public int playIconHeight;

    public DetailGUThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initIconSize(context);
    }

    public void initIconSize(Context context) {
        // Sets the icon to 12 by 17 dp, converted to pixels for the icon bounds.
        playIconWidth = DisplayUtil.dip2px(context, 12f);
        playIconHeight = DisplayUtil.dip2px(context, 17f);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text != null && text.toString().equals("秒玩")) {
            SpannableStringBuilder textAndImage = new SpannableStringBuilder();
            // 先添加占位字符和空格（左边）
            textAndImage.append("1 ");
            textAndImage.append(text);

            // 添加图片
            Drawable playDrawable = getResources().getDrawable(R.mipmap.app_game_detail_icon_play_tag);
            // A TextView constructor can call setText before this subclass's constructor reaches
            // initIconSize, which leaves both sizes at 0, so they are computed here on demand.
            if (playIconWidth == 0 || playIconHeight == 0) initIconSize(getContext());
            playDrawable.setBounds(0, 0, playIconWidth, playIconHeight);

            // 用图片替换占位字符，按基线对齐
            textAndImage.setSpan(new ImageSpan(playDrawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            super.setText(textAndImage, type);
        } else {
            super.setText(text, type);
        }
    }
}

/*
 * Styles a borderless button with a background and text color that may come from XML, a fixed text
 * size and an optional left icon of configurable size. onLayout measures the text plus the icon
 * and pads the right side so the pair sits at the left edge. onDraw then shifts the canvas right
 * by half of the unused width, which centers the text and icon together.
 */
package com.tencent.gamermm.ui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;
import app.ui.system.ThemeUtils;

/**
 * 用于支持背景样式和指定左侧按钮图标大小和位置
 */
public class GamerDialogThemeButton extends AppCompatButton {

    public Context context;
    public Drawable leftDrawable; // drawable位于id位于contentWidth左边
    public float contentWidth;

    public int backgroundRes;
    public int textColorRes;

    public GamerDialogThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs, androidx.appcompat.R.attr.borderlessButtonStyle);
        init(context, attrs);
    }

    public final void applyStyle() {
        // A resource id of 0 means the attribute was absent, so the default background or text
        // color is used.
        setBackground(backgroundRes == 0 ? ContextCompat.getDrawable(context, R.drawable.bg_dialog_theme_button) : ContextCompat.getDrawable(context, backgroundRes));
        setTextColor(textColorRes == 0 ? ThemeUtils.getColorCompat(context, R.color.gamer_color_c04) : ThemeUtils.getColorCompat(context, textColorRes));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gamer_text_size_m_14));
        setGravity(Gravity.CENTER);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.GamerThemeDialogButton);
            int leftId = array.getResourceId(0, 0);
            // The indexes are positions in StyleableAttrs.GamerThemeDialogButton. The icon size
            // defaults to 21dp wide by 18dp tall.
            float drawableWidth = array.getDimension(3, DisplayUtil.DP2PX(21));
            float drawableHeight = array.getDimension(2, DisplayUtil.DP2PX(18));
            backgroundRes = array.getResourceId(1, 0);
            textColorRes = array.getResourceId(4, 0);

            array.recycle();

            if (leftId != 0) {
                leftDrawable = ContextCompat.getDrawable(context, leftId);
                // Bounds are set only when both sizes are non-zero; otherwise they are left as the
                // drawable was loaded.
                if (leftDrawable != null && drawableWidth != 0 && drawableHeight != 0) {
                    leftDrawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
                }
            }
            // When leftId is 0, leftDrawable is null here, so no icon is set.
            setCompoundDrawables(leftDrawable, null, null, null);
            setCompoundDrawablePadding(DisplayUtil.DP2PX(4));
        }
        applyStyle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (leftDrawable != null) {
            // contentWidth comes from the latest onLayout. Without an icon no shift is applied,
            // and gravity alone positions the text.
            canvas.translate((getWidth() - contentWidth) / 2.0f, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float textWidth = getPaint().measureText(getText().toString());
        int width = getWidth();
        if (leftDrawable != null) {
            // Uses the bounds set in init, not the intrinsic width.
            contentWidth = textWidth + (float)leftDrawable.getBounds().width() + getCompoundDrawablePadding();
            // For example, width 300, text 90, icon 63 and padding 12 give a contentWidth of 165
            // and a right padding of 135. onDraw then shifts the canvas by 67.5, so the group is
            // centered.
            setPadding(0, 0, (int) (width - contentWidth), 0);
        }
    }

}

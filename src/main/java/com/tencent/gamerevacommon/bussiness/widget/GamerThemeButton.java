/*
 * Button that shows one themed icon beside its text and keeps the icon and text centered together
 * as one block. init reads icon resources, sizes and paddings from the GamerThemeButton styleable
 * and installs the icon through setDrawable, which keeps it in mIcon. onLayout measures the text
 * width plus icon width plus drawable padding into mIconTextWidth and sets the paddings from that
 * value. onDraw then shifts the canvas by half the leftover width, so drawing depends on onLayout
 * having run with the current icon and text.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.gamereva.commonmodule.R;

public class GamerThemeButton extends AppCompatButton {

    private Drawable mIcon;
    private Context mContext;
    private float icon_padding_left;
    private float text_padding_right;

    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_RIGHT = 1;

    /**
     * Set only in onLayout, and only while mIcon is non-null.
     */
    private float mIconTextWidth; //drawable + text width

    public GamerThemeButton(Context context) {
        super(context);
        init(context, null);
    }

    public GamerThemeButton(Context context, AttributeSet attrs) {
        // The incoming attrs are kept, and the theme's borderless button style is used as the
        // default style attribute.
        super(context, attrs, R.attr.borderlessButtonStyle);
        init(context, attrs);
    }

    public GamerThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mContext = context;
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GamerThemeButton);
            int icon = typedArray.getResourceId(R.styleable.GamerThemeButton_theme_icon, 0);
            // These w_26 and w_28 dimensions are used only when the attribute is absent from
            // attrs.
            float iconWidth = typedArray.getDimension(R.styleable.GamerThemeButton_theme_icon_width, mContext.getResources().getDimension(R.dimen.w_26));
            float iconHeight = typedArray.getDimension(R.styleable.GamerThemeButton_theme_icon_height, mContext.getResources().getDimension(R.dimen.w_28));
            icon_padding_left = typedArray.getDimension(R.styleable.GamerThemeButton_theme_icon_padding_left, 0);
            text_padding_right = typedArray.getDimension(R.styleable.GamerThemeButton_theme_text_padding_right, 0);
            int leftIcon = typedArray.getResourceId(R.styleable.GamerThemeButton_theme_left_icon, 0);
            int rightICon = typedArray.getResourceId(R.styleable.GamerThemeButton_theme_right_icon, 0);
            typedArray.recycle();
            // The calls run in the order theme_icon, theme_left_icon, theme_right_icon. Each call
            // replaces all four compound drawables, so when several icons are given only the last
            // one stays; a right icon hides any left icon.
            if (icon != 0){
                setDrawable(icon, DRAWABLE_LEFT, iconWidth, iconHeight);
            }
            if (leftIcon != 0){
                setDrawable(leftIcon, DRAWABLE_LEFT, iconWidth, iconHeight);
            }
            if (rightICon != 0){
                setDrawable(rightICon, DRAWABLE_RIGHT, iconWidth, iconHeight);
            }
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Worked example: width 200, text 60, icon bounds 26 and compound padding 8 give
        // mIconTextWidth 94. With text_padding_right 0, the right padding becomes 200 - 94 = 106.
        float textWidth = getPaint().measureText(getText().toString());
        int width = getWidth();
        if (mIcon != null ){
            // Uses the bounds set from theme_icon_width, not the drawable's intrinsic width.
            mIconTextWidth = textWidth + mIcon.getBounds().width() + getCompoundDrawablePadding();
            setPadding((int)icon_padding_left, 0,
                    text_padding_right == 0 ? (int) (width - mIconTextWidth) : (int) (text_padding_right), 0);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mIcon != null){
            // Moves text and icon together right by half the width they leave unused; in the
            // example above, (200 - 94) / 2 = 53.
            canvas.translate((getWidth() - mIconTextWidth) / 2, 0 );
        }
        super.onDraw(canvas);
    }

    /**
     * A resId of 0 clears all compound drawables and mIcon, which also switches off the padding
     * and centering in onLayout and onDraw. A zero width or height leaves the drawable's bounds as
     * loaded. Any position other than DRAWABLE_LEFT puts the icon on the right.
     */
    public void setDrawable(int resId, int position, float drawableWidth, float drawableHeighth){
        if (resId == 0){
            setCompoundDrawables(null, null, null, null);
            mIcon = null;
            return;
        }
        mIcon = ContextCompat.getDrawable(mContext, resId);
        if (mIcon != null && drawableWidth != 0 && drawableHeighth != 0){
            mIcon.setBounds(0, 0, (int)drawableWidth,(int) drawableHeighth);
        }
        if (position == DRAWABLE_LEFT){
            setCompoundDrawables(mIcon, null, null, null);
        } else {
            setCompoundDrawables(null, null, mIcon, null);
        }
        // This padding is counted in mIconTextWidth, so changing it shifts the centering.
        setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.w_8));
    }
}

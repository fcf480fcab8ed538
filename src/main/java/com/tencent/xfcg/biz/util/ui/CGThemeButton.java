/*
 * Builds a button whose background, text color and default text size all come from one integer
 * style code. The code comes from the theme_style XML attribute in init, or from a later
 * setButtonStyle call. A custom size from theme_text_size or setTextAutoSize overrides the
 * per-style dimen. setButtonStyle maps the code through a switch to resource ids and resolves them
 * through the stored context. It then adjusts padding for two styles and sets the pixel text size
 * and centered gravity. mTextSize is shared state that setButtonStyle reads on each call, so a
 * size change shows up only at the next style call.
 */
package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.xfcg.biz.R;

/**
 * 主题精简按钮
 */
public class CGThemeButton extends AppCompatButton {

    /**
     * Holds the style read in init, which is 0 when there are no attributes. Later setButtonStyle
     * calls do not update it.
     */
    private int mStyle;
    /**
     * Text size in pixels. -1 means the selected style picks its own dimen resource, also when
     * there are no attributes.
     */
    private float mTextSize = -1;
    /**
     * Captured in init and used for every resource lookup in setButtonStyle and dp2px.
     */
    private Context mContext;

    // 阴影按钮
    public static final int STYLE_BOTTOM_SHADOW = 0;  // 底部有阴影
    /**
     * Codes are not grouped by value. Each code gets a background, color and size only through its
     * own case in setButtonStyle, so a new code needs a new case there.
     */
    public static final int STYLE_BOTTOM_SHADOW_GREY_BG_ORANGE_TEXT = 8;  // 底部有阴影，灰底，橙字
    public static final int STYLE_BOTTOM_SHADOW_GREY_BG_GREY_TEXT = 9;  // 底部有阴影，灰底，灰字
    public static final int STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT = 10;  // 底部有阴影，透明底，白字
    public static final int STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_GREY_TEXT = 11; // 底部有阴影，透明底，灰色字
    public static final int STYLE_GOLD_BG_WHITE_TEXT = 16; // 金色按钮
    public static final int STYLE_WHITE_BG_GOLD_TEXT = 17; // 白色底金色字
    public static final int STYLE_WHITE_BG_ORANGE_TEXT = 15; // 白色底橙色字
    public static final int STYLE_VIP_ORANGE_BG_WHITE_TEXT = 22; // 会员按钮橙色底白色字

    // 边框按钮
    public static final int STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL = 1; // 橙色边框白底橙字 小按钮
    public static final int STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_NORMAL = 2; // 橙色边框白底橙字 普通按钮

    // 实体按钮
    public static final int STYLE_ORANGE_BG_WHITE_TEXT = 3; // 橙色底白字
    public static final int STYLE_GREY_BG_ORANGE_TEXT = 4; // 灰色底橙字
    public static final int STYLE_GREY_BG_GREY_TEXT = 5; // 灰色底灰字
    public static final int STYLE_PICTURE_BG_WHITE_TEXT = 6;  // 图片按钮含播放图标
    public static final int STYLE_GREY_BG_ORANGE_TEXT2 = 7;  // 灰底橙字（小）
    public static final int STYLE_GREY_BG_WHITE_TEXT = 12;  // 灰底白字
    public static final int STYLE_GLAY_ALPHA_BG_ORAGE_TEXT = 13; // 灰底橙色字, 有透明渐变
    public static final int STYLE_BOTTOM_GREY_BG_ORANGE_TEXT = 14; // 底部灰色背景橙色字
    public static final int STYLE_WHITE_BG_ORANGE_TEXT2 = 24; // 白色底板橙色字
    public static final int STYLE_WHITE_BG_ORANGE_TEXT3 = 25; // 白色底板橙色字
    public static final int STYLE_ORANGE_BOARD_ORANGE_TEXT2 = 20; // 橙色边框-橙色字
    public static final int STYLE_ORANGE_BOARD_ORANGE_TEXT3 = 26; // 橙色边框
    public static final int STYLE_TRANSPARENT_BG_WHITE_TX = 18; // 透明底白色字
    public static final int STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX = 19; // 渐变边框透明底白色字
    public static final int STYLE_GREEN_BOARD_BLACK_TEXT3 = 27; // 绿色边框黑色字


    /**
     * Code-only construction reads no attributes, so it gets style 0 with its default text size.
     */
    public CGThemeButton(Context context) {
        super(context, null);
        init(context, null);
    }

    public CGThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.Widget_AppCompat_Button_Borderless);
        init(context, attrs);
    }

    public CGThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        mContext = context;
        // 先获取xml配置的属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CGThemeButton);
            // When attributes exist but theme_style is absent, the default is 1, the small
            // orange-frame style. This differs from code-only construction, which keeps 0.
            mStyle = typedArray.getInteger(R.styleable.CGThemeButton_theme_style, STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL);
            // getDimension converts dp or sp to pixels. An absent attribute yields -1, which keeps
            // the "use the style's own dimen" sentinel.
            mTextSize = typedArray.getDimension(R.styleable.CGThemeButton_theme_text_size, -1);
            typedArray.recycle();
        }
        // Runs even with null attrs, so every constructor ends with a background and text color
        // applied.
        setButtonStyle(mStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }


    /**
     * 设置按钮的样式
     */
    public void setButtonStyle(int style) {
        // bg holds a drawable or mipmap resource id and textColor a color resource id. Both are
        // resolved only after the switch.
        int bg, textColor;
        // A local copy, so a dimen resolved for this style never overwrites mTextSize. A later
        // call with another style therefore picks that style's own dimen again.
        float textSize = mTextSize;
        // Default sizes by group: t1 for the picture style; t2 for style 0, the shadow styles 8 to
        // 11, 14, 16 and 17; t3 for 12; p1 for 25; aux1 for all the others.
        switch (style) {
            // Uses a mipmap image rather than a drawable. Its padding is also handled specially
            // after the switch.
            case STYLE_PICTURE_BG_WHITE_TEXT:
                bg = R.mipmap.standard_button_bg_play;
                textColor = R.color.gu_color_202;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t1);
                break;
            case STYLE_ORANGE_BG_WHITE_TEXT:
                bg = R.drawable.standard_button_bg_4;
                textColor = R.color.gu_color_202;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_GREY_BG_ORANGE_TEXT:
                bg = R.drawable.standard_button_bg_5;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_GREY_BG_GREY_TEXT:
                bg = R.drawable.standard_button_bg_6;
                textColor = R.color.gu_color_302;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL:
                bg = R.drawable.standard_button_bg_2;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_NORMAL:
                bg = R.drawable.standard_button_bg_3;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_GREY_BG_ORANGE_TEXT2:
                bg = R.drawable.standard_button_bg_7;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_BOTTOM_SHADOW:
                bg = R.drawable.standard_button_bg_1;
                textColor = R.color.gu_color_202;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            case STYLE_BOTTOM_SHADOW_GREY_BG_ORANGE_TEXT:
                bg = R.drawable.standard_button_bg_8;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            // Shares the background of style 8 and differs only in text color.
            case STYLE_BOTTOM_SHADOW_GREY_BG_GREY_TEXT:
                bg = R.drawable.standard_button_bg_8;
                textColor = R.color.gu_color_302;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            case STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT:
                bg = R.drawable.standard_button_bg_10;
                textColor = R.color.gu_color_202;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            // Shares the background of style 10 and differs only in text color.
            case STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_GREY_TEXT:
                bg = R.drawable.standard_button_bg_10;
                textColor = R.color.gu_color_308;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            case STYLE_GREY_BG_WHITE_TEXT:
                bg = R.drawable.standard_button_bg_14;
                textColor = R.color.gu_color_303;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t3);
                break;
            case STYLE_GLAY_ALPHA_BG_ORAGE_TEXT:
                bg = R.drawable.standard_button_bg_13;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_BOTTOM_GREY_BG_ORANGE_TEXT:
                bg = R.drawable.standard_button_bg_12;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT:
                bg = R.drawable.standard_button_bg_15;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_GOLD_BG_WHITE_TEXT:
                bg = R.drawable.standard_button_bg_16;
                textColor = R.color.gu_color_202;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            case STYLE_WHITE_BG_GOLD_TEXT:
                bg = R.drawable.standard_button_bg_17;
                textColor = R.color.gu_color_239;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_t2);
                break;
            case STYLE_TRANSPARENT_BG_WHITE_TX:
                bg = R.drawable.standard_button_bg_18;
                textColor = R.color.gu_color_303;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX:
                // Also a mipmap image. All padding is cleared for this style after the switch.
                bg = R.mipmap.standard_button_bg_19;
                textColor = R.color.gu_color_303;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_VIP_ORANGE_BG_WHITE_TEXT:
                bg = R.drawable.standard_button_bg_22;
                textColor = R.color.gu_color_202;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_ORANGE_BOARD_ORANGE_TEXT2:
                bg = R.drawable.standard_button_bg_20;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT2:
                bg = R.drawable.standard_button_bg_24;
                textColor = R.color.gu_color_000;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            // Same background as style 24, but with its own text color and the p1 size.
            case STYLE_WHITE_BG_ORANGE_TEXT3:
                bg = R.drawable.standard_button_bg_24;
                textColor = R.color.gu_color_311;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_p1);
                break;
            case STYLE_ORANGE_BOARD_ORANGE_TEXT3:
                bg = R.drawable.standard_button_bg_26;
                textColor = R.color.gu_color_239;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            case STYLE_GREEN_BOARD_BLACK_TEXT3:
                bg = R.drawable.standard_button_bg_27;
                textColor = R.color.gu_color_601;
                if (textSize == -1)
                    textSize = mContext.getResources().getDimension(R.dimen.gu_text_size_aux1);
                break;
            default:
                bg = 0;
                textColor = 0;
                break;
        }
        // setBackground replaces the whole background, so any drawable set earlier, from XML or in
        // code, is dropped.
        this.setBackground(ContextCompat.getDrawable(mContext, bg));

        // ContextCompat.getColor returns one color int. If the resource is a state list, only its
        // default color is applied here.
        this.setTextColor(ContextCompat.getColor(mContext, textColor));
        // Adds 5dp of top padding only while the top padding is 0, so a top padding from XML or an
        // earlier call is kept. When it does apply, left, right and bottom are zeroed too. At
        // density 3 this gives 15px.
        if (style == STYLE_PICTURE_BG_WHITE_TEXT) {//图片Button需要特殊处理
            if (getPaddingTop() == 0)
                setPadding(0, dp2px(5f), 0, 0);
        } else if (style == STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX) {
            // Clears all padding for the gradient-border style. Every other style leaves its
            // padding as it was.
            setPadding(0, 0, 0, 0);
        }
        // textSize is already in pixels, either from getDimension or from dp2px. The PX unit
        // avoids converting it a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //设置文字居中
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Scales by screen density and adds 0.5 so the int cast rounds to nearest for positive input.
     * For example, 5dp at density 1.5 gives 8.0, which becomes 8, and 5dp at density 2 gives 10.5,
     * which becomes 10.
     */
    protected int dp2px(final float dpVal) {
        return (int) (mContext.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * Converts with density alone, so the system font scale is ignored. It only stores the value;
     * call setButtonStyle afterwards for the size to appear.
     */
    public void setTextAutoSize(float textSize) {
        mTextSize = dp2px(textSize);
    }
}

/*
 * A button that maps an integer style code to a background, a text colour and a default text size,
 * all applied by setButtonStyle. In every constructor, init reads the style and an optional text
 * size from XML attributes and applies the style at once. A stored text size of -1 means no
 * override, so each style falls back to its own dimension resource; any other stored value, in
 * pixels, wins. setTextAutoSize only changes the stored size, so it shows up on the next
 * setButtonStyle call.
 */
package com.tencent.pioneer.lite.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.pioneer.lite.R;

public class LiteThemeButton extends AppCompatButton{

    /**
     * Style codes read from the theme_style attribute or passed directly to setButtonStyle, which
     * picks resources for each code in its switch.
     */
    public static final int STYLE_BOTTOM_SHADOW = 0;
    public static final int STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL = 1;//小号橘色描边按钮
    public static final int STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_NORMAL = 2;//橘色描边按钮
    public static final int STYLE_ORANGE_BG_WHITE_TEXT = 3;
    public static final int STYLE_GREY_BG_ORANGE_TEXT = 4;
    public static final int STYLE_GREY_BG_GREY_TEXT = 5;
    public static final int STYLE_PICTURE_BG_WHITE_TEXT = 6;
    public static final int STYLE_GREY_BG_ORANGE_TEXT2 = 7;
    public static final int STYLE_BOTTOM_SHADOW_GREY_BG_ORANGE_TEXT = 8;
    public static final int STYLE_BOTTOM_SHADOW_GREY_BG_GREY_TEXT = 9;
    public static final int STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT = 10;
    public static final int STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_GREY_TEXT = 11;
    public static final int STYLE_GREY_BG_WHITE_TEXT = 12;
    public static final int STYLE_GLAY_ALPHA_BG_ORAGE_TEXT = 13;
    public static final int STYLE_BOTTOM_GREY_BG_ORANGE_TEXT = 14;
    public static final int STYLE_WHITE_BG_ORANGE_TEXT = 15;//橙色文案
    public static final int STYLE_GOLD_BG_WHITE_TEXT = 16;//黄色按钮
    public static final int STYLE_WHITE_BG_GOLD_TEXT= 17;//白底金字
    public static final int STYLE_TRANSPARENT_BG_WHITE_TX= 18;//透明背景白色文字
    public static final int STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX= 19;//透明背景，渐变边框，白色文字
    public static final int STYLE_ORANGE_BOARD_ORANGE_TEXT2= 20;//橘色边框，橘色文字
    public static final int STYLE_VIP_ORANGE_BG_WHITE_TEXT=22;//vip橘色背景白色文字
    public static final int STYLE_WHITE_BG_ORANGE_TEXT2=24;//橘色窄边框
    public static final int STYLE_MIGU = 25;

    /**
     * Used for every resource lookup in setButtonStyle and dp2px; init sets it before the style is
     * first applied.
     */
    private Context mContext;
    /**
     * Holds 0 (STYLE_BOTTOM_SHADOW) when no attributes are read, as with the one-argument
     * constructor. When inflated from XML without theme_style, it becomes
     * STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL instead.
     */
    private int mStyle ;
    /**
     * Text size in pixels; the value -1 is the marker for no override, which lets each style
     * choose its own default size.
     */
    private float mTextSize = -1;

    /**
     * Passes null attributes, so init skips the XML read and applies style 0 with the style's
     * default size.
     */
    public LiteThemeButton(Context context) {
        super(context);
        init(context, null);
    }

    public LiteThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.Widget_AppCompat_Button_Borderless);
        init(context, attrs);
    }
    public LiteThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        if(attrs != null) {
            // recycle must follow the last read; it returns the TypedArray for reuse, so no value
            // can be read from it afterwards.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiteThemeButton);
            mStyle = a.getInteger(R.styleable.LiteThemeButton_theme_style, STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL);
            // getDimension returns the size already converted to pixels; when the attribute is
            // absent, the default -1 keeps the no-override marker.
            mTextSize = a.getDimension(R.styleable.LiteThemeButton_theme_text_size, -1);
            a.recycle();
        }

        // Runs whether or not attributes were given, so the button is styled as soon as it is
        // constructed.
        setButtonStyle(mStyle);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before the int cast truncates, which rounds
     * positive results to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75 + 0.5 =
     * 14.25, which becomes 14.
     */
    public int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Only delegates to the superclass, so drawing is the standard button drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Picks a background and text colour for the code. It uses the style's default dimension only
     * when mTextSize is -1, then applies background, colour, padding, size and centred gravity.
     * Neither mStyle nor mTextSize is written here, so a later call with a different code picks
     * that code's default size again.
     */
    public void setButtonStyle(int style) {
        // Both ids start at 0 and are filled in only by a matching case.
        int resBg = 0;
        int resTextColor = 0;
        // A local copy, so a style's default size never overwrites the -1 marker kept in
        // mTextSize.
        float textSize = mTextSize;
        switch (style) {
            case STYLE_BOTTOM_SHADOW:
                resBg = R.drawable.lite_standard_button_bg_1;
                resTextColor = R.color.lite_skin_color_202;
                // With no theme_text_size, textSize is -1 and becomes the pixel value of
                // lite_text_size_t2. If theme_text_size resolved to 48 px, the 48 is kept and this
                // resource is not read.
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_10;
                resTextColor = R.color.lite_skin_color_202;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_GREY_TEXT:
                resBg = R.drawable.lite_standard_button_bg_10;
                resTextColor = R.color.lite_color_308;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_BOTTOM_SHADOW_GREY_BG_ORANGE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_8;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_BOTTOM_SHADOW_GREY_BG_GREY_TEXT:
                resBg = R.drawable.lite_standard_button_bg_8;
                resTextColor = R.color.lite_skin_color_302;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL:
                resBg = R.drawable.lite_standard_button_bg_2;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_NORMAL:
                resBg = R.drawable.lite_standard_button_bg_3;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_ORANGE_BG_WHITE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_4;
                resTextColor = R.color.lite_skin_color_202;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_GREY_BG_ORANGE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_5;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_GREY_BG_WHITE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_14;
                resTextColor = R.color.lite_skin_color_303;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t3);
                }
                break;
            case STYLE_GREY_BG_GREY_TEXT:
                resBg = R.drawable.lite_standard_button_bg_6;
                resTextColor = R.color.lite_skin_color_302;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_15;
                resTextColor = R.color.lite_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT2:
                resBg = R.drawable.lite_standard_button_bg_24;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_WHITE_BG_GOLD_TEXT:
                resBg = R.drawable.lite_standard_button_bg_17;
                resTextColor = R.color.lite_color_239;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_GOLD_BG_WHITE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_16;
                resTextColor = R.color.lite_skin_color_202;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            case STYLE_ORANGE_BOARD_ORANGE_TEXT2:
                resBg = R.drawable.lite_standard_button_bg_20;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_TRANSPARENT_BG_WHITE_TX:
                resBg = R.drawable.lite_standard_button_bg_18;
                resTextColor = R.color.lite_skin_color_303;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX:
                // This case and STYLE_PICTURE_BG_WHITE_TEXT take their backgrounds from mipmap
                // resources rather than drawables.
                resBg = R.mipmap.lite_standard_button_bg_19;
                resTextColor = R.color.lite_skin_color_303;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_VIP_ORANGE_BG_WHITE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_22;
                resTextColor = R.color.lite_skin_color_202;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_GREY_BG_ORANGE_TEXT2:
                resBg = R.drawable.lite_standard_button_bg_7;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_PICTURE_BG_WHITE_TEXT:
                resBg = R.mipmap.lite_standard_button_bg_play;
                resTextColor = R.color.lite_skin_color_202;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t1);
                }
                break;
            case STYLE_GLAY_ALPHA_BG_ORAGE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_13;
                resTextColor = R.color.lite_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_aux1);
                }
                break;
            case STYLE_BOTTOM_GREY_BG_ORANGE_TEXT:
                resBg = R.drawable.lite_standard_button_bg_12;
                resTextColor = R.color.lite_skin_color_000;
                if( textSize == -1) {
                    textSize = mContext.getResources().getDimension(R.dimen.lite_text_size_t2);
                }
                break;
            // Unlike the other cases, no default dimension is chosen here, so textSize keeps
            // whatever mTextSize holds.
            case STYLE_MIGU:
                resBg = R.drawable.lite_standard_button_bg_migu;
                resTextColor = R.color.lite_color_202;
                break;
        }
        // Both lookups resolve through mContext, which init stored from the constructor's context.
        setBackground(ContextCompat.getDrawable(mContext, resBg));
        setTextColor(ContextCompat.getColor(mContext, resTextColor));
        // The picture style gets a 5 dp top padding only when the top padding is still 0, so a top
        // padding set in the layout survives. Because setPadding writes all four sides, left,
        // right and bottom become 0 either way.
        if(style == STYLE_PICTURE_BG_WHITE_TEXT) {
            if(getPaddingTop() == 0)
                setPadding(0, dp2px(5), 0, 0);
        } else if(style == STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX) {
            // The gradient-border style drops every padding, including any set in the layout.
            setPadding(0, 0, 0, 0);
        }
        // The unit is pixels because textSize comes from getDimension or dp2px, both already in
        // pixels; passing it as sp would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Centred gravity is set for every style, overriding any gravity given in XML.
        setGravity(Gravity.CENTER);
    }

    /**
     * Only delegates; clickable state handling is that of the superclass.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    /**
     * Only delegates; the selected state is handled as in the superclass.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }


    /**
     * 设置按钮文字大小，单位dp
     * @param size
     */
    public void setTextAutoSize(float size) {
        // Stores the size converted to pixels, for example 14 dp at density 3 becomes 42.5,
        // truncated to 42. No restyle happens here, so the new size shows only once setButtonStyle
        // is called again.
        mTextSize = dp2px(size);
    }
}

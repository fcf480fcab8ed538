/*
 * Shows an Android button whose background drawable, text colour and default text size are picked
 * by an integer style code. Every constructor calls init, which reads theme_style, theme_text_size
 * and theme_text_color from XML attributes when they are given, then applies the stored style
 * through setButtonStyle. The fields mTextSize and mTextColor use -1 to mean "not set": when they
 * are set, they override the style's own size and colour on every later setButtonStyle call.
 * setTextAutoSize only updates mTextSize, so callers must call setButtonStyle again to see the new
 * size.
 */
package com.tencent.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.gamer.core.res.ui.values.ColorIds;
import app.resources.DrawableIds;
import app.gamer.core.res.ui.values.StyleIds;
import app.gamer.core.res.ui.values.StyleableIds;
import app.resources.StandardIconIds;
import app.gamer.core.res.ui.values.TextSizeIds;

/**
 * Button whose background, text colour and text size come from a style constant.
 */
public class GUThemeButton extends AppCompatButton {

    /**
     * GUThemeButton style, pointing Orange Frame, White Background, Orange Text, Small one.
     */
    public static final int STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL = 1;
    /**
     * GUThemeButton style, pointing Orange Frame, White Background, Orange Text, Normal one.
     */
    public static final int STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_NORMAL = 2;
    /**
     * GUThemeButton style, pointing Solid Orange Background, White Text.
     */
    public static final int STYLE_ORANGE_BG_WHITE_TEXT = 3;
    /**
     * Like the other codes, this value is matched only in the switch in setButtonStyle, so it must
     * stay unique among the style constants.
     */
    public static final int STYLE_GREY_BG_ORANGE_TEXT = 4;
    public static final int STYLE_GREY_BG_GREY_TEXT = 5;
    /**
     * This is the only style that can add top padding, and only when the view has no top padding
     * yet.
     */
    public static final int STYLE_PICTURE_BG_WHITE_TEXT = 6;
    /**
     * GUThemeButton style, pointing  Grey Background, Orange Text.
     */
    public static final int STYLE_GREY_BG_ORANGE_TEXT2 = 7;
    /**
     * GUThemeButton style, pointing Solid  Grey Background with Bottom Shadow, Orange Text.
     */
    public static final int STYLE_BOTTOM_SHADOW_GREY_BG_ORANGE_TEXT = 8;
    /**
     * GUThemeButton style, pointing Solid  Grey Background with Bottom Shadow, Grey Text.
     */
    public static final int STYLE_BOTTOM_SHADOW_GREY_BG_GREY_TEXT = 9;
    /**
     * GUThemeButton style, pointing Solid White Background with Bottom Shadow, White Text.
     */
    public static final int STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT = 10;
    /**
     * This shares the bg_10 background with STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT
     * and uses a different text colour.
     */
    public static final int STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_GREY_TEXT = 11;
    /**
     * GUThemeButton style, pointing Solid  Grey Background, White Text.
     */
    public static final int STYLE_GREY_BG_WHITE_TEXT = 12;
    /**
     * The constant name is used as spelled, because layouts and callers refer to it by that exact
     * name.
     */
    public static final int STYLE_GLAY_ALPHA_BG_ORAGE_TEXT = 13;
    /**
     * GUThemeButton style, pointing Solid  Grey Background with Bottom Shadow, Orange Text.
     */
    public static final int STYLE_BOTTOM_GREY_BG_ORANGE_TEXT = 14;
    /**
     * This maps to bg_15 with gu_color_000 text at the small 12 size.
     */
    public static final int STYLE_WHITE_BG_ORANGE_TEXT = 15;
    public static final int STYLE_GOLD_BG_WHITE_TEXT = 16;
    public static final int STYLE_WHITE_BG_GOLD_TEXT = 17;
    public static final int STYLE_TRANSPARENT_BG_WHITE_TX = 18;
    /**
     * This is the only style that resets all four paddings to zero each time it is applied.
     */
    public static final int STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX = 19;
    public static final int STYLE_ORANGE_BOARD_ORANGE_TEXT2 = 20;
    /**
     * Codes 21 and 23 are not declared here, so the numbering jumps from 20 to 22 and from 22 to
     * 24.
     */
    public static final int STYLE_VIP_ORANGE_BG_WHITE_TEXT = 22;

    public static final int STYLE_WHITE_BG_ORANGE_TEXT2 = 24;
    /**
     * This shares the bg_24 background with STYLE_WHITE_BG_ORANGE_TEXT2, but uses gu_color_311
     * text and the gu_text_size_p1 default size.
     */
    public static final int STYLE_WHITE_BG_ORANGE_TEXT3 = 25;
    public static final int STYLE_ORANGE_BOARD_ORANGE_TEXT3 = 26;
    public static final int STYLE_MINIGAME_BUTTON = 27;
    public static final int STYLE_GRAY_BG_GRAY_TEXT = 28;
    /**
     * setButtonStyle maps this code and STYLE_GIFT_BUTTON to the same background, text colour and
     * size, so the two look identical.
     */
    public static final int STYLE_BLACK_BG_WHITE_TEXT = 29;
    /**
     * GUThemeButton gift Style
     */
    public static final int STYLE_GIFT_BUTTON = 30;

    /**
     * This maps to bg_31 with gu_color_202 text at the small 12 size.
     */
    public static final int STYLE_HOME_GAME_CARD_BUTTON = 31;

    /**
     * The background for this code is bg_32, not bg_33, so the drawable suffix does not follow the
     * code number here.
     */
    public static final int STYLE_WHITE_BG_BLACK_TEXT = 33;

    /**
     * Value 0 is what mStyle holds when no attributes are passed, because a Java int field starts
     * at 0.
     */
    public static final int STYLE_BOTTOM_SHADOW = 0;

    /**
     * The context is kept so that setButtonStyle and dp2px can look up resources after
     * construction.
     */
    private Context mContext;

    /**
     * The size is in pixels, and -1 means "use the style's default size". init fills it from
     * theme_text_size, and setTextAutoSize can set it too.
     */
    private float mTextSize = -1.0f;
    /**
     * This is written only by init. setButtonStyle takes its style as an argument and does not
     * update this field.
     */
    private int mStyle;
    /**
     * -1 means "use the style's colour resource". Otherwise this holds a resolved colour int read
     * from theme_text_color.
     */
    private int mTextColor = -1;

    /**
     * With no attrs, mStyle keeps its Java default 0, which selects STYLE_BOTTOM_SHADOW, and
     * mTextSize and mTextColor keep their -1 sentinels, so the style defaults are used.
     */
    public GUThemeButton(Context context) {
        // The default style is applied here, unlike the XML constructors, whose default when
        // theme_style is absent is 1.
        super(context);
        init(context, null);
    }

    public GUThemeButton(Context context, AttributeSet attrs) {
        // The third argument passed to the superclass is
        // StyleIds.Widget_AppCompat_Button_Borderless rather than a caller value.
        super(context, attrs, StyleIds.Widget_AppCompat_Button_Borderless);
        init(context, attrs);
    }

    public GUThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * init must finish before the button is usable, because setButtonStyle reads mContext,
     * mTextSize and mTextColor.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // With no attributes, all three fields keep their initial values, so style 0 is applied
        // with default size and colour.
        if (null != attrs) {
            TypedArray ta =
                    context.obtainStyledAttributes(
                            attrs, StyleableIds.GUThemeButton);
            // When theme_style is missing from the XML, this falls back to
            // STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL (1), not to 0.
            mStyle =
                    ta.getInteger(
                            StyleableIds.GUThemeButton_theme_style,
                            STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL);
            // getDimension already converts the value to pixels, which is why setButtonStyle later
            // applies it with COMPLEX_UNIT_PX.
            mTextSize =
                    ta.getDimension(StyleableIds.GUThemeButton_theme_text_size, -1.0f);
            mTextColor =
                    ta.getColor(StyleableIds.GUThemeButton_theme_text_color, -1);
            // The TypedArray is recycled only after all three reads, because it cannot be read
            // once it is recycled.
            ta.recycle();
        }
        // The style is applied at the end so that any size and colour overrides read above are
        // already stored.
        setButtonStyle(mStyle);
    }

    /**
     * This method resolves three values from the style code: a background resource, a colour
     * resource, and a text size that is only filled in when no override is stored. For example,
     * style 3 with no overrides gives standard_button_nbg_4, gu_color_605 text and the
     * gamer_text_size_s_12 dimension in pixels. It can be called again at any time to switch
     * styles.
     */
    public void setButtonStyle(int style) {
        int bgId = 0;
        int txColorId = 0;
        // Working on a local copy means the style default is never written back into mTextSize, so
        // a later call with another style still sees the -1 sentinel.
        float defaultTextSize = mTextSize;
        switch (style) {
            case STYLE_BOTTOM_SHADOW:
                bgId = DrawableIds.standard_button_bg_1;
                txColorId = ColorIds.gu_skin_color_202;
                // This is an exact float comparison with the -1.0f sentinel, so any stored real
                // dimension skips the lookup.
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_SMALL:
                bgId = DrawableIds.standard_button_bg_2;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_ORANGE_FRAME_WHITE_BG_ORANGE_TEXT_NORMAL:
                bgId = DrawableIds.standard_button_bg_3;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_ORANGE_BG_WHITE_TEXT:
                bgId = DrawableIds.standard_button_nbg_4;
                txColorId = ColorIds.gu_color_605;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_GREY_BG_ORANGE_TEXT:
                bgId = DrawableIds.standard_button_bg_5;
                txColorId = ColorIds.gu_color_619;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_GREY_BG_GREY_TEXT:
                bgId = DrawableIds.standard_button_bg_6;
                txColorId = ColorIds.gu_skin_color_302;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_PICTURE_BG_WHITE_TEXT:
                // This background comes from StandardIconIds, while most other styles take theirs
                // from DrawableIds.
                bgId = StandardIconIds.standard_button_bg_play;
                txColorId = ColorIds.gu_skin_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_xl_18);
                }
                break;
            case STYLE_GREY_BG_ORANGE_TEXT2:
                bgId = DrawableIds.standard_button_bg_7;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_BOTTOM_SHADOW_GREY_BG_ORANGE_TEXT:
                bgId = DrawableIds.standard_button_bg_8;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_BOTTOM_SHADOW_GREY_BG_GREY_TEXT:
                // Styles 8 and 9 share bg_8 and the 16 size, and differ only in text colour.
                bgId = DrawableIds.standard_button_bg_8;
                txColorId = ColorIds.gu_skin_color_302;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_WHITE_TEXT:
                bgId = DrawableIds.standard_button_bg_10;
                txColorId = ColorIds.gu_skin_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_BOTTOM_SHADOW_TRANSPARENT_WHITE_BG_GREY_TEXT:
                bgId = DrawableIds.standard_button_bg_10;
                txColorId = ColorIds.gu_color_308;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_GREY_BG_WHITE_TEXT:
                bgId = DrawableIds.standard_button_bg_14;
                txColorId = ColorIds.gu_skin_color_303;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_m_14);
                }
                break;
            case STYLE_GLAY_ALPHA_BG_ORAGE_TEXT:
                bgId = DrawableIds.standard_button_bg_13;
                txColorId = ColorIds.gu_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_BOTTOM_GREY_BG_ORANGE_TEXT:
                bgId = DrawableIds.standard_button_bg_12;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT:
                bgId = DrawableIds.standard_button_bg_15;
                txColorId = ColorIds.gu_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_GOLD_BG_WHITE_TEXT:
                bgId = DrawableIds.standard_button_bg_16;
                txColorId = ColorIds.gu_skin_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_WHITE_BG_GOLD_TEXT:
                bgId = DrawableIds.standard_button_bg_17;
                txColorId = ColorIds.gu_color_239;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_l_16);
                }
                break;
            case STYLE_TRANSPARENT_BG_WHITE_TX:
                bgId = DrawableIds.standard_button_bg_18;
                txColorId = ColorIds.gu_skin_color_303;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX:
                bgId = StandardIconIds.standard_button_bg_19;
                txColorId = ColorIds.gu_skin_color_303;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_ORANGE_BOARD_ORANGE_TEXT2:
                bgId = DrawableIds.standard_button_bg_20;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_VIP_ORANGE_BG_WHITE_TEXT:
                bgId = DrawableIds.standard_button_bg_22;
                txColorId = ColorIds.gu_skin_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT2:
                bgId = DrawableIds.standard_button_bg_24;
                txColorId = ColorIds.gu_skin_color_000;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_WHITE_BG_ORANGE_TEXT3:
                bgId = DrawableIds.standard_button_bg_24;
                txColorId = ColorIds.gu_color_311;
                if (defaultTextSize == -1.0f) {
                    // This is the only style whose default size comes from gu_text_size_p1 instead
                    // of a gamer_text_size entry.
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gu_text_size_p1);
                }
                break;
            case STYLE_ORANGE_BOARD_ORANGE_TEXT3:
                bgId = DrawableIds.standard_button_bg_26;
                txColorId = ColorIds.gu_color_239;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_MINIGAME_BUTTON:
                bgId = DrawableIds.standard_button_bg_27;
                txColorId = ColorIds.gu_color_610;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_GRAY_BG_GRAY_TEXT:
                bgId = DrawableIds.standard_button_bg_28;
                txColorId = ColorIds.gu_color_613;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_BLACK_BG_WHITE_TEXT:
                bgId = DrawableIds.standard_button_bg_29;
                txColorId = ColorIds.gu_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_GIFT_BUTTON:
                bgId = DrawableIds.standard_button_bg_29;
                txColorId = ColorIds.gu_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_HOME_GAME_CARD_BUTTON:
                bgId = DrawableIds.standard_button_bg_31;
                txColorId = ColorIds.gu_color_202;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            case STYLE_WHITE_BG_BLACK_TEXT:
                bgId = DrawableIds.standard_button_bg_32;
                txColorId = ColorIds.gu_color_660;
                if (defaultTextSize == -1.0f) {
                    defaultTextSize = mContext.getResources().getDimension(TextSizeIds.gamer_text_size_s_12);
                }
                break;
            default:
                break;
        }
        // -1 is the value init stores when theme_text_color is absent. Any other stored value
        // is a resolved colour and is used directly in place of the per-style colour.
        int textColor = mTextColor;
        // An override colour wins even when the style's own colour resource differs.
        if (mTextColor == -1) {
            textColor = ContextCompat.getColor(mContext, txColorId);
        }

        // The background is set before padding is adjusted below, which matters because a drawable
        // can carry its own padding.
        setBackground(ContextCompat.getDrawable(mContext, bgId));
        setTextColor(textColor);
        // The top padding of 5dp is added only when the top padding is 0, so any top padding
        // already set in the layout is kept. Left, right and bottom padding are reset to 0 in that
        // case.
        if (style == STYLE_PICTURE_BG_WHITE_TEXT) {
            if (getPaddingTop() == 0) {
                setPadding(dp2px(0f), dp2px(5f), dp2px(0f), dp2px(0f));
            }
        } else if (style == STYLE_TRANSPARENT_BG_GRADIENT_BORDER_WHITE_TX) {
            // This style always clears all padding, including any padding set in the layout.
            setPadding(dp2px(0f), dp2px(0f), dp2px(0f), dp2px(0f));
        }
        // Pixel units are used because both the override and the style defaults are already in
        // pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        setGravity(Gravity.CENTER);
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public int dp2px(float value) {
        // density is the ratio of pixels to dp for the current display, for example 3.0 on an
        // xxhdpi screen.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results. For example, 5dp at density 2.75
        // gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (value * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This only delegates to the superclass, so drawing follows the background and text
        // already configured.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout is unchanged from AppCompatButton.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickability is passed straight to the superclass without restyling.
        super.setClickable(clickable);
    }

    /**
     * Stores a text size given in dp; it takes effect on the next setButtonStyle call.
     */
    public void setTextAutoSize(float textAutoSize) {
        // The result is rounded to whole pixels by dp2px. For example, 14dp at density 3 stores
        // 42, which then replaces the style default on the next setButtonStyle call.
        mTextSize = dp2px(textAutoSize);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Selection state is passed on unchanged, so any state-dependent look comes only from the
        // background drawable.
        super.setSelected(isSelected);
    }
}

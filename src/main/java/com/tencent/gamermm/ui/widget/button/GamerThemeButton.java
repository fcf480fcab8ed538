/*
 * Configures a borderless button from XML: an optional icon on the left or right with an explicit
 * size, optional start and end padding, and one of a numbered set of styles. Each style chooses a
 * background, a text color and a text size. When an icon is present, onLayout pads the button so
 * the text and icon sit together at the start. onDraw then shifts the canvas by half of the
 * leftover width to center the pair. setDrawable and setButtonStyle can also be called later to
 * change the icon or the style.
 */
package com.tencent.gamermm.ui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;
import app.ui.system.ThemeUtils;

public class GamerThemeButton extends AppCompatButton {

    public Context context;
    /**
     * Only one compound drawable is kept, because each setDrawableWithPadding call replaces all
     * four sides.
     */
    public Drawable drawable;//至多直设置一个图标
    public float contentWidth;
    /**
     * Both paddings are in pixels and come from XML. An endPadding of 0 means the end padding is
     * computed in onLayout instead.
     */
    public float startPadding;
    public float endPadding;

    public int selectionType = 0; // 是否有选中状态，影响利用背景
    /**
     * The numbered style passed to setButtonStyle; it is 0 when the XML gives none.
     */
    public int buttonStyle = 0;

    public GamerThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs, com.airbnb.lottie.R.style.Widget_AppCompat_Button_Borderless);
        init(context, attrs);
    }

    private void setStyle(boolean selected) {
        if (!selected) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gamer_theme_button));
            setTextColor(ThemeUtils.getColorCompat(context, R.color.gamer_color_c09));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gamer_text_size_s_12));
            setGravity(Gravity.CENTER);
        } else {
            if (selectionType == 1) {
                setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gamer_theme_button_selected_duplex));
                setTextColor(ThemeUtils.getColorCompat(context, R.color.gamer_color_c09));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gamer_text_size_s_12));
                setGravity(Gravity.CENTER);
            } else {
                setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gamer_theme_button_selected_single));
                setTextColor(ThemeUtils.getColorCompat(context, R.color.gamer_color_c09));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.gamer_text_size_s_12));
                setGravity(Gravity.CENTER);
            }
        }
    }

    public void markSelected() {
        selectionType = 1;
    }

    /**
     * Uses a 4dp gap between the icon and the text.
     */
    public void setDrawable(@DrawableRes int res, int drawablePosition, float width, float height) {
        setDrawableWithPadding(res, drawablePosition, width, height, DisplayUtil.DP2PX(4f));
    }

    public void setDrawableWithPadding(@DrawableRes int res, int drawablePosition, float width, float height, int padding) {
        // Resource 0 removes every compound drawable and clears the field, so onLayout and onDraw
        // stop adjusting for an icon.
        if (res == 0) {
            setCompoundDrawables(null, null, null, null);
            drawable = null;
            return;
        }

        drawable = ContextCompat.getDrawable(context, res);
        // Bounds are set only when both sizes are non-zero; otherwise the drawable keeps the
        // bounds it was loaded with.
        if (drawable != null && width != 0 && height != 0) {
            drawable.setBounds(0, 0, (int) width, (int) height);
        }
        // Position 0 puts the icon on the left, and any other value puts it on the right.
        if (drawablePosition == 0) {
            setCompoundDrawables(drawable, null, null, null);
        } else {
            setCompoundDrawables(null, null, drawable, null);
        }
        setCompoundDrawablePadding(padding);

    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.GamerThemeButton);
            int leftId = array.getResourceId(0, 0);
            // The indexes are positions in StyleableAttrs.GamerThemeButton. The icon size defaults
            // to 14dp wide by 12dp tall.
            float drawableWidth = array.getDimension(3, DisplayUtil.DP2PX(14));
            float drawableHeight = array.getDimension(1, DisplayUtil.DP2PX(12));
            startPadding = array.getDimension(2, 0);
            endPadding = array.getDimension(7, 0);

            int topId = array.getResourceId(4, 0);
            int rightId = array.getResourceId(5, 0);

            buttonStyle = array.getInteger(6, 0);

            array.recycle();

            // The icons are applied in the order below, each call replacing the last, so when
            // several resources are given only the last non-zero one stays. The resource at index
            // 4 is also passed position 0.
            if (leftId != 0) {
                this.setDrawable(leftId, 0, drawableWidth, drawableHeight);
            }
            if (topId != 0) {
                this.setDrawable(topId, 0, drawableWidth, drawableHeight);
            }
            if (rightId != 0) {
                this.setDrawable(rightId, 1, drawableWidth, drawableHeight);
            }
        }
        // Runs even without XML attributes, giving style 0 by default.
        setButtonStyle(buttonStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (drawable != null) {
            // Shifts by half the space left after contentWidth. Without a drawable, gravity alone
            // positions the text.
            canvas.translate((getWidth() - contentWidth) / 2.0f, 0);
        }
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

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Measured after the base layout, so getWidth holds the final width.
        super.onLayout(changed, left, top, right, bottom);
        float textWidth = getPaint().measureText(getText().toString());
        int width = getWidth();
        if (drawable != null) {
            // For example, width 300, text 90, icon 42 and padding 12 give a contentWidth of 144.
            // With endPadding 0 the end padding becomes 156, and onDraw shifts the canvas by 78.
            contentWidth = textWidth + (float) drawable.getBounds().width() + getCompoundDrawablePadding();
            setPadding((int) startPadding, 0, endPadding == 0 ? (int) (width - contentWidth) : (int) endPadding, 0);
        }
    }

    /**
     * Starts from the white background, color c305 and size 12. Each case overrides only the
     * values it names, and the others keep these starting values.
     */
    public void setButtonStyle(int style) {
        int resBG = R.drawable.bg_button_white_ffffff;
        int color = R.color.gamer_color_c305;
        int textSizeRes = R.dimen.gamer_text_size_s_12;
        // 每种样式对应的背景、文字颜色和字号
        switch (style) {
            // For example, style 1 sets bg_button_s2 and c303 but keeps size 12, while style 0
            // also raises the size to 14.
            case 0:
                resBG = R.drawable.bg_button_s1;
                color = R.color.gu_skin_color_000;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 1:
                resBG = R.drawable.bg_button_s2;
                color = R.color.gamer_color_c303;
                break;
            case 2:
                resBG = R.drawable.bg_button_s3;
                color = R.color.gu_skin_color_000;
                break;
            case 3:
                resBG = R.drawable.bg_button_s4;
                color = R.color.gamer_color_c303;
                break;
            case 4:
                resBG = R.drawable.bg_button_s5;
                color = R.color.gu_skin_color_000;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 5:
                resBG = R.drawable.bg_button_s6;
                color = R.color.gamer_color_c309;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 6:
                resBG = R.drawable.bg_button_s7;
                color = R.color.gamer_color_c309;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 7:
                resBG = R.drawable.bg_button_s8;
                color = R.color.gamer_color_c303;
                break;
            // Styles 8 and 10 share one look.
            case 8:
            case 10:
                resBG = R.drawable.bg_button_s9;
                color = R.color.gamer_color_c309;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 9:
                resBG = R.drawable.bg_button_s11;
                color = R.color.gamer_color_c309;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            // Style 11 reuses style 5's background and color but keeps size 12.
            case 11:
                resBG = R.drawable.bg_button_s6;
                color = R.color.gamer_color_c309;
                break;
            case 12:
                resBG = R.drawable.bg_button_s12;
                color = R.color.gu_skin_color_000;
                break;
            // Style 13 uses style 0's background and color with size 12 instead of 14.
            case 13:
                resBG = R.drawable.bg_button_s1;
                color = R.color.gu_skin_color_000;
                break;
            // Style 14 changes only the background, so the text keeps c305 at size 12.
            case 14:
                resBG = R.drawable.bg_cf4f4f4_r15;
                break;
            case 15:
                resBG = R.drawable.bg_button_s15;
                color = R.color.gamer_color_c302;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 16:
                resBG = R.drawable.bg_button_s12_light_grey;
                color = R.color.gu_skin_color_000;
                break;
            case 17:
                resBG = R.drawable.bg_button_white;
                color = R.color.gu_skin_color_000;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            // Style 18 keeps the white starting background and changes only the color and size.
            case 18:
                color = R.color.gu_skin_color_000;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            case 19:
                resBG = R.drawable.bg_button_s13;
                color = R.color.gu_skin_color_000;
                break;
            // Style 20 keeps the white background and color c305 and raises only the size.
            case 20:
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            // Style 21 is the only one that uses the extra-small size 10, with white text.
            case 21:
                resBG = R.drawable.bg_button_s16;
                color = R.color.colorWhite;
                textSizeRes = R.dimen.gamer_text_size_xs_10;
                break;
            case 22:
                resBG = R.drawable.bg_button_r6;
                color = R.color.gamer_color_c309;
                textSizeRes = R.dimen.gamer_text_size_m_14;
                break;
            default:
                resBG = 0;
                color = 0;
                break;
        }
        // The three chosen values are applied together with centered gravity, replacing whatever
        // look the button had before.
        setBackground(ContextCompat.getDrawable(context, resBG));
        setTextColor(ThemeUtils.getColorCompat(context, color));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        setGravity(Gravity.CENTER);
    }

}

/*
 * Static builders for small label views: bordered tags themed by a style bit mask, filled tags
 * with rounded backgrounds, and plain TextViews with drawable backgrounds and margin params. Each
 * call returns a new view that is not attached to any parent. Sizes are converted from dp to
 * pixels with DP2PX, and text sizes are given in dip or in px depending on the method.
 */
package com.tencent.mirora.widget;

import static com.tencent.gamematrix.gubase.util.util.DisplayUtil.DP2PX;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.BackgroundTextView;
import com.tencent.gamermm.ui.widget.tag.BorderTextView;

public class UfoTagFactory {

    /**
     * The style argument is a bit mask: bit 0 chooses SMALL over NORMAL, and 0x10 chooses LIGHT
     * over DARK. STYLE_DEFAULT means normal and dark.
     */
    public static final int NORMAL = 0;
    public static final int SMALL = 1;
    public static final int LIGHT = 0x10;
    public static final int DARK = 0x00;
    public static final int STYLE_DEFAULT = 0x0;

    /**
     * Example: style SMALL|LIGHT = 0x11 gives density 1 and theme 0x10, so the tag gets c00 border
     * and text, 10 dip text and no added padding.
     */
    public static BorderTextView createTag(Context ctx, int style, String text) {

        // Masking ignores every other bit of style, so only these two bits change the result.
        int density = style & SMALL;
        int theme = style & LIGHT;

        int c00 = ContextCompat.getColor(ctx, R.color.gamer_color_c00);
        int c09 = ContextCompat.getColor(ctx, R.color.gamer_color_c09);

        int borderWidth = DP2PX(0.5f);
        int vp = DP2PX(1);
        int cr = DP2PX(2);
        int hp = DP2PX(3);

        int lMargin = DP2PX(4);


        BorderTextView btn = new BorderTextView(ctx);
        btn.setBorderColor((theme == LIGHT) ? c00 : c09);
        btn.setBorderWidth(borderWidth);
        btn.setCornerRadius(cr);
        btn.setTextColor((theme == LIGHT) ? c00 : c09);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (density == SMALL) ? 10 : 12);
        btn.setText(text);
        // Small tags keep the view's own padding instead of the 3 dp by 1 dp padding.
        if (density == NORMAL) {
            btn.setPadding(hp, vp, hp, vp);
        }
        return btn;
    }

    /**
     * 圆角背景标签，文字大小 10 dp，水平内边距 3 dp。
     *
     * @param ctx  context
     * @param text 文字
     * @return 标签 view
     */
    public static BackgroundTextView createBackgroundTag(Context ctx, String text) {
        // This variant sets no text or background color; only the text, 10 dip size, corner radius
        // and horizontal padding are set.
        int hp = DP2PX(3); //水平内边距
        int cr = DP2PX(3); //圆角
        BackgroundTextView ufoTag = new BackgroundTextView(ctx);
        ufoTag.setText(text);
        ufoTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        ufoTag.setCornerRadius(cr);
        ufoTag.setPadding(hp, 0, hp, 0);
        return ufoTag;
    }

    /**
     * text size 单位为 px
     */
    public static BackgroundTextView createBackgroundTag(Context ctx, String text, int textSize, int textColorId, int bgColorId) {
        int hp = DP2PX(3); //水平内边距
        int cr = DP2PX(3); //圆角；

        BackgroundTextView ufoTag = new BackgroundTextView(ctx);
        ufoTag.setText(text);
        // textSize is applied as raw pixels, unlike the dip sizes used elsewhere. textColorId and
        // bgColorId are color resource ids resolved through ContextCompat.
        ufoTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ufoTag.setCornerRadius(cr);
        ufoTag.setPadding(hp, 0, hp, 0);
        ufoTag.setTextColor(ContextCompat.getColor(ctx, textColorId));
        ufoTag.setBackgroundColor(ContextCompat.getColor(ctx, bgColorId));

        return ufoTag;
    }

    public static BackgroundTextView createGameDetailTag(Context ctx, String text) {

        int hp = DP2PX(3); //水平内边距
        int cr = DP2PX(3); //圆角；
        // Same layout as the two-argument background tag, plus a fixed background color resource.
        int bgColor = ContextCompat.getColor(ctx, R.color.gamer_color_c336);

        BackgroundTextView ufoTag = new BackgroundTextView(ctx);
        ufoTag.setText(text);
        ufoTag.setBackgroundColor(bgColor);
        ufoTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        ufoTag.setCornerRadius(cr);
        ufoTag.setPadding(hp, 0, hp, 0);
        return ufoTag;
    }

    public static TextView createSearchBorderTag(Context context, String text) {
        // The tag gets a drawable background, 10 dp horizontal and 7 dp vertical padding, a right
        // margin equal to the vertical padding, and a 13 dp bottom margin.
        int textColor = ContextCompat.getColor(context, R.color.gamer_color_c211);
        int bottomMargin = DP2PX(13);
        int hp = DP2PX(10);
        int vp = DP2PX(7);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_hot_search));
        tv.setPadding(hp, vp, hp, vp);
        tv.setTextColor(textColor);
        // A view that has not been added to a parent has no layout params, so this fallback builds
        // WRAP_CONTENT ones. Passing other params to addView replaces these margins.
        MarginLayoutParams lp = (MarginLayoutParams) tv.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.rightMargin = vp;
        lp.bottomMargin = bottomMargin;
        tv.setLayoutParams(lp);

        return tv;
    }

    public static TextView createRoundBorderTag(Context context, String text) {
        int textColor = ContextCompat.getColor(context, R.color.gamer_color_c212);
        int marginRight = DP2PX(4);
        // The same 4 dp value is used as horizontal padding below and as the right margin, so the
        // text is inset 4 dp and the next tag sits 4 dp to the right.
        int horizontalMargin = marginRight;

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_c212_w0_5_r2));
        tv.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        tv.setTextColor(textColor);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        MarginLayoutParams lp = (MarginLayoutParams) tv.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.rightMargin = marginRight;
        lp.bottomMargin = 0;
        tv.setLayoutParams(lp);

        return tv;
    }

    public static BackgroundTextView createRoundTextTag(Context context, String text) {
        int textColor = ContextCompat.getColor(context, R.color.gamer_color_c119);
        int horizontalPadding = DP2PX(3);

        BackgroundTextView ufoTag = new BackgroundTextView(context);
        ufoTag.setText(text);
        // 10 dp is converted to whole pixels and set in px, which matches 10 dip apart from DP2PX
        // rounding.
        ufoTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DP2PX(10));
        ufoTag.setCornerRadius(DP2PX(3));
        ufoTag.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        ufoTag.setTextColor(textColor);
        ufoTag.setBackgroundColor(ContextCompat.getColor(context, R.color.gamer_color_c118));

        return ufoTag;
    }

    /**
     * Borderless tag whose only padding is 3 dp on the right, which separates consecutive tags;
     * textColorId is a color resource id.
     */
    public static TextView createTagWithoutBorder(Context context, int textColorId, String text) {
        int textColor = ContextCompat.getColor(context, textColorId);
        int mR = DP2PX(3);

        TextView tv = new TextView(context);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setText(text);
        tv.setPadding(0, 0, mR, 0);
        return tv;
    }

}

/*
 * Builds a bold TextView tag with a drawable background, 10dp text and 4dp horizontal padding and
 * margins. Chained setters adjust it before build is called, and each build call creates a new
 * view from the current settings.
 */
package com.tencent.gamermm.ui.widget.tag;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class RoundBorderBuilder implements TagBuilder {

    private Context context;
    private String content;

    /**
     * Text size is in pixels and is applied with COMPLEX_UNIT_PX.
     */
    private int textSize = DisplayUtil.DP2PX(10);
    /**
     * A colour resource id that is resolved against the context in build.
     */
    private int textColor = R.color.gamer_color_c212;
    private int backgroundDrawable = R.drawable.bg_c212_w0_5_r2;

    public RoundBorderBuilder(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public RoundBorderBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public RoundBorderBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public RoundBorderBuilder setBackgroundColor(int backgroundColor) {
        // The value is stored as the background drawable resource id, so it has to name a drawable
        // rather than a colour.
        this.backgroundDrawable = backgroundColor;
        return this;
    }

    @Override
    public View build() {
        int margin = DisplayUtil.DP2PX(4);
        int padding = DisplayUtil.DP2PX(4);
        TextView tv = new TextView(context);
        tv.setText(content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setBackground(ContextCompat.getDrawable(context, backgroundDrawable));
        tv.setPadding(padding, 0, padding, 0);
        tv.setTextColor(ContextCompat.getColor(context, textColor));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // A freshly created TextView has no layout params yet, so this branch supplies
        // wrap-content params to carry the margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = margin;
        // Only horizontal margins are set, 4dp on each side.
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = 0;

        tv.setLayoutParams(layoutParams);
        return tv;
    }
}

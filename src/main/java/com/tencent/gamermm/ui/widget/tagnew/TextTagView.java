/*
 * Builder that collects tag text and styling and turns them into a BackgroundTextView. Every
 * setter returns this so calls can chain, and each build call creates a new view from the current
 * values.
 */
package com.tencent.gamermm.ui.widget.tagnew;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.tag.TagBuilder;

public class TextTagView implements TagBuilder {
    private Context context;
    private String content;
    /**
     * Text size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private int textSize = DisplayUtil.DP2PX(10.f);
    /**
     * Both colour fields hold colour resource IDs, not colour values; build resolves them through
     * ContextCompat.
     */
    private int textColor = R.color.gamer_color_c119;
    private int backgroundColor = R.color.gamer_color_c118;
    private int cornerRadius = DisplayUtil.DP2PX(3.f);


    public TextTagView(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public TextTagView setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextTagView setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextTagView setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextTagView setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    @Override
    public View build() {
        int padding = DisplayUtil.DP2PX(6.5f);
        BackgroundTextView tagTextView = new BackgroundTextView(context);
        tagTextView.setText(content);
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tagTextView.setCornerRadius(cornerRadius);
        // Side padding of 6.5dp keeps the text clear of the 6dp slant of the outline drawn by
        // BackgroundTextView.
        tagTextView.setPadding(padding, DisplayUtil.DP2PX(1.5f), padding, DisplayUtil.DP2PX(0.5f));
        tagTextView.setTextColor(ContextCompat.getColor(context, textColor));
        tagTextView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        return tagTextView;
    }
}

/*
 * Builds a BackgroundTextView tag with a rounded filled background. Chained setters for size,
 * colours and corner radius adjust it before build is called.
 */
package com.tencent.gamermm.ui.widget.tag;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class TextTagBuilder implements TagBuilder {

    private Context context;
    private String content;

    /**
     * The text size and corner radius are pixel values; their defaults are 10dp and 3dp converted
     * to pixels.
     */
    private int textSize = DisplayUtil.DP2PX(10);
    /**
     * Colour resource ids that are resolved against the context only when build runs.
     */
    private int textColor = R.color.gamer_color_c119;
    private int backgroundColor = R.color.gamer_color_c118;
    private int cornerRadius = DisplayUtil.DP2PX(3);

    public TextTagBuilder(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public TextTagBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextTagBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextTagBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextTagBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    @Override
    public View build() {
        int padding = DisplayUtil.DP2PX(3);
        BackgroundTextView tagView = new BackgroundTextView(context);
        tagView.setText(content);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tagView.setCornerRadius(cornerRadius);
        // 3dp of horizontal padding on the container keeps the centred text away from the rounded
        // edges, and no vertical padding is added.
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setTextColor(ContextCompat.getColor(context, textColor));
        tagView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        return tagView;
    }
}

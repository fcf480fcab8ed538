/*
 * Draws subtitle text with a faint dark outline by pairing itself with a second TextView, never
 * added to a parent, whose paint strokes the glyphs. Each update method sets a property on both
 * views. Measure, layout and draw are forwarded so the outline view gets the same bounds and is
 * painted beneath the filled text. Callers must use the update methods rather than the plain
 * setters, or the two views drift apart.
 */
package com.tencent.qqlive.tvkplayer.subtitle2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SubtitleTextView extends AppCompatTextView {

    private TextView outlineView = null;

    public SubtitleTextView(Context context) {
        super(context);

        // Every override checks for null, since outlineView is assigned only after super(context)
        // returns.
        outlineView = new TextView(context);
        applyOutlineStyle();
    }

    public void updateGravity(int gravity) {
        // 描边由另一个 TextView 实现，属性需同时设置到两者；
        if (outlineView != null) {
            outlineView.setGravity(gravity);
        }
        super.setGravity(gravity);
    }

    public void updateLines(int lines) {
        if (outlineView != null) {
            outlineView.setLines(lines);
        }
        super.setLines(lines);
    }

    public void updateLineSpacing(int add, int mult) {
        if (outlineView != null) {
            outlineView.setLineSpacing(add, mult);
        }
        super.setLineSpacing(add, mult);
    }

    public void updateTextSize(int unit, float size) {
        if (outlineView != null) {
            outlineView.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    /**
     * A stroke width of 1 with STROKE style makes the outline view draw only glyph edges. Alpha
     * 0.5 and black give the soft dark edge, and gravity is copied from this view as it stands at
     * the time of the call.
     */
    public void applyOutlineStyle() {

        // Outline
        if (outlineView != null) {
            TextPaint paint = outlineView.getPaint();
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            outlineView.setAlpha(0.5f);
            outlineView.setTextColor(Color.BLACK);
            outlineView.setGravity(getGravity());
        }
    }

    public void updateEllipsize(TextUtils.TruncateAt where) {
        if (outlineView != null) {
            outlineView.setEllipsize(where);
        }
        super.setEllipsize(where);
    }

    public void updateText(CharSequence text) {
        if (outlineView != null) {
            outlineView.setText(text);
        }
        super.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (outlineView != null) {
            outlineView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (outlineView != null) {
            outlineView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineView != null) {
            // The outline is drawn first, so the filled text from super.onDraw lands on top of it.
            outlineView.draw(canvas);
        }
        super.onDraw(canvas);
    }
}

package com.tencent.gamermm.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn at a fixed size and a fixed vertical offset instead of the text baseline.
 */
public class ResizeImageSpan extends ImageSpan {

    public int mVerticalOffset;

    public ResizeImageSpan(Drawable drawable, int width, int height, int verticalOffset) {
        super(drawable, ALIGN_BOTTOM);
        // Bounds are set once here, so the drawable's own size is ignored.
        drawable.setBounds(0, 0, width, height);

        mVerticalOffset = verticalOffset;
    }

    /**
     * @param canvas   the canvas
     * @param text     the text to be marked up. One ImageSpan is treated like a
     *                 one-character string.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // The offset is from the line's top, not from its baseline, so y
        // and bottom are unused.
        canvas.translate(x, top + mVerticalOffset);
        b.draw(canvas);
        canvas.restore();
    }
}

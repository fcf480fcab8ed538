/*
 * Draws a span's characters in its own text size and color in place of the normal text. Width is
 * measured with the same resized paint, so layout reserves exactly the drawn width. The baseline
 * is shifted so the text's vertical middle meets the middle of the line, whatever the size
 * difference.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以指定字号和颜色绘制文本, 并在行内垂直居中
 */
public class TextSizeSpan extends ReplacementSpan {

    public int color = Color.WHITE;
    public float textSize;

    public TextSizeSpan(float textSize, int color) {
        this.textSize = textSize;
        this.color = color;
    }

    public final TextPaint createTextPaint(Paint init) {
        TextPaint textPaint = new TextPaint(init);
        textPaint.setTextSize(textSize);

        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence currentText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        textPaint.setColor(color);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Moves the baseline by the gap between the text middle and the line middle. Example:
        // y=100, ascent=-20, descent=5 gives a text middle of (105+80)/2=92. top=70 and bottom=110
        // give a line middle of 90, so transY=100-2=98.
        int transY = y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2);
        canvas.drawText(currentText.toString(), x, transY, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence currentText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        // fm is left untouched, so the line height comes from the surrounding text and not from
        // textSize.
        return (int) textPaint.measureText(currentText.toString());
    }
}

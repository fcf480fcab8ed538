/*
 * Image span that centres its drawable on the middle of the text, between ascent and descent,
 * rather than sitting it on the baseline. Width still comes from ImageSpan.
 */
package app.ui.list2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 图片中心与文字中心对齐
        int transY = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom / 2;
        canvas.save();
        // Example: y=100, ascent=-20, descent=5, drawable bottom 20. The text middle is
        // (105+80)/2=92, so transY=92-10=82.
        canvas.translate(x, transY);
        d.draw(canvas);
        // Restores the canvas so the translation does not shift later drawing.
        canvas.restore();
    }
}

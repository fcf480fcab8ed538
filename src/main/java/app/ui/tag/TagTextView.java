/*
 * Draws a slanted, parallelogram-shaped outline around one centered, single-line label. init sets
 * text size and colors, optionally from styled attributes, and prepares a thin stroke paint whose
 * path corners are rounded. onSizeChanged records the view size in bounds, and onDraw rebuilds the
 * outline path from bounds, tipWidth and edgeInset on every draw.
 */
package app.ui.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;

public class TagTextView extends FrameLayout {

    /**
     * Horizontal slant offset, set to 6dp in init. The top edge starts this far from the left, and
     * the bottom edge ends this far left of the top's right end.
     */
    public float tipWidth = 0;
    /**
     * Inset of 1dp that keeps the stroked outline inside the view's edges.
     */
    public float edgeInset = 0;
    public TextView label;
    public RectF bounds;
    public Path outline;
    public float cornerRadius;
    /**
     * Stroke paint for the outline, 0.5dp wide, with rounded path corners.
     */
    public Paint bgPaint;

    public TagTextView(Context context) {
        super(context);
        init(context, null);
    }

    public final void init(Context context, AttributeSet attrs) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF(0, 0, getWidth(), getHeight());

        outline = new Path();
        float textSize = DisplayUtil.DP2PX(10);
        int bgColor = ContextCompat.getColor(context, R.color.gu_skin_color_000);
        int textColor = ContextCompat.getColor(context, R.color.gu_skin_color_000);
        if (attrs != null) {
            // Reads the BackgroundTextView attribute set with the same indexes: 0 for corner
            // radius, 1 for outline color, 3 for text color and 4 for text size.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.BackgroundTextView);
            textSize = a.getDimension(4, textSize);
            bgColor = a.getColor(1, bgColor);
            textColor = a.getColor(3, textColor);
            cornerRadius = a.getDimension(0, 0);
            a.recycle();
        }
        tipWidth = DisplayUtil.dip2px(context, 6);
        edgeInset = DisplayUtil.dip2px(context, 1);
        bgPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.5f));
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        // When the path is stroked, each of its corners is rounded with a 2dp radius, softening
        // the parallelogram's points.
        CornerPathEffect pathEffect = new CornerPathEffect(DisplayUtil.dip2px(context, 2f));
        bgPaint.setPathEffect(pathEffect);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setTextColor(textColor);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setSingleLine();
        // Drops the font's extra top and bottom padding so the label height follows the glyphs
        // closely inside the thin outline.
        label.setIncludeFontPadding(false);

        LayoutParams labelLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        labelLp.gravity = Gravity.CENTER;
        addView(label, labelLp);

        setWillNotDraw(false);
    }

    public void setTextColor(@ColorInt int color) {
        label.setTextColor(color);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setMaxLines(int maxLines) {
        label.setMaxLines(maxLines);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Recolors the outline stroke, not a background drawable; the change shows at the next draw.
     */
    @Override
    public void setBackgroundColor(int color) {
        bgPaint.setColor(color);
    }

    public void setTextSize(int unit, float textSize) {
        label.setTextSize(unit, textSize);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        label.setEllipsize(ellipsize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reused across draws, and reset clears the previous outline so shapes from
        // earlier sizes do not pile up.
        outline.reset();
        // The four points are traced clockwise. If tipWidth is 12, edgeInset is 2 and the view is
        // 100x40, the path runs from (12,3) to (98,3), then to (86,39), then to (2,39), and closes
        // back to the start.
        outline.moveTo(tipWidth, edgeInset + edgeInset / 2);
        outline.lineTo(bounds.width() - edgeInset, edgeInset + edgeInset / 2);
        outline.lineTo(bounds.width() - edgeInset - tipWidth,
                bounds.height() - (edgeInset / 2));
        outline.lineTo(edgeInset, bounds.height() - (edgeInset / 2));
        outline.close();
        canvas.drawPath(outline, bgPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.right = w;
        bounds.bottom = h;
    }
}

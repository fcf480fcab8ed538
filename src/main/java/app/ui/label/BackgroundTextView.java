/*
 * Draws a filled rounded rectangle behind one centered TextView. The constructor runs init, which
 * builds the fill paint and the label from defaults or, when attrs are given, from styled
 * attributes. The public setters then forward to the label or the paint. onSizeChanged keeps
 * bounds equal to the view size, and onDraw fills bounds with bgPaint before the framework draws
 * the child label on top.
 */
package app.ui.label;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import app.core.StyleableAttrs;

public class BackgroundTextView extends FrameLayout {
    public TextView label;
    public Paint bgPaint;
    /**
     * Rectangle that onDraw fills. It starts at zero size because getWidth and getHeight are 0
     * during construction, and only onSizeChanged sets its right and bottom.
     */
    public RectF bounds;
    /**
     * Used as both the x and y radius of the fill; it stays 0 unless attribute index 0 or
     * setCornerRadius sets it.
     */
    public float cornerRadius;

    public BackgroundTextView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Attribute indexes read here are 0 for corner radius, 1 for background color, 3 for text
     * color and 4 for text size in px; each falls back to the default set just above when absent.
     */
    public final void init(Context context, AttributeSet attrs) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF(0, 0, getWidth(), getHeight());
        float textSize = DisplayUtil.DP2PX(12);
        int bgColor = ContextCompat.getColor(context, R.color.gamer_color_c118);
        int textColor = ContextCompat.getColor(context, R.color.gamer_color_c119);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.BackgroundTextView);
            textSize = a.getDimension(4, textSize);
            bgColor = a.getColor(1, bgColor);
            textColor = a.getColor(3, textColor);
            cornerRadius = a.getDimension(0, 0);
            // The TypedArray must not be read after recycle, so every value is copied out before
            // this call.
            a.recycle();
        }
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setTextColor(textColor);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // With single line and END ellipsizing, text too long for the width ends in an ellipsis
        // instead of wrapping to a second line.
        label.setSingleLine();

        LayoutParams labelLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        labelLp.gravity = Gravity.CENTER;
        addView(label, labelLp);

        // A ViewGroup skips onDraw by default, so without this call the rounded fill would never
        // be painted.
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
     * Recolors the fill paint instead of setting a background drawable, so the color appears
     * inside the rounded shape when the view next draws.
     */
    @Override
    public void setBackgroundColor(int color) {
        bgPaint.setColor(color);
    }

    /**
     * Reuses the current layout params when present, which must then be MarginLayoutParams or the
     * cast throws ClassCastException. With no params yet, new WRAP_CONTENT params are created to
     * carry the margins.
     */
    public void setMargins(
            @Px int leftMargin, @Px int topMargin,
            @Px int rightMargin, @Px int bottomMargin
    ) {
        MarginLayoutParams lp;
        ViewGroup.LayoutParams dlp = getLayoutParams();
        if (dlp == null) {
            lp = new MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } else {
            lp = (MarginLayoutParams) dlp;
        }
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        lp.rightMargin = rightMargin;
        lp.bottomMargin = bottomMargin;
        setLayoutParams(lp);
    }

    public void setTextSize(int unit, float textSize) {
        label.setTextSize(unit, textSize);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        label.setEllipsize(ellipsize);
    }

    /**
     * Runs before the children are drawn, so the label text is painted over the filled shape.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
    }

    /**
     * Left and top stay 0, so bounds spans the whole view; for example, a 120x40 view fills (0,0)
     * to (120,40).
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.right = w;
        bounds.bottom = h;
    }
}

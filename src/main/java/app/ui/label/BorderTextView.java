/*
 * Strokes a rounded-rectangle border around one centered TextView. init sets defaults for text
 * size, border width and color, text color and text, and overrides them from styled attributes
 * when attrs are given. It then builds the stroke paint and the label and adds fixed padding.
 * onSizeChanged keeps bounds equal to the view size, and onDraw outlines bounds with borderPaint
 * before the child label is drawn over it.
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

public class BorderTextView extends FrameLayout {
    public TextView label;
    public Paint borderPaint;
    /**
     * Rectangle that onDraw outlines. It is zero-sized until onSizeChanged sets its right and
     * bottom, because the view has no size during construction.
     */
    public RectF bounds;
    public float cornerRadius;

    public BorderTextView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Attribute indexes read here are 0 for corner radius, 1 for border color, 2 for text, 3 for
     * text color, 4 for text size and 5 for border width, with dimensions in px.
     */
    public final void init(Context context, AttributeSet attrs) {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF(0, 0, getWidth(), getHeight());
        float textSize = DisplayUtil.DP2PX(12);
        float borderWidth = DisplayUtil.DP2PX(1);
        int borderColor = ContextCompat.getColor(context, R.color.gamer_color_c09);
        // The text color starts equal to the border color, so without attributes the label and the
        // border share the c09 color.
        int textColor = borderColor;
        String text = "";

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.BorderTextView);
            textSize = a.getDimension(4, textSize);
            borderWidth = a.getDimension(5, borderWidth);
            borderColor = a.getColor(1, borderColor);
            textColor = a.getColor(3, textColor);
            // getString returns null when attribute 2 is absent; the isEmpty check below turns
            // that into an empty string, so setText always gets a non-null value.
            text = a.getString(2);
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            cornerRadius = a.getDimension(0, 0);
            a.recycle();
        }

        // STROKE draws only the edge of bounds, with the stroke width centered on that edge.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setTextColor(textColor);
        label.setText(text);

        LayoutParams labelLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        labelLp.gravity = Gravity.CENTER;
        addView(label, labelLp);

        int px2 = DisplayUtil.DP2PX(2);
        // Padding is 2dp horizontally and half of that vertically by integer division. If DP2PX(2)
        // returns 5, the left and right get 5 and the top and bottom get 2.
        setPadding(px2, px2 / 2, px2, px2 / 2);
        // A ViewGroup skips onDraw by default, and the border is painted only in onDraw.
        setWillNotDraw(false);
    }

    public void setTextColor(@ColorInt int color) {
        label.setTextColor(color);
    }

    /**
     * Changes only the stroke color; the label color is set separately by setTextColor.
     */
    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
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
     * Width in px, applied to the stroke at the next draw.
     */
    public void setBorderWidth(float borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Existing layout params must be MarginLayoutParams or the cast throws ClassCastException.
     * With none, new WRAP_CONTENT params are created to carry the margins.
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
     * Runs before the children are drawn, so the border sits under the label.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
    }

    /**
     * Left and top stay 0, so for a 90x30 view the border follows the rectangle from (0,0) to
     * (90,30).
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.right = w;
        bounds.bottom = h;
    }
}

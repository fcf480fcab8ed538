/*
 * A FrameLayout that strokes a rounded-rectangle outline around its area and centres one TextView
 * inside it as a bordered text tag. Each constructor calls init, which merges defaults with
 * optional XML attributes, configures the stroke paint, adds the child and applies a small
 * padding. onSizeChanged keeps the outline rectangle matching the view size, and onDraw strokes
 * it. The setters change either the child's text settings or the paint and radius read on the next
 * draw.
 */
package com.tencent.gamermm.ui.widget.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

public class BorderTextView extends FrameLayout {

    /**
     * Outline bounds, anchored at the origin; onSizeChanged updates right and bottom.
     */
    private RectF mRect;

    private Paint mBorderPaint;
    /**
     * Corner radius in pixels, zero unless it comes from XML or from setCornerRadius.
     */
    private float mCornerRadius;

    private TextView mTextView;

    public BorderTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BorderTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BorderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BorderTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The view has no size yet at construction, so the rectangle starts empty; onSizeChanged
        // fills in the real width and height.
        mRect = new RectF(0, 0, getWidth(), getHeight());

        float fontSize = DisplayUtil.DP2PX(12);
        float borderWidth = DisplayUtil.DP2PX(1);
        int borderColor = ContextCompat.getColor(context, R.color.gamer_color_c09);
        // The text defaults to the border colour, so an unstyled tag has a matching outline and
        // label.
        int textColor = borderColor;
        String tagText = "";
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
            // styleable indices: 0 corner radius, 1 border color, 2 text, 3 text color, 4 text size, 5 border width
            fontSize = attr.getDimension(4, fontSize);
            borderWidth = attr.getDimension(5, borderWidth);
            borderColor = attr.getColor(1, borderColor);
            textColor = attr.getColor(3, textColor);
            // getString returns null when the attribute is absent, and the check below turns null
            // or empty into an empty string before setText.
            tagText = attr.getString(2);
            if (TextUtils.isEmpty(tagText)) {
                tagText = "";
            }
            mCornerRadius = attr.getDimension(0, 0);
            attr.recycle();
        }
        // Border width is in pixels, 1dp by default. STROKE style paints only the outline and
        // leaves the inside transparent.
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        mTextView.setTextColor(textColor);
        mTextView.setText(tagText);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mTextView, layoutParams);

        // The padding is half as large above and below as at the sides. If DP2PX returns 6 at
        // density 3, the sides get 6px and the top and bottom 3px, which insets the centred child
        // inside the outline.
        int padding = DisplayUtil.DP2PX(2);
        setPadding(padding, padding / 2, padding, padding / 2);
        // This flag is cleared so that FrameLayout calls onDraw and the outline gets painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is stroked before the child is dispatched, so the text is painted over it.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.right = w;
        mRect.bottom = h;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setMaxLines(int maxLines) {
        mTextView.setMaxLines(maxLines);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTextView.setEllipsize(where);
    }

    public void setTextColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    public void setBorderWidth(float borderWidth) {
        // This paint setter and the next only change the paint; the new value shows up the next
        // time onDraw runs.
        mBorderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(@ColorInt int borderColor) {
        mBorderPaint.setColor(borderColor);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        // Existing params are reused and must be MarginLayoutParams. When none are attached,
        // wrap-content params are created to carry the margins.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }
}

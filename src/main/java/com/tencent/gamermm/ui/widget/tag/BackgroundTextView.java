/*
 * A FrameLayout that paints a filled rounded rectangle across its whole area and centres one
 * single-line, end-ellipsized TextView on top of it. Every constructor routes into init, which
 * reads defaults and optional XML attributes, sets up the fill paint and adds the child. The
 * drawing rectangle is sized in onSizeChanged and painted in onDraw. The setters either forward
 * text settings to the child or change the paint and radius that are read at draw time.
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

public class BackgroundTextView extends FrameLayout {

    /**
     * Draw bounds, anchored at the origin; onSizeChanged keeps right and bottom equal to the view
     * size.
     */
    private RectF mRect;

    private Paint mBackgroundPaint;
    /**
     * Corner radius in pixels, used for both axes; it stays zero when no attribute is given, which
     * draws square corners.
     */
    private float mCornerRadius;

    private TextView mTextView;

    public BackgroundTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BackgroundTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BackgroundTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BackgroundTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The view is not measured yet at construction, so getWidth and getHeight return 0 and the
        // rectangle stays empty until onSizeChanged runs.
        mRect = new RectF(0, 0, getWidth(), getHeight());

        // These defaults apply when attrs is null or leaves an attribute out: 12dp text, the c118
        // fill and c119 text.
        float fontSize = DisplayUtil.DP2PX(12);
        int backgroundColor = ContextCompat.getColor(context, R.color.gamer_color_c118);
        int textColor = ContextCompat.getColor(context, R.color.gamer_color_c119);
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.BackgroundTextView);
            // styleable indices: 0 corner radius, 1 background color, 3 text color, 4 text size
            fontSize = attr.getDimension(4, fontSize);
            backgroundColor = attr.getColor(1, backgroundColor);
            textColor = attr.getColor(3, textColor);
            mCornerRadius = attr.getDimension(0, 0);
            // The TypedArray is recycled as soon as every value has been read from it.
            attr.recycle();
        }

        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(backgroundColor);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        mTextView.setTextColor(textColor);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mTextView, layoutParams);

        // FrameLayout skips onDraw by default, so this flag is cleared to let the rounded
        // background be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs before the children are dispatched, so the child TextView is painted over the
        // filled shape.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBackgroundPaint);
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

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Overrides the View method so the colour goes only to the fill paint; super is not
        // called, so the view's own background is left as it was.
        mBackgroundPaint.setColor(backgroundColor);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        // The layout params already attached are reused when present, and the cast requires them
        // to be MarginLayoutParams. With none attached, new wrap-content params are created so the
        // margins can still be stored.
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

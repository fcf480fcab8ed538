/*
 * A FrameLayout that centres one single-line, end-ellipsized TextView and draws a thin stroked
 * four-sided outline around it. The outline is slanted: its top edge is pushed right and its
 * bottom edge left. Styling comes from XML attributes in init and from the public setters. Text
 * settings go to the inner TextView, while setBackgroundColor recolours the outline paint.
 * onSizeChanged keeps mRect matched to the view size, and onDraw rebuilds the outline path from
 * mRect on every draw.
 */
package com.tencent.gamermm.ui.widget.tagnew;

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

/**
 * 带有背景,且背景为多边形的TextView.
 */
public class BackgroundTextView extends FrameLayout {

    /**
     * Horizontal slant of the outline, set to 6dp in init: the top-left corner sits this far right
     * of the bottom-left one, and the bottom-right this far left of the top-right one.
     */
    private float sidePadding = 0;
    /**
     * Inset that keeps the outline stroke within the view bounds; set to 1dp in init.
     */
    private float drawPadding = 0;
    private Paint mBackgroundPaint;
    private TextView mTextView;
    /**
     * Only right and bottom are updated, so with left and top at 0, width() and height() equal the
     * view size.
     */
    private RectF mRect;
    private float mCornerRadius;


    public BackgroundTextView(Context context) {
        super(context);
        init(context, null);
    }

    public BackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BackgroundTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // getWidth and getHeight are still 0 during construction, so the rect starts empty and
        // gets its real size in onSizeChanged.
        mRect = new RectF(0, 0, getWidth(), getHeight());

        float textSize = DisplayUtil.DP2PX(10.f);
        int textColorId = ContextCompat.getColor(context, R.color.gu_skin_color_000);
        int backgroundColorId = ContextCompat.getColor(context, R.color.gu_skin_color_000);

        if (attrs != null) {
            // Attributes are read by raw index into the styleable array; an unset attribute keeps
            // the default computed above.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundTextView);
            textSize = typedArray.getDimension(4, textSize);
            textColorId = typedArray.getColor(1, textColorId);
            backgroundColorId = typedArray.getColor(3, backgroundColorId);
            mCornerRadius = typedArray.getDimension(0, 0F);
            typedArray.recycle();
        }
        sidePadding = DisplayUtil.dip2px(context, 6);
        drawPadding = DisplayUtil.dip2px(context, 1);
        // 设置画笔参数
        mBackgroundPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.5f));
        mBackgroundPaint.setColor(textColorId);
        // STROKE paints only the outline and leaves the inside transparent; the CornerPathEffect
        // below rounds every corner of the path by 2dp.
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect effect = new CornerPathEffect(DisplayUtil.dip2px(context, 2));
        mBackgroundPaint.setPathEffect(effect);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(backgroundColorId);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setSingleLine();
        mTextView.setIncludeFontPadding(false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mTextView, layoutParams);
        // ViewGroups skip onDraw by default, and without this the outline would never be painted.
        setWillNotDraw(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the text sits over the outline. Example at
        // density 1 on a 100x20 view: sidePadding 6 and drawPadding 1 give the corners (6,1.5),
        // (99,1.5), (93,19.5), (1,19.5).
        Path path = new Path();
        path.moveTo(sidePadding, drawPadding + drawPadding / 2F);
        path.lineTo(mRect.width() - drawPadding, drawPadding + drawPadding / 2F);
        path.lineTo(mRect.width() - drawPadding - sidePadding, mRect.height() - drawPadding / 2F);
        path.lineTo(drawPadding, mRect.height() - drawPadding / 2F);
        path.close();
        canvas.drawPath(path, mBackgroundPaint);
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

    public void setMaxLines(int maxLineCount) {
        mTextView.setMaxLines(maxLineCount);
    }

    public void setEllipsize(TextUtils.TruncateAt style) {
        mTextView.setEllipsize(style);
    }

    public void setTextColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }


    public void setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Recolours the outline stroke instead of setting a view background; the new colour shows
        // on the next redraw.
        mBackgroundPaint.setColor(color);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        // The current layout params must be MarginLayoutParams or null, or the cast throws; with
        // none set, a new WRAP_CONTENT params object is used.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        setLayoutParams(layoutParams);
    }
}

/*
 * Draws a progress arc with a sweep-gradient stroke and a centered percentage label over a fixed
 * background image. The constructor reads colors, sizes and progress from XML attributes, and
 * later setters change them. The color and progress setters invalidate so onDraw repaints. onDraw
 * lays everything out in a square of side width, taken from the circleWidth attribute rather than
 * the measured view size. The gradient is cached and rebuilt only after a color setter clears it.
 */
package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.xfcg.biz.R;

public class CircleProgressView extends View {
    private final Context context;

    /**
     * Side in pixels of the square that the arc and label are laid out in. It defaults to 44dp and
     * is independent of the view's actual bounds.
     */
    private int width;

    private int ringColor;
    private int startColor;
    private int endColor;
    private int textColor;
    /**
     * Used only to inset the arc rectangle; the stroke itself is drawn at a fixed 3dp.
     */
    private int ringWidth = 5;
    private int textSize = 10;
    private int maxProgress = 100;
    /**
     * Progress in units of maxProgress. It is not clamped, so values above maxProgress sweep past
     * 360 degrees and show over 100%.
     */
    private int mCurrentProgress;

    private final Paint paint;
    /**
     * Both rectangles are reused on every draw, so onDraw allocates no new rects.
     */
    private final RectF arcRect = new RectF();
    private final Rect boundsRect = new Rect();
    private final Paint fillArcPaint;
    private SweepGradient sweepGradient;
    private ImageView mBgImage;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressView);
        width = (int) ta.getDimension(R.styleable.CircleProgressView_circleWidth, dip2px(44));
        // Color fields start at 0, fully transparent, so an absent attribute leaves that color
        // transparent.
        ringColor = ta.getColor(R.styleable.CircleProgressView_ringColor, ringColor);
        startColor = ta.getColor(R.styleable.CircleProgressView_startColor, startColor);
        endColor = ta.getColor(R.styleable.CircleProgressView_endColor, endColor);

        // The field initializers of 5 and 10 are always replaced here, by the attribute or by a
        // 10dp default.
        ringWidth = (int) ta.getDimension(R.styleable.CircleProgressView_ringWidth, dip2px(10));

        textSize = (int) ta.getDimension(R.styleable.CircleProgressView_textSize, dip2px(10));
        textColor = ta.getColor(R.styleable.CircleProgressView_textColor, textColor);


        mCurrentProgress = ta.getInt(R.styleable.CircleProgressView_currentProgress, mCurrentProgress);

        maxProgress = ta.getColor(R.styleable.CircleProgressView_maxProgress, maxProgress);
        ta.recycle();

        paint = new Paint();

        paint.setAntiAlias(true);

        // The background image is fixed in code and replaces any background given in XML.
        setBackgroundResource(R.mipmap.bg_download_circle_progress);

        fillArcPaint = new Paint();
        fillArcPaint.setAntiAlias(true);
    }

    public void setTextColor(int t) {
        this.textColor = t;
        invalidate();
    }

    public void setProgressColor(int s, int e, int r) {
        this.startColor = s;
        this.endColor = e;
        this.ringColor = r;
        sweepGradient = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param s 开始颜色
     * @param e 结束颜色
     */
    public void updateRingProgressColor(int s, int e) {
        // Updates when either color differs from the current one.
        if (startColor != s || endColor != e) {
            startColor = s;
            endColor = e;
            // The label color follows the end color, so the text matches the end of the arc.
            textColor = e;
            sweepGradient = null;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center of the square of side width, which is also the gradient's center.
        float x = (float) width / 2;
        float y = (float) width / 2;

        fillArcPaint.setStyle(Paint.Style.STROKE);
        fillArcPaint.setStrokeWidth(dip2px(3));
        fillArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Built lazily from the current colors. setProgressColor and updateRingProgressColor
        // reset it so the next draw rebuilds it.
        if (sweepGradient == null) {
            // Start, end, start with null positions spaces the colors evenly, so the sweep returns
            // to the start color at 0 degrees (3 o'clock) with no visible seam.
            sweepGradient = new SweepGradient(x, y, new int[]{startColor, endColor, startColor}, null);
        }
        fillArcPaint.setShader(sweepGradient);

        // 画弧形
        float f = ringWidth / 2f;
        // Insets by half ringWidth on each side. For width 132 and ringWidth 30, the rect spans 15
        // to 117.
        arcRect.set(f, f, width - f, width - f);
        // Float division. Progress 25 of 100 gives 90 degrees, drawn clockwise from 12 o'clock
        // (-90) to 3 o'clock.
        float sweepAngle = (float) mCurrentProgress * 360 / maxProgress;
        canvas.drawArc(arcRect, -90f, sweepAngle, false, fillArcPaint);
        //画文字
        String textContent = mCurrentProgress * 100 / maxProgress + "%";
        paint.setColor(textColor);
        paint.setTextSize(textSize);//设置文字字号
        paint.setStyle(Paint.Style.FILL);//设置实心
        //设置字体样式, 宋体
        paint.setTypeface(Typeface.SERIF);
        paint.setStrokeWidth(0f);
        paint.getTextBounds(textContent, 0, textContent.length(), boundsRect);//获取字体大小
        // The x position centers the text's bounds width. The baseline at (width + boundsHeight) /
        // 2 places the text block near the vertical middle. For width 100 and bounds of 30 by 12,
        // x is 35 and y is 56.
        canvas.drawText(textContent, (width - boundsRect.width()) / 2f, (width + boundsRect.height()) / 2f, paint);//绘制百分比文字
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Rounds to nearest by adding 0.5 before the cast; 44dp at density 2.75 gives 121.5, which
     * becomes 121.
     */
    private int dip2px(int dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // Redraws only when the value actually changes.
        if (mCurrentProgress != currentProgress) {
            mCurrentProgress = currentProgress;
            invalidate();
        }
    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

}

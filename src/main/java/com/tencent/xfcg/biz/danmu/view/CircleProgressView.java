/*
 * Draws a progress ring: a gradient arc that starts at 12 o'clock and sweeps in proportion to
 * current over max progress, with the percentage drawn in its centre. Sizes, colours and progress
 * values are read from XML attributes once in the constructor. The setters store new colours or
 * progress and call invalidate so onDraw repaints. All geometry comes from the width attribute,
 * treated as the side of a square at the view's top-left corner, and not from the measured size.
 */
package com.tencent.xfcg.biz.danmu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.xfcg.biz.R;

public class CircleProgressView extends View {

    private static final String TAG = "CircleRingProgressView";
    private int width; // 控件绘制区域边长
    private int ringWidth = 5; // 进度环内缩宽度
    private Paint paint, fillArcPaint; //画笔
    private Context context;
    private ImageView mBgImage;
    private int textSize = 10;//进度默认文字大小
    private int textColor = Color.WHITE;//进度默认文字颜色

    private int ringColor; //进度环背景颜色
    private int startColor;//进度环渐变开始颜色
    private int endColor;//进度环渐变结束颜色

    private int mCurrentProgress = 60; // 当前进度
    private int maxProgress = 100;


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        // Defaults when an attribute is absent: a 44dp side, a 10dp ring inset and 10dp text;
        // these replace the field initialisers. Colour attributes that are absent keep 0, which is
        // transparent, for the ring, start and end colours.
        width = (int) typedArray.getDimension(R.styleable.CircleProgressView_circleWidth, dip2px(44));
        ringColor = typedArray.getColor(R.styleable.CircleProgressView_ringColor, ringColor);
        startColor = typedArray.getColor(R.styleable.CircleProgressView_startColor, startColor);
        endColor = typedArray.getColor(R.styleable.CircleProgressView_endColor, endColor);
        ringWidth = (int) typedArray.getDimension(R.styleable.CircleProgressView_ringWidth, dip2px(10));
        textSize = (int) typedArray.getDimension(R.styleable.CircleProgressView_textSize, dip2px(10));
        textColor = typedArray.getColor(R.styleable.CircleProgressView_textColor, textColor);
        mCurrentProgress = typedArray.getInt(R.styleable.CircleProgressView_currentProgress, mCurrentProgress);
        maxProgress = typedArray.getColor(R.styleable.CircleProgressView_maxProgress, maxProgress);
        typedArray.recycle();
        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);

        // 画圆弧
        fillArcPaint = new Paint();
        // Once onDraw sets a shader, the shader supplies the arc colour in place of this black.
        fillArcPaint.setColor(Color.BLACK);
        fillArcPaint.setAntiAlias(true);
    }


    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setProgressColor(int startColor, int endColor, int ringColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.ringColor = ringColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only logs; the measured size does not feed into drawing, which uses width.
        GULog.d(TAG, "onMeasure width: " + getMeasuredWidth() + ", height: " + getMeasuredHeight() + ", width: " + width);
    }

    public void updateRingProgressColor(int sColor, int eclor) {
        // Returns only if both colours already match.
        if (startColor == sColor && endColor == eclor) {
            return;
        }
        startColor = sColor;
        endColor = eclor;
        // The end colour is also copied into the text colour, so the percentage matches the arc's
        // end hue.
        textColor = eclor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = width / 2;
        int mRadius = width / 2 - ringWidth / 2;
        int cy = width / 2;
        //进度条
        fillArcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is a fixed 5dp; ringWidth only insets the arc bounds, by half its value on
        // each side.
        fillArcPaint.setStrokeWidth(dip2px(5));
        fillArcPaint.setStrokeCap(Paint.Cap.ROUND);


        //渐变色绘制
        SweepGradient sweepGradient = new SweepGradient(cx, cy, new int[]{startColor, endColor, startColor}, null);
        // The colour list returns to startColor, so the gradient closes without a hard edge where
        // SweepGradient wraps at 3 o'clock, its zero angle.
        fillArcPaint.setShader(sweepGradient);
        // The sweep uses integer maths: 60 of 100 gives 216°, and 1 of 3 gives 120°. With width
        // 132 and ringWidth 30 the bounds run from 15 to 117 on both axes. Progress is not
        // clamped, so values above max sweep past a full turn, and a maxProgress of 0 makes the
        // division throw ArithmeticException.
        canvas.drawArc(new RectF(ringWidth / 2, ringWidth / 2, width - ringWidth / 2, width - ringWidth / 2), -90, mCurrentProgress * 360 / maxProgress, false, fillArcPaint);


        // The percentage truncates: 1 of 3 shows 33%, and 150 of 100 shows 150%.
        String text = mCurrentProgress * 100 / maxProgress + "%";
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.SERIF);
        paint.setStrokeWidth(0);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // x centres the text's bounding box; the baseline sits half the text height below the
        // centre, which roughly centres the glyphs vertically.
        canvas.drawText(text, width / 2 - rect.width() / 2, width / 2 + rect.height() / 2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // dp 转换为像素
    private int dip2px(int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5, giving 8.
        return (int) (dipValue * scale + 0.5f);
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // Equal values return without a redraw; any other value is stored unclamped and triggers
        // onDraw.
        if (mCurrentProgress == currentProgress) {
            return;
        }
        mCurrentProgress = currentProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // There is no invalidate here, so a new maximum appears only on the next redraw, for
        // example after setCurrentProgress.
        this.maxProgress = maxProgress;
    }
}

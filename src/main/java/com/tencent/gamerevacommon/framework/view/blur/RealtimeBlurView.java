package com.tencent.gamerevacommon.framework.view.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Frosted backdrop of the TV buttons. Blurring what lies behind it in real time is a rendering
 * effect that is not rebuilt here: this view fills its bounds with a translucent overlay (rounded
 * corners), lighter while selected, so the button's label stays readable on any background.
 */
public class RealtimeBlurView extends View {
    private static final int OVERLAY = 0x99222222;
    private static final int OVERLAY_SELECTED = 0xCC555555;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealtimeBlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(isSelected() ? OVERLAY_SELECTED : OVERLAY);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}

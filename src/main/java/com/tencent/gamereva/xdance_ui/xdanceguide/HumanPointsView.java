/*
 * Overlays detected body key points on the camera preview: addHumanRect stores the latest people
 * and scale and schedules a redraw, and onDraw draws each point as a green circle at its
 * coordinates times the scale.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.xdance_ai.constants.HumanInfo;

/**
 * Draws the body key points of the people found in the camera frame, scaled from the frame size
 * (srcW x srcH) by scale.
 */
public class HumanPointsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HumanInfo[] mHumans;
    private float mScale = 1f;

    public HumanPointsView(Context context) {
        this(context, null);
    }

    public HumanPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
    }

    /**
     * postInvalidate lets this be called from outside the UI thread; the array is kept by
     * reference and replaces the previous frame's people.
     */
    public void addHumanRect(HumanInfo[] infoMatrixF, float srcW, float srcH, float scale) {
        mHumans = infoMatrixF;
        mScale = scale;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHumans == null) {
            return;
        }
        for (HumanInfo human : mHumans) {
            if (human == null || human.body_kpts_2d == null) {
                continue;
            }
            for (float[] point : human.body_kpts_2d) {
                if (point != null && point.length >= 2) {
                    // E.g. a point (120, 80) at scale 1.5 is drawn at (180, 120); the 6 px radius
                    // is not scaled.
                    canvas.drawCircle(point[0] * mScale, point[1] * mScale, 6f, mPaint);
                }
            }
        }
    }
}

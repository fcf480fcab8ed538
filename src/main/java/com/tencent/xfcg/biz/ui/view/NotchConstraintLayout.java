/*
 * ConstraintLayout whose background is a NotchRectDrawable. Every constructor goes through init,
 * which reads the fill color, corner radius and the notch's width, height and offset from XML,
 * then creates the drawable and installs it as the background. setBgColors later changes the
 * colors on that same drawable, so the shape set at construction is kept.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.xfcg.biz.R;

/**
 * 带 Notch 缺口的矩形背景容器。
 *
 * 说明：
 * - 提供 XML 属性，用于控制底色、圆角、缺口尺寸等；
 * - 背景使用 NotchRectDrawable 绘制；
 */
public class NotchConstraintLayout extends ConstraintLayout {

    /**
     * Kept so setBgColors can reach the background without casting getBackground().
     */
    private NotchRectDrawable mBgDrawable;

    public NotchConstraintLayout(Context context) {
        super(context);
        init(context, null);
    }

    public NotchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NotchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults used when the view is built without attributes: opaque white, a radius of 10
        // and a zero-size notch, which the drawable draws as a plain rounded rectangle.
        int startColor = 0xFFFFFFFF;
        int endColor = 0xFFFFFFFF;
        float cornerRadius = 10;
        float notchWidth = 0;
        float notchHeight = 0;
        float notchOffset = 0;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NotchLayout);
            startColor = ta.getColor(R.styleable.NotchLayout_NotchLayoutBgColor, 0xFFFFFFFF);
            // XML supplies only one color, so the drawable starts as a solid fill, and a gradient
            // needs setBgColors with two different colors.
            endColor = startColor;
            // getDimension converts XML dimensions to pixels, but the fallback 10 is returned as
            // it is, so the default radius is 10 px, not 10 dp.
            cornerRadius = ta.getDimension(R.styleable.NotchLayout_NotchLayoutBgRadis, 10);
            notchWidth = ta.getDimension(R.styleable.NotchLayout_NotchNotchWidth, 0);
            notchHeight = ta.getDimension(R.styleable.NotchLayout_NotchNotchHeight, 0);
            notchOffset = ta.getDimension(R.styleable.NotchLayout_NotchNotchOffset, 0);
            // Recycled once all values are read, and the TypedArray must not be used after this.
            ta.recycle();
        }
        mBgDrawable = new NotchRectDrawable(startColor, endColor, cornerRadius, notchWidth, notchHeight, notchOffset);
        setBackground(mBgDrawable);
    }

    /**
     * Start is the top color and end the bottom color of the drawable's vertical gradient, and
     * equal values give a solid fill.
     */
    public void setBgColors(int startColor, int endColor) {
        if (mBgDrawable != null) mBgDrawable.updateColors(startColor, endColor);
    }
}

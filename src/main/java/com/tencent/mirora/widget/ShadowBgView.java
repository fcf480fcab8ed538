/*
 * View whose background is a two-colour GradientDrawable. It can have rounded top corners and one
 * of four gradient directions. The XML attributes are read once in initAttrs and passed to
 * applyGradient, which callers can also invoke directly to replace the background.
 */
package com.tencent.mirora.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.StyleableAttrs;

/**
 * 功能描述:底部投影渐变背景view
 */
public class ShadowBgView extends View {
    public ShadowBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * 设置渐变色背景
     *
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     * @param radios     左上角和右上角圆角
     * @param orientation 渐变方向 默认从上到下渐变
     */
    public void applyGradient(int startColor,
                              int endColor,
                              int radios,
                              GradientDrawable.Orientation orientation) {
        // The first four values round the top-left and top-right corners, and the last four keep
        // the bottom corners square.
        float[] radius = { radios, radios, radios, radios,//左上角和右上角圆角
                0, 0, 0, 0};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[] {
                startColor, endColor
        });
        gradientDrawable.setOrientation(orientation);
        // A radius of 0 or less leaves all corners square.
        if (radios > 0) {
            gradientDrawable.setCornerRadii(radius);
        }
        setBackground(gradientDrawable);
    }

    /**
     * 初始化属性
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.ShadowBgView);
            int startColor = array.getColor(3, 0xffffffff);//开始颜色
            int endColor = array.getColor(1, 0xffffffff);//结束颜色
            // The radius is read as a plain int, not a dimension, so it is used as a raw pixel
            // count.
            int radios = array.getInt(0, 0);
            //渐变方向 有上下左右4种梯度
            int orientation = array.getInt(2, 0);
            array.recycle();
            GradientDrawable.Orientation orien;
            // 1 maps to LEFT_RIGHT, 2 to RIGHT_LEFT and 3 to BOTTOM_TOP. 0 and any other value
            // fall back to TOP_BOTTOM.
            switch (orientation) {
                case 1:
                    orien = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case 2:
                    orien = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case 3:
                    orien = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                default:
                    orien = GradientDrawable.Orientation.TOP_BOTTOM;
            }
            applyGradient(startColor, endColor, radios, orien);
        }
    }
}

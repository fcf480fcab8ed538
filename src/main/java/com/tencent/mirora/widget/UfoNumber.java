/*
 * Horizontal view that shows a number rounded to one decimal place as three images: integer digit,
 * decimal point and fractional digit. setNumber selects each digit by the image level of a
 * level-based drawable, and for exactly "10.0" it removes the point view so the display reads
 * "10".
 */
package com.tencent.mirora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.tencent.mirora.R;

import java.util.Locale;

/**
 * 用三张图片显示保留一位小数的数字：整数位、小数点、小数位。
 * 整数位和小数位通过 image level 选择要显示的数字。
 */

public class UfoNumber extends LinearLayoutCompat {

    private ImageView mIv1, mIv2, mIv3;

    public UfoNumber(Context context) {
        this(context, null);
    }

    public UfoNumber(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoNumber(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayoutCompat.HORIZONTAL);
        mIv1 = new ImageView(context);
        mIv2 = new ImageView(context);
        mIv3 = new ImageView(context);
        // Only the decimal-point view gets these bottom-gravity params; the digit views use
        // default params.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(mIv1);
        addView(mIv2, lp);
        addView(mIv3);
        mIv1.setImageResource(R.drawable.icon_number);
        mIv2.setImageResource(R.mipmap.icon_decimal_point);
        mIv3.setImageResource(R.drawable.icon_number);
    }

    public void setNumber(float n) {
        // Locale.CHINA keeps '.' as the decimal separator so the split below works; 7.46 formats
        // as "7.5".
        String dig = String.format(Locale.CHINA, "%.1f", n);
        // Inputs that round to 10.0 also land here, for example 9.96. Levels 1 and 0 put the
        // digits "1" and "0" side by side.
        if (dig.equals("10.0")) {//当值为 10.0时，直接显示 10
            mIv1.setImageLevel(1);
            mIv3.setImageLevel(0);
            // The decimal point view is removed here and added back by a later call with a
            // value below 10.
            this.removeView(mIv2);
            return;
        }
        // Puts the point back at index 1, between the two digits, when an earlier 10.0 removed it.
        if (mIv2.getParent() == null) {
            addView(mIv2, 1);
        }

        // "7.5" splits into levels 7 and 5; the integer part is used as a level unchanged.
        String parts[] = dig.split("\\.");
        mIv1.setImageLevel(Integer.parseInt(parts[0]));
        mIv3.setImageLevel(Integer.parseInt(parts[1]));
    }
}

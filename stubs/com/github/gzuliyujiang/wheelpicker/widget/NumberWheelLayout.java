// Stand-in for AndroidPicker's NumberWheelLayout (not served by a registry): a wheel of numbers
// from min to max by step, shown with the platform's NumberPicker; each pick is reported.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds mValues from min up to max by step, labels a platform NumberPicker with them at indexes 0
 * to n-1, and maps the picker's index back to a number for the listener and getSelectedValue. A
 * step of zero or less gives only min, and min above max gives an empty list, which is shown as
 * one blank label.
 */
public class NumberWheelLayout extends FrameLayout {

    private final NumberPicker mPicker;
    private final List<Number> mValues = new ArrayList<>();
    private OnNumberSelectedListener mListener;

    public NumberWheelLayout(Context context) {
        this(context, null);
    }

    public NumberWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPicker = new NumberPicker(context);
        mPicker.setWrapSelectorWheel(false);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null && newVal < mValues.size()) {
                    mListener.onNumberSelected(newVal, mValues.get(newVal));
                }
            }
        });
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRange(int min, int max, int step) {
        mValues.clear();
        for (int value = min; step > 0 ? value <= max : value == min; value += Math.max(step, 1)) {
            mValues.add(value);
        }
        setValues();
    }

    public void setRange(float min, float max, float step) {
        mValues.clear();
        for (float value = min; step > 0 ? value <= max : value == min; value += step > 0 ? step : 1) {
            mValues.add(value);
        }
        setValues();
    }

    private void setValues() {
        String[] labels = new String[Math.max(mValues.size(), 1)];
        for (int i = 0; i < mValues.size(); i++) {
            labels[i] = String.valueOf(mValues.get(i));
        }
        if (mValues.isEmpty()) {
            labels[0] = "";
        }
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(labels.length - 1);
        mPicker.setDisplayedValues(labels);
        mPicker.setValue(0);
    }

    public void setDefaultValue(Number value) {
        int index = mValues.indexOf(value);
        if (index >= 0) {
            mPicker.setValue(index);
        }
    }

    public Number getSelectedValue() {
        return mValues.isEmpty() ? null : mValues.get(mPicker.getValue());
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        mListener = listener;
    }
}

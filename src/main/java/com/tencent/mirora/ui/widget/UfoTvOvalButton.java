/*
 * Builds a text button whose background swaps between two VIP button drawables as it gains and
 * loses focus. It reports a scale of 1.1 through IScalable.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;

public class UfoTvOvalButton extends TextView implements IScalable {


    public UfoTvOvalButton(@NonNull Context context) {
        super(context);
        init();

    }

    public UfoTvOvalButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    public UfoTvOvalButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setBackgroundResource(R.drawable.drawable_bg_btn_open_vip);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The focus drawable is used only while the button is focused; losing focus restores the
        // plain drawable that init set.
        setBackgroundResource(focused ? R.drawable.drawable_bg_btn_open_vip_focus : R.drawable.drawable_bg_btn_open_vip);
    }

    @Override
    public float scale() {
        return 1.1f;
    }
}

/*
 * Dialog that differs from UfoDialog only by returning the gametime_dialog layout from
 * onCreateLayout; all three constructors pass straight to the superclass.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;

public class GameTimeDialog extends UfoDialog{
    public GameTimeDialog(Context context) {
        super(context);
    }

    public GameTimeDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameTimeDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.gametime_dialog;
    }
}

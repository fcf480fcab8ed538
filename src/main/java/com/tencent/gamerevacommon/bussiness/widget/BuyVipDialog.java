/*
 * Dialog on the buy_vip_dialog layout with two left-side text views. The first is set through the
 * overridden setLeftText and the second through setLeftSecondText. Every constructor calls init
 * after its superclass constructor, so the two views are looked up once and then reused by both
 * setters.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;

public class BuyVipDialog extends UfoDialog{

    private TextView mLeftFirstView;
    private TextView mLeftSecondView;



    public BuyVipDialog(Context context) {
        super(context);
        init();
    }

    public BuyVipDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuyVipDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLeftSecondText(String content){
        mLeftSecondView.setText(content);
    }

    @Override
    protected int onCreateLayout() {
        return R.layout.buy_vip_dialog;
    }

    /**
     * Both setters use these fields directly. They therefore depend on the ids left_second_view
     * and left_tv being found at this point.
     */
    private void init(){
        mLeftSecondView = findViewById(R.id.left_second_view);
        mLeftFirstView = findViewById(R.id.left_tv);
    }

    @Override
    public void setLeftText(String leftText) {
        mLeftFirstView.setText(leftText);
    }
}

/*
 * Focusable settings card that pairs a title and a description with a SwitchCompat toggle. setInfo
 * fills all three at once, while the setCheck overloads and isCheck only read or change the switch
 * state. Focus changes repaint the inner real_card background, and scale reports 1.1 to IScalable.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;

public class CheckBoxItemCard extends FrameLayout implements IScalable {
    private UfoTVImgeView mBorder;
    private ConstraintLayout mRealCard;
    private SwitchCompat mSwitch;
    private TextView mTvTitle;
    private TextView mTvContent;

    public CheckBoxItemCard(Context context) {
        super(context);
        init(context, null);
    }

    public CheckBoxItemCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckBoxItemCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_check_box_item_card, this);
        mSwitch = findViewById(R.id.iv_right_icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mRealCard = findViewById(R.id.real_card);
    }

    /**
     * The switch state is written before the texts. A null title or content shows as empty text in
     * the TextView.
     */
    public void setInfo(String title, String content, boolean check) {
        mSwitch.setChecked(check);
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    /**
     * Toggles the switch by inverting its current state, so two calls restore the original value.
     */
    public void setCheck() {
        mSwitch.setChecked(!mSwitch.isChecked());
    }

    public void setCheck(boolean check) {
        mSwitch.setChecked(check);
    }

    public boolean isCheck() {
        return mSwitch.isChecked();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            mRealCard.setBackgroundResource(R.drawable.bg_time_border);
        } else {
            // Losing focus replaces the border drawable with a solid color parsed from a #AARRGGBB
            // string instead of clearing the background.
            mRealCard.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        }
        invalidate();
    }

    @Override
    public float scale() {
        return 1.1f;
    }
}

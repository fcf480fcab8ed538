/*
 * Control-bar item that inflates card_bottom_control_bar_item into itself and exposes a single
 * text setter. The attrs argument is passed to init but never read there.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;

public class CardBottomControlbarItemView extends ConstraintLayout {

    private TextView mTvContent;

    public CardBottomControlbarItemView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CardBottomControlbarItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CardBottomControlbarItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children under this
        // ConstraintLayout, so the lookup below can resolve the content text view.
        LayoutInflater.from(getContext()).inflate(R.layout.card_bottom_control_bar_item, this);
        mTvContent = findViewById(R.id.id_tv_content);
    }


    public void setText(String text) {
        // Null or empty text is ignored, so the previous label stays visible. The view null check
        // covers a layout without that id.
        if(mTvContent != null &&!TextUtils.isEmpty(text)){
            mTvContent.setText(text);
        }
    }

    public void parentFocus(boolean gainFocus) {
    }
}

/*
 * One feedback option row: a hint label, a border and a left pick icon. setSelect switches the
 * icon between the pick-on and pick-off drawables without touching focus styling. onFocusChanged
 * shows the border and changes the text color while focused, so the two states combine
 * independently.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.bussiness.widget.IScalable;
import com.tencent.gamerevacommon.framework.image.TvImageView;

public class ItemUserFreedBack extends FrameLayout implements IScalable {

    private static final String TAG = "ItemUserFreedBack";
    private TextView mTvHint;
    private ImageView mlvBorder;
    private TvImageView mIvLeftIcon;

    public ItemUserFreedBack(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ItemUserFreedBack(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemUserFreedBack(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ItemUserFreedBack(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflates into this view and caches the three children; attrs is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_freed_back_item, this);
        mTvHint = findViewById(R.id.id_tv_hint);
        mlvBorder = findViewById(R.id.id_iv_border);
        mIvLeftIcon = findViewById(R.id.iv_left_icon);
    }

    public void setText(String text) {
        mTvHint.setText(text);
    }

    /**
     * Only the icon reflects selection, and no flag is kept, so focus changes never alter it.
     */
    public void setSelect(boolean isSelect) {
        mIvLeftIcon.setImageResource(isSelect ? R.drawable.ufo_second_menu_button_pick_on : R.drawable.ufo_second_menu_button_pick_off);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The border is GONE rather than INVISIBLE when unfocused. Color.parseColor reads the ARGB
        // hex strings, and the focused color is the lighter of the two.
        mlvBorder.setVisibility(gainFocus ? VISIBLE : GONE);
        mTvHint.setTextColor(Color.parseColor(gainFocus ? "#FFF1F1F1" : "#FF999999"));
    }

    @Override
    public float scale() {
        return 1.05f;
    }
}

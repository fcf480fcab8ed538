/*
 * A toolbar view that inflates a layout holding a back icon and a title, adds it as a child, and
 * offers setters for the back icon's click handler and the title text. Each constructor calls
 * init, so both child references exist before any setter runs.
 */
package com.tencent.pioneer.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.pioneer.lite.R;

public class LiteCommonToolbar extends FrameLayout {


    private View backIcon;
    private TextView titleView;

    public LiteCommonToolbar(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        // Inflating with attachToRoot false and then calling addView places the layout's root as a
        // child of this frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lite_app_web_toolbar, this, false);
        addView(view);
        backIcon = view.findViewById(R.id.icon_back);
        titleView = view.findViewById(R.id.main_title);
    }

    public void setBackListener(OnClickListener listener){
        backIcon.setOnClickListener(listener);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public LiteCommonToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiteCommonToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}

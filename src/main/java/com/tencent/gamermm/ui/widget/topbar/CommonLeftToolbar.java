/*
 * A Toolbar that inflates a back icon and a left-aligned title into itself. The icon finishes the
 * hosting activity when the context is an AppCompatActivity. setBackDark switches the icon level
 * and the title colour together.
 */
package com.tencent.gamermm.ui.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tencent.mirora.R;

//带左标题的toolbar
public class CommonLeftToolbar extends Toolbar {
    public TextView titleView;
    public ImageView backIcon;

    public Context context;

    public CommonLeftToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLeftToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout to the toolbar, so findViewById
        // on the returned view finds its children.
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_left_layout, this);
        backIcon = view.findViewById(R.id.icon_back);
        titleView = view.findViewById(R.id.toolbar_title);

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other kind of context, the click does nothing.
                if (context instanceof AppCompatActivity){
                    ((AppCompatActivity) context).finish();
                }
            }
        });
    }

    public void setBackDark(boolean dark){
        // true gives image level 1 with opaque white text, and false gives level 0 with opaque
        // black text.
        if (dark){
            backIcon.setImageLevel(1);
            setMainTextColor(0xffffffff);
        }else{
            backIcon.setImageLevel(0);
            setMainTextColor(0xff000000);
        }
    }


    public void setMainText(CharSequence text){
        titleView.setText(text);
    }

    public void setMainTextColor(int color){
        titleView.setTextColor(color);
    }

}

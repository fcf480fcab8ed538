/*
 * Compound view that inflates the virtual gamepad connection tips layout into itself and keeps
 * references to its double-mode and single-mode tip areas. All three constructors pass their
 * attributes to init, which ignores them and only inflates and looks up views.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamereva.R;

public class UserVirtualGamepadConnectTipsView extends FrameLayout {
    private Context mContext;
    /**
     * Both areas are found once in init, after inflation; findViewById yields null if the layout
     * lacks the id.
     */
    private View mAreaDoubleModeTips;
    private View mAreaSingleModeTips;


    public UserVirtualGamepadConnectTipsView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public UserVirtualGamepadConnectTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public UserVirtualGamepadConnectTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_virtual_connect_tips, this);
        mAreaDoubleModeTips = findViewById(R.id.id_area_double_mode_tips);
        mAreaSingleModeTips = findViewById(R.id.id_area_single_mode_tips);
    }

    public void setMode(boolean canDoubleView) {
    }
}

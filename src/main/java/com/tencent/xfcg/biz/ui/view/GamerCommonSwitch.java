/*
 * Toggle button drawn by a background image that setChecked swaps between a selected and a normal
 * mipmap, with its text cleared and its size fixed at a 20 dp square.
 */
package com.tencent.xfcg.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.xfcg.biz.R;

public class GamerCommonSwitch extends AppCompatToggleButton {

    /**
     * Kept for the dp-to-pixel conversion in onMeasure.
     */
    private Context mContext;

    public GamerCommonSwitch(Context context) {
        super(context);
        init(context);
    }

    public GamerCommonSwitch(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    /**
     * The background is chosen after super.setChecked, so it follows the last value passed through
     * this method.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            this.setBackgroundResource(R.mipmap.plugin_switch_select);
        } else {
            this.setBackgroundResource(R.mipmap.plugin_switch_normal);
        }
    }

    private void init(Context context) {
        mContext = context;
        setText("");
    }

    /**
     * super.onMeasure runs first and its result is then replaced, so the switch reports 20 dp by
     * 20 dp whatever the parent's measure specs allow.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = DisplayUtil.dip2px(mContext, 20.0F);
        int height = DisplayUtil.dip2px(mContext, 20.0F);
        setMeasuredDimension(width, height);

    }


}

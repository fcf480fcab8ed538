/*
 * Cycles a TextSwitcher through an array of strings on a fixed period, using HandlerUtils to post
 * a runnable that reschedules itself. The switcher's two TextViews come from makeView, and
 * setTextColor applies to both. Detaching from the window cancels the pending runnable.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Starts at -1 so the first tick shows resources[0].
     */
    private int index = -1;
    private String[] resources = new String[]{};
    private TextView mTextView;
    private Context context;
    private Runnable mRunnable;

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
    }

    public void setResources(String[] resources) {
        this.resources = resources;
    }

    /**
     * Text changes every time ms. Calling this again posts a second
     * runnable, while removeCallBack only removes the last one.
     */
    public void setTextStillTime(final long time) {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                index = next();
                updateText();
                HandlerUtils.postDelay(mRunnable, time);
            }
        };
        HandlerUtils.postDelay(mRunnable, time);
    }

    public void removeCallBack(){
        if (mRunnable != null) {
            HandlerUtils.removeCallbacks(mRunnable);
        }
    }

    /**
     * Wraps once past the end: with 3 strings, index 2 gives 3, which becomes 0. With an empty
     * array it returns 0, which updateText then reads, so the array needs at least one entry by
     * the first tick.
     */
    private int next() {
        int position = index + 1;
        if (position > resources.length - 1) {
            position = position - resources.length;
        }
        return position;
    }

    private void updateText() {
        setText(resources[index]);
    }

    @Override
    public View makeView() {
        // setFactory calls this for each of the switcher's two children, so mTextView ends up
        // holding the last one made.
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.w_15));
        return mTextView;
    }

    /**
     * Colours only the children that already exist, so call it after construction.
     */
    public void setTextColor(int color){
        for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i) instanceof TextView){
                ((TextView)getChildAt(i)).setTextColor(color);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallBack();
    }
}

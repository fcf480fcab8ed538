/*
 * SeekBar that ignores touch input until setAdjustVolume(true) is called.
 */
package com.tencent.gamermm.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ZennoRioSeekBar extends AppCompatSeekBar {
    private boolean canAdjustVolume;

    public ZennoRioSeekBar(Context context) {
        super(context);
    }

    public ZennoRioSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ZennoRioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdjustVolume(boolean adjustVolume) {
        canAdjustVolume = adjustVolume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is tested first, and it starts false. While it is false the base handler never
        // runs and false is returned, so the event is left for other views.
        return canAdjustVolume && super.onTouchEvent(event);
    }
}

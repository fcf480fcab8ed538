/*
 * A Switch whose constructor swaps in the app's own thumb and track selector drawables, so its
 * checked and unchecked looks come from those selectors instead of the platform theme.
 */
package com.tencent.gamermm.ui.widget.button.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.tencent.mirora.R;

public class GamerCommonSwitch extends Switch {
    public Context context;

    public GamerCommonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    public final void initDrawables(Context context){
        this.context = context;
        setThumbDrawable(ContextCompat.getDrawable(context, R.drawable.cloud_game_thumb_selector));
        setTrackDrawable(ContextCompat.getDrawable(this.context, R.drawable.cg_track_selctor));
    }
}

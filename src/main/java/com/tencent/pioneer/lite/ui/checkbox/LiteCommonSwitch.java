/*
 * A SwitchCompat that swaps in the app's own thumb and track selector drawables as soon as it is
 * constructed, whether from code or from XML, replacing what the theme would supply.
 */
package com.tencent.pioneer.lite.ui.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.tencent.pioneer.lite.R;

public class LiteCommonSwitch extends SwitchCompat {
    public LiteCommonSwitch(Context context) {
        super(context);
        init();
    }

    /**
     * Needs getContext(), so both constructors call it only after super returns.
     */
    private void init(){
        setThumbDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lite_common_switch_thumb_selector));
        setTrackDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lite_common_swtich_track_selctor));
    }

    public LiteCommonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}

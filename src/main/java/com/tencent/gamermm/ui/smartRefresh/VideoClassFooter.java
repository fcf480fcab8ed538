/*
 * Classic smart-refresh footer subclass whose constructors only pass their arguments through,
 * adding nothing else.
 */
package com.tencent.gamermm.ui.smartRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

public class VideoClassFooter extends ClassicsFooter {
    public VideoClassFooter(Context context) {
        super(context);
    }

    public VideoClassFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

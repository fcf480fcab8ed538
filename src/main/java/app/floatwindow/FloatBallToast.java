/*
 * Builds a floating-ball toast for an Activity from a fixed ad-slot layout. create() makes it
 * touchable outside, turns off animation, sets the given gravity and offset and enables dragging,
 * then returns the configured instance for the caller to adjust further.
 */
package app.floatwindow;

import android.app.Activity;
import android.graphics.Point;

import com.tencent.mirora.R;

import app.ui.toast.DraggableToast;

/**
 * 悬浮球广告位
 */
public class FloatBallToast extends BaseFloatWindow<FloatBallToast> {

    public FloatBallToast(Activity context) {
        super(context);
    }


    public static FloatBallToast create(Activity context, int gravity, Point position) {
        FloatBallToast whisper = new FloatBallToast(context);
        // A null position places the window at offset (0, 0) from its gravity.
        int finalX = position != null ? position.x : 0;
        int finalY = position != null ? position.y : 0;
        whisper.setContentView(R.layout.app_common_layout_page_ad_float_window)
                .setOutsideTouchable(true)
                .setAnimStyle(0)
                .setGravity(gravity)
                .setPosition(finalX, finalY)
                .setDraggable(new DraggableToast());
        return whisper;
    }
}

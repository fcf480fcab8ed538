/*
 * Horizontal leanback grid that pauses Glide image requests while a key is held and keeps D-pad
 * focus inside the row at its ends. On a left or right key down it asks FocusFinder for the next
 * view that way. If there is none, it refocuses the current child and consumes the event. Requests
 * resume on key up.
 */
package com.tencent.gamerevacommon.framework.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.bumptech.glide.Glide;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

/**
 * 支持电视KEY事件的HorizontalRecyclelerView
 */
public class TvHorizontalRecyclerView extends HorizontalGridView {
    private static final String TAG = "TvHorizontalRecyclerView";

    /**
     * When true, left and right keys skip the edge check and go to the default handling; set
     * through setFlideRight.
     */
    private boolean isFlideRight;

    public TvHorizontalRecyclerView(Context context) {
        super(context);
    }

    public TvHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            UfoLog.d(TAG, "TvRecyclerview/dispatchKeyEvent: ACTION_DOWN");
            // Paused for every key down, including those returned early below; only the ACTION_UP
            // branch resumes requests.
            Glide.with(ApplicationUtils.getApp()).pauseAllRequests();

            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View child = getFocusedChild();
                int position = getChildAdapterPosition(child);
                // On the first item, or with the flag set, the default search runs, so focus may
                // leave the row from position 0.
                if (position == 0 || isFlideRight) {
                    return super.dispatchKeyEvent(event);
                }

                View nextFocus = null;
                // A failing search leaves nextFocus null and is handled the same as reaching the
                // edge.
                try {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        nextFocus = FocusFinder.getInstance().findNextFocus(this, child, View.FOCUS_RIGHT);
                    } else {
                        nextFocus = FocusFinder.getInstance().findNextFocus(this, child, View.FOCUS_LEFT);
                    }
                } catch (Exception ignored) {
                }
                if (nextFocus == null && child != null) {
                    child.requestFocus();
                    return true;
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            UfoLog.d(TAG, "TvRecyclerview/dispatchKeyEvent: ACTION_UP");
            Glide.with(ApplicationUtils.getApp()).resumeRequests();
        }
        return super.dispatchKeyEvent(event);
    }

    public void setFlideRight(boolean flideRight) {
        isFlideRight = flideRight;
    }
}

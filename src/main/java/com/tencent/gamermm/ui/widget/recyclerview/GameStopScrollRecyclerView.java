/*
 * A RecyclerView that calls stopNestedScroll before passing each touch event to the normal
 * RecyclerView handling. Any nested scroll in progress therefore ends as each new event arrives.
 */
package com.tencent.gamermm.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

@Deprecated
public class GameStopScrollRecyclerView extends RecyclerView {

    public GameStopScrollRecyclerView(Context context) {
        super(context);
    }

    public GameStopScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameStopScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // This runs first so any ongoing nested scroll is stopped before RecyclerView handles the
        // event itself.
        stopNestedScroll();
        return super.onTouchEvent(e);
    }

}

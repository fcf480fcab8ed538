// Stand-in for XToast's MovingDraggable (not served by a registry): the window follows the finger
// and stays where it is let go.
package com.hjq.xtoast.draggable;

import android.view.MotionEvent;
import android.view.View;

public class MovingDraggable extends BaseDraggable {

    private float mViewDownX;
    private float mViewDownY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewDownX = event.getX();
                mViewDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateLocation(event.getRawX() - getWindowInvisibleWidth() - mViewDownX,
                        event.getRawY() - getWindowInvisibleHeight() - mViewDownY);
                break;
            case MotionEvent.ACTION_UP:
                return isTouchMove(mViewDownX, event.getX(), mViewDownY, event.getY());
            default:
                break;
        }
        return false;
    }
}

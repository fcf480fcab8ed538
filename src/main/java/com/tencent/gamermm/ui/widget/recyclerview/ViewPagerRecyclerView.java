/*
 * Decides, for each touch, whether the nearest ViewPager ancestor may take a horizontal drag away
 * from this list. The ancestor is found by walking up the parents and cached. A DOWN forbids
 * interception, and a horizontal MOVE allows or forbids it from the two direction flags. The last
 * touch point is kept so the next MOVE can compute its delta.
 */
package com.tencent.gamermm.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerRecyclerView extends RecyclerView {
  /**
   * When true, a rightward finger drag (positive deltaX) stays with this list instead of the
   * pager.
   */
  public boolean leftScrollable = false;
  public boolean rightScrollable = false;

  public ViewPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ViewParent viewPagerParent;

  // The list providers set the two flags under these names (as the xfcg copy of this view has them).
  public ViewPagerRecyclerView limitLeft(boolean enable) { leftScrollable = enable; return this; }

  public ViewPagerRecyclerView limitRight(boolean enable) { rightScrollable = enable; return this; }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {

    // If no ViewPager ancestor exists the field ends up null, so the walk repeats on the next
    // event.
    if (viewPagerParent == null) {
      viewPagerParent = this;
      while (viewPagerParent != null && !(viewPagerParent instanceof ViewPager)) {
        viewPagerParent = viewPagerParent.getParent();
      }
    }

    if (viewPagerParent == null) {
      return super.dispatchTouchEvent(ev);
    }

    int curX = (int) ev.getX();
    int curY = (int) ev.getY();
    switch ((ev.getAction()) & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        viewPagerParent.requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        int deltaX = curX - lastX;
        int deltaY = curY - lastY;
        // 当前滑动方向为水平方向
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
          // Example: a move from x=100 to x=130 gives deltaX=30, so the pager is held off only if
          // leftScrollable is set. Moves that are mainly vertical leave the earlier decision in
          // place.
          if ((deltaX > 0 && this.leftScrollable)
              || (deltaX < 0 && this.rightScrollable)) {
            viewPagerParent.requestDisallowInterceptTouchEvent(true);
          } else {
            viewPagerParent.requestDisallowInterceptTouchEvent(false);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        break;
    }

    lastX = curX;
    lastY = curY;

    return super.dispatchTouchEvent(ev);
  }

  /**
   * Coordinates of the previous event, truncated to int and updated after every event.
   */
  public int lastX;
  public int lastY;

}

/*
 * A RecyclerView that decides, during each horizontal drag, whether an enclosing ViewPager may
 * take over the touch stream. It looks up the nearest ViewPager ancestor once and blocks the pager
 * on touch down. On horizontal moves, limitLeft and limitRight choose which drag directions stay
 * with the list.
 */
package com.tencent.xfcg.biz.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 配合ViewPager使用的RecyclerView
 */
public class ViewPagerRecyclerView extends RecyclerView {

    private boolean mLimitLeft;
    private boolean mLimitRight;

    private ViewParent mViewPager;
    private int mLastX;
    private int mLastY;

    public ViewPagerRecyclerView(Context context) {
        super(context);
    }

    public ViewPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Walks up the parent chain and caches the first ViewPager found; if there is none, the
        // lookup repeats on each event and events pass through unchanged.
        if (mViewPager == null) {
            mViewPager = this;
            do {
                mViewPager = mViewPager.getParent();
            } while (mViewPager != null && !(mViewPager instanceof ViewPager));
        }
        if (mViewPager == null) {
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Interception is blocked at the start of every gesture so the pager cannot take
                // the first moves before the direction is known.
                mViewPager.requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Only moves with more horizontal than vertical travel are judged; for example,
                // last x 100 and now x 130 gives deltaX 30, a rightward drag, which keeps the
                // pager blocked only if mLimitLeft is true.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    mViewPager.requestDisallowInterceptTouchEvent((deltaX > 0 && mLimitLeft) || (deltaX < 0 && mLimitRight));
                }
                break;

            default:
                break;
        }
        // Stored for every action, including down, so the first move is measured from the touch
        // point.
        mLastX = x;
        mLastY = y;
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns this so that limitLeft and limitRight calls can be chained.
     */
    public ViewPagerRecyclerView limitLeft(boolean enable) {
        mLimitLeft = enable;
        return this;
    }


    public ViewPagerRecyclerView limitRight(boolean enable) {
        mLimitRight = enable;
        return this;
    }

}

// Stand-in for XToast's BaseDraggable (not served by a registry): a touch listener on an XToast's
// window that moves the window; subclasses decide how it follows the finger.
package com.hjq.xtoast.draggable;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hjq.xtoast.XToast;

public abstract class BaseDraggable implements View.OnTouchListener {

    private XToast<?> mToast;
    private View mRootView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private final Rect mFrame = new Rect();

    /** Attaches to the toast's window (called by XToast when it shows). */
    public void start(XToast<?> toast) {
        mToast = toast;
        mRootView = toast.getDecorView();
        mWindowManager = toast.getWindowManager();
        mWindowParams = toast.getWindowParams();
        mRootView.setOnTouchListener(this);
    }

    protected XToast<?> getXToast() {
        return mToast;
    }

    protected WindowManager getWindowManager() {
        return mWindowManager;
    }

    protected WindowManager.LayoutParams getWindowParams() {
        return mWindowParams;
    }

    protected View getRootView() {
        return mRootView;
    }

    /** Width of the screen strip left of the window's area (raw x less this is the window x). */
    protected int getWindowInvisibleWidth() {
        mRootView.getWindowVisibleDisplayFrame(mFrame);
        return mFrame.left;
    }

    /** Height of the strip above the window's area, such as the status bar. */
    protected int getWindowInvisibleHeight() {
        mRootView.getWindowVisibleDisplayFrame(mFrame);
        return mFrame.top;
    }

    protected void updateLocation(float x, float y) {
        updateLocation((int) x, (int) y);
    }

    /** Puts the window's top left corner here. */
    protected void updateLocation(int x, int y) {
        if (mWindowParams.x == x && mWindowParams.y == y
                && mWindowParams.gravity == (Gravity.TOP | Gravity.START)) {
            return;
        }
        mWindowParams.x = x;
        mWindowParams.y = y;
        mWindowParams.gravity = Gravity.TOP | Gravity.START;
        mToast.update();
    }

    /** Whether the finger moved far enough to count as a drag rather than a tap. */
    protected boolean isTouchMove(float downX, float upX, float downY, float upY) {
        float slop = 3 * (mRootView != null ? mRootView.getResources().getDisplayMetrics().density : 1f);
        return Math.abs(downX - upX) >= slop || Math.abs(downY - upY) >= slop;
    }
}

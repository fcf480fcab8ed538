/*
 * Fans the scroll events of a NestedScrollView out to any number of ScrollListener objects and
 * tracks an IDLE, DRAGGING or SETTLING state. The constructor installs the view's own
 * OnScrollChangeListener, which forwards each change to dispatchScrolled, and then sets
 * listenerLocked so any later setOnScrollChangeListener call throws. A touch nested scroll moves
 * the state to DRAGGING and fling moves it to SETTLING. stopNestedScroll returns it to IDLE only
 * when the stopping type matches the current state, and setScrollState notifies listeners only on
 * a real change.
 */
package com.tencent.gamermm.ui.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import java.util.Set;

/**
 * 可以提供滚动多组监听的ScrollView
 */
public class CommonNestedScrollView extends NestedScrollView {

    /**
     * Holds one of the SCROLL_STATE_ constants; the code in this class changes it only through
     * setScrollState.
     */
    public int scrollState = SCROLL_STATE_IDLE;

    public final boolean listenerLocked;

    /**
     * Being a Set, adding the same listener twice keeps one entry, so it gets each callback once.
     */
    public final Set<ScrollListener> scrollListeners = new androidx.collection.ArraySet<ScrollListener>();

    public CommonNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置滚动监听
        setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            dispatchScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

        // 锁定单组滚动监听方法
        listenerLocked = true;
    }

    private void dispatchScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        for(ScrollListener l : scrollListeners) {
            l.onScrolled(this, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // A touch nested scroll that starts is reported as DRAGGING.
        if (type == ViewCompat.TYPE_TOUCH) {
            setScrollState(SCROLL_STATE_DRAGGING);
        }
        return super.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        // Reports IDLE before delegating when the stopping type matches the current state.
        int active = type == ViewCompat.TYPE_TOUCH ? SCROLL_STATE_DRAGGING : SCROLL_STATE_SETTLING;
        // Example: a non-touch stop while DRAGGING, or a touch stop while SETTLING after a fling,
        // leaves the state unchanged.
        if (scrollState == active) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        super.stopNestedScroll(type);
    }

    @Override
    public void fling(int velocityY) {
        // Set before super.fling, so listeners see SETTLING before the fling produces its scroll
        // callbacks.
        setScrollState(SCROLL_STATE_SETTLING);

        super.fling(velocityY);
    }

    public void addScrollListener(ScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    public final void setScrollState(int state) {
        // Setting the current state again sends no callbacks.
        if (scrollState != state) {
            scrollState = state;
            for(ScrollListener l : scrollListeners) {
                l.onScrollStateChanged(this, scrollState);
            }
        }
    }

    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener l) {
        if (listenerLocked) {
            // This fires for every call made after construction, so ScrollListener objects can
            // only be added through addScrollListener.
            throw new IllegalAccessError("this method is forbidden, please use addOnScrollListener");
        }
        super.setOnScrollChangeListener(l);
    }

    /**
     * The view is not currently scrolling.
     */
    public static final int SCROLL_STATE_IDLE = 0;

    /**
     * The view is currently being dragged by outside input such as user touch input.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * The view is currently animating to a final position while not under outside control.
     */
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * 自定义的滚动的监听
     */
    public interface ScrollListener {

        void onScrolled(CommonNestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
        void onScrollStateChanged(CommonNestedScrollView scrollView, int newState);

    }
}

/*
 * Reports which rows of a LinearLayoutManager list count as exposed once the list has stayed
 * settled for 1500 ms. Scroll-idle events and page-visible events (including any adapter
 * onChanged) each post a delayed message to a private HandlerThread. A newer event inside the
 * window cancels that message and posts it again, and mLastTouchTime is shared by both paths. When
 * a message runs, findVisibleRange blocks the worker thread while it reads the range on the main
 * thread. The idle path reports only newly visible positions and the visible path reports all of
 * them; both then store the range.
 */
package com.tencent.gamermm.ui.widget.recyclerview;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class ListExposureWatcher extends RecyclerView.OnScrollListener {
    private static final String TAG = "ListExposureWatcher";

    /**
     * This is checked to be a LinearLayoutManager in the constructor, so findVisibleRange can cast
     * it without checking again.
     */
    private final RecyclerView.LayoutManager mLayoutManager;
    private final float mVisibleItemPercentThreshold;
    private final WatchHandler mWatchHandler;
    private final HandlerThread mHandlerThread;
    private final long mValidCostTime;
    /**
     * The range from the last check; it is read and replaced only on the worker thread. It starts
     * empty, so the first idle check reports every visible position.
     */
    private List<Integer> mLastVisiblePositionList = new ArrayList<>();

    /**
     * The elapsedRealtime of the last idle or visible scheduling. It starts at 0, so the first
     * event never cancels anything.
     */
    private long mLastTouchTime;


    /**
     * Runs on the ExposureWatch thread; TOUCH drives the scroll-idle check and VISIBLE drives the
     * page-visible check, and each can be cancelled without touching the other.
     */
    private class WatchHandler extends Handler {
        private static final int TOUCH = 0;
        private static final int VISIBLE = 1;

        public WatchHandler(Looper looper) {
            super(looper);
        }

        public void watchOnIdle(long delay) {
            sendEmptyMessageDelayed(TOUCH, delay);
        }

        public void removeWatchIdle() {
            removeMessages(TOUCH);
        }

        public void watchOnVisible(long delay) {
            sendEmptyMessageDelayed(VISIBLE, delay);
        }

        public void removeWatchVisible() {
            removeMessages(VISIBLE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOUCH:
                    watchExposureRangeOnIdle();
                    break;

                case VISIBLE:
                    watchExposureRangeOnVisible();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The adapter and a LinearLayoutManager (or subclass) must already be set on the RecyclerView,
     * or this throws. The worker thread starts here and keeps running until releaseThread is
     * called.
     */
    public ListExposureWatcher(RecyclerView recyclerView) {
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter == null) {
            throw new IllegalArgumentException("the adapter of recycler view is null!!!");
        }
        if (!(mLayoutManager instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("ListExposureWatcher only support LinearLayoutManager!!!");
        }
        this.mLayoutManager = mLayoutManager;

        // Only full onChanged notifications restart the visible check; item-range notifications do
        // not trigger it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onPageVisible();
            }
        });

        this.mVisibleItemPercentThreshold = 0.8f;
        this.mValidCostTime = 1500;
        mHandlerThread = new HandlerThread("ExposureWatch");
        mHandlerThread.start();
        mWatchHandler = new WatchHandler(mHandlerThread.getLooper());
    }

    /**
     * Ends the watcher's thread; checks still pending are dropped. Call when the list is destroyed.
     */
    public void releaseThread() {
        mHandlerThread.quitSafely();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    /**
     * Debounces idle events: an idle at t=0 schedules a check for t=1500, and another idle at
     * t=800 falls inside the window, cancels it and schedules t=2300, so only one check runs.
     */
    private void onScrollIdle() {
        long now = SystemClock.elapsedRealtime();
        if (SystemClock.elapsedRealtime() - mLastTouchTime < mValidCostTime) {
            mWatchHandler.removeWatchIdle();
        }
        mWatchHandler.watchOnIdle(mValidCostTime);
        mLastTouchTime = now;
    }

    public void onPageVisible() {
        long now = SystemClock.elapsedRealtime();
        if (SystemClock.elapsedRealtime() - mLastTouchTime < mValidCostTime) {
            mWatchHandler.removeWatchVisible();
        }
        mWatchHandler.watchOnVisible(mValidCostTime);
        mLastTouchTime = now;
    }

    /**
     * Only cancels a pending visible check; mLastTouchTime is left as it is, and any pending idle
     * check still runs.
     */
    public void onPageInVisible() {
        mWatchHandler.removeWatchVisible();
    }

    // 计算曝光范围
    private void watchExposureRangeOnIdle() {
        Point point = findVisibleRange();
        if (point == null) {
            return;
        }

        List<Integer> visiblePositionList = new ArrayList<>();
        for (int index = point.x; index <= point.y; index++) {
            visiblePositionList.add(index);
        }

        List<Integer> exposurePositionList = new ArrayList<>(visiblePositionList);
        // Removes by Integer equality: with a previous range [3,4,5] and a current range 4..7,
        // this leaves [6,7].
        exposurePositionList.removeAll(mLastVisiblePositionList);

        onExposure(Collections.unmodifiableList(exposurePositionList));

        mLastVisiblePositionList = visiblePositionList;
    }

    private void watchExposureRangeOnVisible() {
        Point point = findVisibleRange();
        if (point == null) {
            return;
        }

        List<Integer> visiblePositionList = new ArrayList<>();
        for (int index = point.x; index <= point.y; index++) {
            visiblePositionList.add(index);
        }

        // The same mutable list is passed on and also kept as the new last range.
        onExposure(visiblePositionList);

        mLastVisiblePositionList = visiblePositionList;
    }

    private Point findVisibleRange() {
        // Off the main thread, the method posts a FutureTask to the main looper that calls this
        // method again, where it takes the direct path below. The worker then blocks in get until
        // that task finishes; an exception or interruption is logged and gives null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<Point> task = new FutureTask<>(new Callable<Point>() {
                @Override
                public Point call() {
                    return findVisibleRange();
                }
            });
            new Handler(Looper.getMainLooper()).post(task);
            try {
                return task.get();
            } catch (Exception e) {
                GULog.e(TAG, "crash on findVisibleRange: ", e);
                return null;
            }
        }
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            if (firstVisibleItemPosition == RecyclerView.NO_POSITION
                    || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);

            // Edge rows shown under 80% are dropped by moving the bound inward: first=3 at 50% and
            // last=8 at 100% gives (4,8).
            if (firstView == null
                    || DisplayUtil.getViewVisiblePercent(firstView) < mVisibleItemPercentThreshold) {
                firstVisibleItemPosition += 1;
            }
            if (lastView == null
                    || DisplayUtil.getViewVisiblePercent(lastView) < mVisibleItemPercentThreshold) {
                lastVisibleItemPosition -= 1;
            }

            // NO_POSITION is -1, so this catches a last of 0 trimmed to -1, such as a single row
            // at 0 shown under 80%. If first and last were the same partly shown row, say 5, the
            // result is (6,4) and the callers' loops add nothing.
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION
                    || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            return new Point(firstVisibleItemPosition, lastVisibleItemPosition);
        } catch (Exception e) {
            GULog.e(TAG, "crash on findVisibleRange: ", e);
        }

        return null;
    }

    /**
     * Called on the ExposureWatch thread, not the main thread. It receives positions as returned
     * by the layout manager, and the list may be empty.
     */
    protected abstract void onExposure(List<Integer> exposePositions);
}

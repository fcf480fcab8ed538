/*
 * Reports which list rows have become mostly visible. Settling to idle schedules an incremental
 * report, and a full adapter change schedules a full one. Both run 1.5 s later on a private
 * background thread, which asks the main thread for the visible range and passes positions to
 * onExposed. The last visible range is kept, so incremental reports pass on only positions outside
 * it. releaseThread stops the thread and detaches the data observer.
 */
package app.ui.list.exposure;

import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 一个列表组件的曝光监听
 * <p>
 * 为了增量更新, 维护了上一次曝光的position集合, 具体步骤如下
 * <p>
 * 1. RV到达IDLE状态时, 延迟后将新的可见位置与上次曝光的位置集合做差集,
 * 只对新出现的位置进行曝光
 * <p>
 * 2. 列表数据全量刷新时, 延迟后对当前全部可见位置进行曝光
 * <p>
 * 两种曝光都有1.5秒的延迟, 期间再次触发会取消之前未执行的曝光
 * <p>
 * 3. 两种方式都是先找出屏幕上哪些位置是可见的, 再把这些位置交给子类处理
 */
public abstract class ExposureWatcher extends RecyclerView.OnScrollListener {

    /**
     * Message what 0 means incremental and 1 means full. Messages run on handlerThread, so
     * onExposed is called off the main thread.
     */
    public final ExposureHandler handler;
    public final HandlerThread handlerThread;

    /**
     * 只支持LinearLayoutManager
     */
    public final RecyclerView.LayoutManager layoutManager;

    /**
     * Only an edge row showing at least this fraction, as measured by DisplayUtil, stays in the
     * range; inner rows are always counted.
     */
    public final float visibleThreshold;
    public final long delayMillis;

    /**
     * 上一次安排曝光的时间
     */
    public long lastExposeTime;

    /**
     * Holds the whole visible range at the last report of either kind, not only the positions
     * newly passed on.
     */
    public List<Integer> exposedPositions = new ArrayList<>();

    private final RecyclerView.Adapter adapter;
    private final RecyclerView.AdapterDataObserver dataObserver;

    public ExposureWatcher(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (null == adapter) {
            throw new IllegalArgumentException("the adapter of recycler view is null!!!");
        }

        if (linearLayoutManager instanceof LinearLayoutManager) {
            layoutManager = linearLayoutManager;
            this.adapter = adapter;
            // 全量刷新的时候及时刷新上次曝光缓存
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    scheduleFullExposure();
                }
            };
            // onChanged fires for a full data-set change, not for item-range notifications. The
            // observer stays registered until releaseThread.
            adapter.registerAdapterDataObserver(dataObserver);

        } else {
            throw new IllegalArgumentException("ListExposureWatcher only support LinearLayoutManager!!!");
        }

        visibleThreshold = 0.8f;
        delayMillis = 1500L;

        // Each watcher owns one running looper thread from construction until releaseThread.
        handlerThread = new HandlerThread("ExposureWatch");
        handlerThread.start();
        handler = new ExposureHandler(handlerThread.getLooper());
    }

    @Nullable
    public final Point findVisibleRange() {
        // Layout queries are made on the main thread. From another thread this method posts itself
        // to the main looper and blocks on the FutureTask for the answer. Any failure while
        // waiting gives null.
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
                GULog.e("ListExposureWatcher", "crash on findVisibleRange: ", e);
                return null;
            }
        }
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ExposureWatcher.this.layoutManager;
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
                return null;
            }

            View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem);
            View lastVisibleView = layoutManager.findViewByPosition(lastVisibleItem);

            // A partly shown edge row moves its bound inward. Example: first row 3 at 50% visible
            // makes the range start at 4.
            if (null == firstVisibleView || DisplayUtil.getViewVisiblePercent(firstVisibleView) < visibleThreshold) {
                firstVisibleItem += 1;
            }

            if (null == lastVisibleView || DisplayUtil.getViewVisiblePercent(lastVisibleView) < visibleThreshold) {
                lastVisibleItem -= 1;
            }

            // Catches a last bound that fell from 0 to -1. One row at position 5 below the
            // threshold gives first 6 and last 4. That Point has x>y, which yields an empty list
            // later.
            if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
                return null;

            } else {
                return new Point(firstVisibleItem, lastVisibleItem);
            }

        } catch (Exception e) {
            GULog.e("ListExposureWatcher", "crash on findVisibleRange: ", e);
            return null;
        }
    }

    /**
     * 释放后台线程
     */
    public void releaseThread() {
        // quitSafely delivers messages already due but drops delayed ones, so pending exposures
        // are lost. Scheduling afterwards has no effect.
        handlerThread.quitSafely();
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    /**
     * 实现曝光逻辑方法
     *
     * @param positionList 曝光的有效position
     */
    public abstract void onExposed(List<Integer> positionList);

    /**
     * 取消待执行的全量曝光
     */
    public void cancelFullExposure() {
        handler.cancelFull();
    }

    /**
     * 安排全量曝光
     */
    public void scheduleFullExposure() {
        long now = SystemClock.elapsedRealtime();

        // Within 1.5 s of the last scheduling of either kind, the pending full message is removed
        // first. A burst of changes therefore collapses into one report 1.5 s after the last
        // change. The timestamp is shared, so a pending incremental message is left alone.
        if (SystemClock.elapsedRealtime() - lastExposeTime < delayMillis) {
            handler.cancelFull();
        }

        handler.sendFull(delayMillis);

        lastExposeTime = now;

    }

    public final void scheduleIncrementalExposure() {
        long now = SystemClock.elapsedRealtime();

        // Same debounce as the full path; a pending full message is left alone here.
        if (SystemClock.elapsedRealtime() - lastExposeTime < delayMillis) {
            handler.cancelIncremental();
        }

        handler.sendIncremental(delayMillis);

        lastExposeTime = now;
    }

    /**
     * 增量曝光, 除之前曝光过的, 其他都是当作新Item处理
     */
    public final void reportNewExposure() {

        Point range = findVisibleRange();

        if (range == null) {
            return;
        }

        List<Integer> newExposedPosition = new ArrayList<>();

        // Example: range (3, 6) gives positions 3, 4, 5 and 6.
        for (int i = range.x; i <= range.y; i++) {
            newExposedPosition.add(i);
        }

        List<Integer> effective = new ArrayList<>(newExposedPosition);
        //求差集, 只保留未曝光过的position
        effective.removeAll(exposedPositions);
        //对子类暴露一个不可变集合
        onExposed(Collections.unmodifiableList(effective));

        // The whole current range is stored. A row that scrolls away, is replaced by another
        // reported range, then returns, is reported again.
        exposedPositions = newExposedPosition;
    }

    /**
     * 全量曝光
     */
    public final void reportAllExposure() {

        Point range = findVisibleRange();

        if (range == null) {
            return;
        }

        List<Integer> newExposedPosition = new ArrayList<>();

        for (int i = range.x; i <= range.y; i++) {
            newExposedPosition.add(i);
        }

        // Every visible position is reported, whether or not it was in the previous set.
        onExposed(newExposedPosition);

        exposedPositions = newExposedPosition;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

        // Only the idle state schedules work. Dragging and settling leave any pending message in
        // place.
        switch (newState) {

            case RecyclerView.SCROLL_STATE_IDLE:
                scheduleIncrementalExposure();
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * 在统一的后台线程中完成一个曝光逻辑
     */
    public class ExposureHandler extends Handler {

        public ExposureHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * 取消增量曝光
         */
        public void cancelIncremental() {
            // Removes every pending incremental message, not just the latest.
            removeMessages(0);
        }

        /**
         * 取消全量曝光
         */
        public void cancelFull() {
            removeMessages(1);
        }

        /**
         * @param delay 延迟触发增量曝光
         */
        public void sendIncremental(long delay) {
            sendEmptyMessageDelayed(0, delay);
        }

        /**
         * @param delay 延迟触发全量曝光
         */
        public void sendFull(long delay) {
            sendEmptyMessageDelayed(1, delay);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Runs on handlerThread; what values other than 0 and 1 are ignored.
            switch (msg.what) {

                case 0:
                    reportNewExposure();
                    break;

                case 1:
                    reportAllExposure();
                    break;
            }
        }
    }
}

/*
 * Records which adapter positions of a RecyclerView have been shown and reports them through
 * ExposureListener in section/row terms taken from a SectionIndexer. Scroll events, layout changes
 * and a 200 ms self-rescheduling timer all lead into checkExposure, which walks the visible range
 * of a LinearLayoutManager. A position gets a basic exposure the first time it is seen, and an
 * effective exposure once at least half its height has stayed visible for one second across
 * consecutive checks. State lives in three collections keyed by flat adapter position. Callers
 * must therefore report inserts, removals and rebinds through the shift, invalidate and onBind
 * methods so the keys keep matching the adapter. Timed and layout-triggered checks run on the main
 * looper.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Item 曝光追踪器
 * <p>
 * 管理 RecyclerView Item 的曝光检测逻辑：
 * <ul>
 *   <li>监听滚动和布局变化，检查可见 Item</li>
 *   <li>数据变更时通过范围失效或 shift 维护状态</li>
 *   <li>基础曝光和有效曝光独立追踪</li>
 * </ul>
 */
public class ItemExposureTracker {

    /** 有效曝光可见比例阈值（50%） */
    private static final float EFFECTIVE_VISIBLE_RATIO = 0.5f;

    /** 有效曝光时长阈值（毫秒） */
    private static final long EFFECTIVE_DURATION_MS = 1000L;

    /** 定时检查间隔（毫秒） */
    private static final long CHECK_INTERVAL_MS = 200L;

    // ========== 依赖 ==========

    private final RecyclerView mRecyclerView;

    /**
     * Maps flat positions to section and row. Positions it marks as headers, or whose row is
     * negative, are never tracked.
     */
    private final SectionIndexer mIndexer;

    private final ExposureListener mListener;

    // ========== 内部状态 ==========

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 基础曝光已触发的 flatPosition 集合 */
    private final Set<Integer> mImpressionFired = new HashSet<>();

    /** 有效曝光开始计时时间戳：flatPosition -> startTimestamp */
    private final Map<Integer, Long> mEffectivePendingTimestamps = new HashMap<>();

    /** 有效曝光已触发的 flatPosition 集合 */
    private final Set<Integer> mEffectiveFired = new HashSet<>();

    /** 是否有待执行的定时检查 */
    private boolean mCheckScheduled = false;

    /** 是否已 attach */
    private boolean mAttached = false;

    // ========== 滚动监听 ==========

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Runs on every scroll step, so exposure is checked throughout a drag or fling.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // 任意滚动事件立即检测
            checkExposure();
        }
    };

    // ========== Layout 变化监听 ==========

    /**
     * RecyclerView 布局变化后投递到主线程执行的曝光检测
     */
    private final Runnable mLayoutCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkExposure();
        }
    };

    private final View.OnLayoutChangeListener mLayoutChangeListener = (view, left, top, right, bottom,
            oldLeft, oldTop, oldRight, oldBottom) -> {
        // Layout 发生变化时，触发曝光检测
        mHandler.removeCallbacks(mLayoutCheckRunnable);
        // Layout changes are coalesced: a pending post is removed first, so a burst of layout
        // passes leads to one check afterwards on the main looper.
        mHandler.post(mLayoutCheckRunnable);
    };

    // ========== 定时检查 ==========

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before checking so checkExposure can schedule the next tick.
            mCheckScheduled = false;
            checkExposure();
        }
    };

    // ========== 回调接口 ==========

    /**
     * 曝光回调接口
     * <p>
     * 使用 section + row 定位，而非 flatPosition
     */
    public interface ExposureListener {

        /**
         * 基础曝光：Item 进入屏幕时触发一次
         *
         * @param section section 索引
         * @param row     row 索引
         */
        void onItemExposure(int section, int row);

        /**
         * 有效曝光：Item 可见面积达到 50% 持续 1 秒后触发一次
         *
         * @param section section 索引
         * @param row     row 索引
         */
        void onItemEffectiveExposure(int section, int row);
    }

    // ========== 构造 ==========

    public ItemExposureTracker(@NonNull RecyclerView recyclerView,
                               @NonNull SectionIndexer indexer,
                               @NonNull ExposureListener listener) {
        mRecyclerView = recyclerView;
        mIndexer = indexer;
        mListener = listener;
    }

    // ========== 生命周期 ==========

    /**
     * 开始监听滚动和布局变化
     */
    public void attach() {
        // Repeat calls do nothing, so the listeners are never registered twice.
        if (mAttached) {
            return;
        }
        mAttached = true;
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * 取消监听并清理
     */
    public void detach() {
        if (!mAttached) {
            return;
        }
        mAttached = false;
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.removeOnLayoutChangeListener(mLayoutChangeListener);
        // Pending posts are removed so no check runs against the RecyclerView after detach.
        mHandler.removeCallbacks(mCheckRunnable);
        mHandler.removeCallbacks(mLayoutCheckRunnable);
        mCheckScheduled = false;
        // Recorded state is cleared, so after a later attach every item fires both callbacks
        // again.
        mImpressionFired.clear();
        mEffectivePendingTimestamps.clear();
        mEffectiveFired.clear();
    }

    // ========== 范围失效 + shift 方法 ==========

    /**
     * 失效指定范围的曝光状态，即 [position, position + count - 1]
     *
     * @param position 起始 flatPosition
     * @param count    影响数量
     */
    public void invalidateRange(int position, int count) {
        if (count <= 0) {
            return;
        }
        // The range is [position, position + count). Position 5 with count 3 clears 5, 6 and 7
        // from all three collections, so those items can fire again.
        for (int i = position; i < position + count; i++) {
            mImpressionFired.remove(i);
            mEffectivePendingTimestamps.remove(i);
            mEffectiveFired.remove(i);
        }
    }

    /**
     * onBind 时清除该位置的基础曝光标记
     *
     * @param flatPosition Item 的 flatPosition
     */
    public void onBind(int flatPosition) {
        // Only the basic-exposure mark is cleared. A rebound item reports a basic exposure again
        // on its next check, while its effective exposure stays fired.
        mImpressionFired.remove(flatPosition);
    }

    /**
     * 清空所有状态
     */
    public void resetAll() {
        // Unlike detach, this leaves the listeners and any scheduled check in place.
        mImpressionFired.clear();
        mEffectivePendingTimestamps.clear();
        mEffectiveFired.clear();
    }

    // ========== shift 方法 ==========

    /**
     * 插入后，所有 >= position 的位置均 + count
     *
     * @param position 插入起始位置
     * @param count    插入数量
     */
    public void shiftPositionsAfterInsert(int position, int count) {
        if (count <= 0) {
            return;
        }
        // Entries at or after the insert point move up by count; inserting 2 at 3 turns {1, 3, 7}
        // into {1, 5, 9}. A new set is built because changing values in place could collide, e.g.
        // {3, 5} would move 3 onto a 5 still present.
        Set<Integer> shiftedImpression = shiftSet(mImpressionFired, position, count);
        mImpressionFired.clear();
        mImpressionFired.addAll(shiftedImpression);
        Set<Integer> shiftedEffective = shiftSet(mEffectiveFired, position, count);
        mEffectiveFired.clear();
        mEffectiveFired.addAll(shiftedEffective);

        // mEffectivePendingTimestamps: key 是 position，逐项 shift
        Map<Integer, Long> newPending = new HashMap<>(mEffectivePendingTimestamps.size());
        for (Map.Entry<Integer, Long> entry : mEffectivePendingTimestamps.entrySet()) {
            int key = entry.getKey();
            // Pending timers shift the same way and keep their start times, so a moved item
            // continues its one-second count.
            newPending.put(key >= position ? key + count : key, entry.getValue());
        }
        mEffectivePendingTimestamps.clear();
        mEffectivePendingTimestamps.putAll(newPending);
    }

    /**
     * 移除区间后的 position shift + 移除区间状态清除
     *
     * @param position 移除起始位置
     * @param count    移除数量
     */
    public void shiftPositionsAfterRemove(int position, int count) {
        if (count <= 0) {
            return;
        }

        // 1. 清除 [position, position + count - 1] 区间的状态
        invalidateRange(position, count);

        // 2. 对 mImpressionFired / mEffectiveFired / mEffectivePendingTimestamps
        //    中 >= position + count 的条目做 -count shift

        // 对 mImpressionFired / mEffectiveFired：使用 shiftSet
        Set<Integer> shiftedImpression = shiftSet(mImpressionFired, position + count, -count);
        mImpressionFired.clear();
        mImpressionFired.addAll(shiftedImpression);
        Set<Integer> shiftedEffective = shiftSet(mEffectiveFired, position + count, -count);
        mEffectiveFired.clear();
        mEffectiveFired.addAll(shiftedEffective);

        // mEffectivePendingTimestamps: key 是 position，逐项 shift
        Map<Integer, Long> newPending = new HashMap<>(mEffectivePendingTimestamps.size());
        for (Map.Entry<Integer, Long> entry : mEffectivePendingTimestamps.entrySet()) {
            int key = entry.getKey();
            // Timers below the removed range keep their keys. Those past it move down by count
            // with their start times unchanged.
            newPending.put(key >= position + count ? key - count : key, entry.getValue());
        }
        mEffectivePendingTimestamps.clear();
        mEffectivePendingTimestamps.putAll(newPending);
    }

    // ========== 私有方法 ==========

    /**
     * 对 Set 中所有 >= threshold 的值进行 shift
     */
    private static Set<Integer> shiftSet(Set<Integer> set, int threshold, int delta) {
        // Returns a new set and leaves the input unchanged. Values below threshold are copied as
        // they are.
        Set<Integer> newSet = new HashSet<>(set.size());
        for (int val : set) {
            newSet.add(val >= threshold ? val + delta : val);
        }
        return newSet;
    }

    /**
     * 调度定时检查
     * <p>
     * 延迟 200ms 执行一次检查，已调度时不重复调度
     */
    private void scheduleCheck() {
        // At most one timed check is pending, and requests made while it waits are merged into it.
        if (mCheckScheduled) {
            return;
        }
        mCheckScheduled = true;
        mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL_MS);
    }

    /**
     * 检查可见 Item 的曝光状态
     * <p>
     * 遍历当前可见范围，判断基础曝光和有效曝光条件
     */
    private void checkExposure() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // The visible range comes only from a LinearLayoutManager, so other layout managers
        // produce no exposure events.
        if (lm == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int firstVisible = llm.findFirstVisibleItemPosition();
        int lastVisible = llm.findLastVisibleItemPosition();

        // Nothing is laid out, e.g. with an empty adapter, so the method returns before pruning
        // pending timers.
        if (firstVisible == RecyclerView.NO_POSITION) {
            return;
        }

        boolean hasPendingCheck = false;

        for (int flatPos = firstVisible; flatPos <= lastVisible; flatPos++) {
            // 跳过 Header
            if (mIndexer.isSectionHeader(flatPos)) {
                continue;
            }

            int section = mIndexer.getSectionForPosition(flatPos);
            int row = mIndexer.getRowForPosition(flatPos);
            // A negative row means the indexer gave no row for this position, so it is skipped.
            if (row < 0) {
                continue;
            }

            // ---- 基础曝光检测 ----
            if (!mImpressionFired.contains(flatPos)) {
                // Marked before the callback, so a check triggered from inside onItemExposure
                // cannot report the same position twice.
                mImpressionFired.add(flatPos);
                mListener.onItemExposure(section, row);
            }

            // ---- 有效曝光检测 ----
            if (!mEffectiveFired.contains(flatPos)) {
                // Once a position's effective exposure has fired, its ratio is not measured again.
                float visibleRatio = getVisibleRatio(flatPos);

                if (visibleRatio >= EFFECTIVE_VISIBLE_RATIO) {
                    Long pendingTime = mEffectivePendingTimestamps.get(flatPos);
                    if (pendingTime == null) {
                        // 开始计时
                        mEffectivePendingTimestamps.put(flatPos, System.currentTimeMillis());
                        hasPendingCheck = true;
                    } else {
                        long elapsed = System.currentTimeMillis() - pendingTime;
                        if (elapsed >= EFFECTIVE_DURATION_MS) {
                            // 有效曝光达成
                            mEffectiveFired.add(flatPos);
                            mEffectivePendingTimestamps.remove(flatPos);
                            mListener.onItemEffectiveExposure(section, row);
                        } else {
                            // 仍在计时中
                            hasPendingCheck = true;
                        }
                    }
                } else {
                    // 可见比例不足，重置计时
                    mEffectivePendingTimestamps.remove(flatPos);
                }
            }
        }

        // 清理已滚出可见范围的 pending 项
        Iterator<Map.Entry<Integer, Long>> iterator = mEffectivePendingTimestamps.entrySet().iterator();
        while (iterator.hasNext()) {
            // Timers for positions outside [firstVisible, lastVisible] are dropped, so scrolling
            // an item away also restarts its count.
            int flatPos = iterator.next().getKey();
            if (flatPos < firstVisible || flatPos > lastVisible) {
                iterator.remove();
            }
        }

        // 有 pending 项需要继续定时检查
        if (hasPendingCheck || !mEffectivePendingTimestamps.isEmpty()) {
            scheduleCheck();
        }
    }

    /**
     * 获取 Item 的可见比例
     *
     * @param flatPosition Item 的 flatPosition
     * @return 可见比例（0.0 ~ 1.0）
     */
    private float getVisibleRatio(int flatPosition) {
        // A position without a bound view holder counts as 0% visible.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(flatPosition);
        if (holder == null) {
            return 0f;
        }

        View itemView = holder.itemView;
        int totalHeight = itemView.getHeight();
        if (totalHeight <= 0) {
            return 0f;
        }

        Rect visibleRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is visible. Otherwise the
        // rect covers the visible part, so a 400 px item showing 150 px gives 0.375.
        boolean isVisible = itemView.getLocalVisibleRect(visibleRect);
        if (!isVisible) {
            return 0f;
        }

        int visibleHeight = visibleRect.height();
        return (float) visibleHeight / (float) totalHeight;
    }
}

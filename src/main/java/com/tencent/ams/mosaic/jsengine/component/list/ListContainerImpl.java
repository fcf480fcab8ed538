/*
 * Hosts a two-level list of sections and rows whose content comes entirely from JS callbacks. JS
 * supplies the section count, the row count per section, view types and item and header views. The
 * indexer flattens sections into RecyclerView positions. Scroll, paging, exposure and bounce
 * events are sent back to JS. A data change patches or rebuilds the indexer on the calling thread,
 * and adapter notifications, view-type cache shifts and exposure shifts are then posted to the UI
 * thread, where they wait while RecyclerView is laying out or scrolling. Paging attaches a snap
 * helper and turns a preload page count into extra end layout space. Views are pre-created one JS
 * call per main-thread message and pooled by view type.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ams.hippo.quickjs.android.JSFloat64;
import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.hippo.quickjs.android.JSInt;
import com.tencent.ams.hippo.quickjs.android.JSNumber;
import com.tencent.ams.hippo.quickjs.android.JSObject;
import com.tencent.ams.hippo.quickjs.android.JSValue;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.tencent.ams.mosaic.jsengine.component.BasicComponent;
import com.tencent.ams.mosaic.jsengine.component.ComponentBase;
import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Container component that implements two-level section-based list using RecyclerView
 */
public class ListContainerImpl extends BasicComponent implements ListComponent {

    private static final String TAG = "ListContainerImpl";

    /**
     * Upper bound for the blocking waits in the two sync JS calls. When it expires they return
     * whatever the result slot still holds: null for components, 0 for ints.
     */
    private static final long JS_CALL_TIMEOUT_MS = 1000;

    private final BounceRecyclerView mRecyclerView;
    private final MosaicSectionAdapter mAdapter;
    /**
     * Public and shared with the adapter, the spacing decoration, the sticky header helper and the
     * exposure tracker. Rebuilding or patching it changes the section/row to flat-position mapping
     * for all of them at once.
     */
    public final SectionIndexer mIndexer;
    private final FrameLayout mRootView;
    /**
     * Added after the RecyclerView in the same FrameLayout with wrap-content height, so it
     * overlays the top of the list. It stays GONE until updateStickyHeaderVisibility finds headers
     * and sticky mode both on.
     */
    private final FrameLayout mStickyHeaderContainer;
    /**
     * Initialised before the constructor body runs and holds a reference to this list; it reads
     * the create callbacks from the public fields when prefetch is called.
     */
    private final ViewPreCreator mViewPreCreator = new ViewPreCreator(this);
    /**
     * Records the largest pool cap asked for per view type, so prefetchItems never sets a cap
     * below one given earlier. Access is synchronized because these calls may come from the JS
     * thread.
     */
    private final Map<Integer, Integer> mRecycledPoolCaps = new HashMap<>();
    private StickyHeaderHelper mStickyHeaderHelper;
    private PreloadLinearLayoutManager mLayoutManager;
    private ItemExposureTracker mExposureTracker;

    private ListSpacingDecoration mSpacingDecoration;
    private ListPagerSnapHelper mSnapHelper;
    /**
     * Kept as a field so attach and detach can remove it before adding it again, which stops it
     * being registered twice.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    // JS callbacks
    public JSFunction mCreateItemCallback;
    public JSFunction mBindItemCallback;
    public JSFunction mRecycleItemCallback;
    public JSFunction mCreateHeaderCallback;

    public JSFunction mBindHeaderCallback;
    public JSFunction mUnbindItemCallback;
    // Type callbacks
    public JSFunction mItemTypeCallback;
    public JSFunction mHeaderTypeCallback;

    // Exposure tracking callbacks
    public JSFunction mOnItemExposureCallback;
    public JSFunction mOnItemEffectiveExposureCallback;

    // Scroll callbacks
    public JSFunction mOnScrollListener;
    public JSFunction mDidScrollCallback;
    public JSFunction mDidEndScrollCallback;

    /**
     * Called once per section on every indexer rebuild. With no callback set, every section gets 0
     * rows.
     */
    public JSFunction mRowCountCallback;
    public JSFunction mOnBottomBounceListener;

    /**
     * Sizes the row-count array in rebuildIndexer and takes part in the sticky visibility check.
     */
    private int mSectionCount;
    private boolean mSectionHeaderEnabled;
    private boolean mStickyHeaderEnabled = true;
    /**
     * Stored in dp; converted to px each time updateSpacingDecoration runs.
     */
    private float mItemSpacingDp;
    private float mSectionSpacingDp;

    // Pagination
    private boolean mPagingEnabled;
    /**
     * Changed by the snap helper's page callback and by scrollToPage; read without UI-thread sync
     * by getCurrentPage.
     */
    private int mCurrentPage;
    private JSFunction mPageUpdatedListener;

    /**
     * Running sums of onScrolled deltas in px, and only onScrolled changes them. They are the
     * baseline for scrollToPage's delta, for getScrollPosition and for the didScroll arguments.
     */
    private int mAccumulatedScrollX;
    private int mAccumulatedScrollY;
    /**
     * Copied into each new snap helper, so re-enabling paging keeps the current scroll lock.
     */
    private boolean mScrollEnabled = true;

    /**
     * RecyclerView 预加载页数。
     * <p>
     * 该值在 JS 侧通过 {@link #setPreloadPageCount(int)} 设置。
     * 当分页开启时，基于当前 RecyclerView 可视高度换算成 end 方向的额外像素。
     */
    private int mPreloadPageCount;

    /**
     * Order matters here: the views exist before the adapter is set, and the indexer exists before
     * the adapter, the decoration, the sticky helper and the exposure tracker that all take it.
     */
    public ListContainerImpl(Context context, String id, float width, float height) {
        super(context, id, width, height);

        // Create root view
        mRootView = new FrameLayout(context);

        // Create RecyclerView with bounce effect
        mRecyclerView = new BounceRecyclerView(context);
        // The bounce effect is always on; only the bottom bounce JS listener is optional.
        mRecyclerView.setBounceEnabled(true);
        mRecyclerView.setScrollEnabled(mScrollEnabled);

        // Create sticky header container
        mStickyHeaderContainer = new FrameLayout(context);
        mStickyHeaderContainer.setVisibility(View.GONE);

        // Add views to root
        mRootView.addView(mRecyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Second child, so it draws above the RecyclerView.
        mRootView.addView(mStickyHeaderContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Create indexer and adapter
        mIndexer = new SectionIndexer();
        mAdapter = new MosaicSectionAdapter(this, mIndexer);
        mRecyclerView.setAdapter(mAdapter);

        // 使用支持「extra layout space」的 LayoutManager，以便实现"提前预加载 N 屏"。
        setupLayoutManager();
        setupSpacingDecoration();
        setupScrollListener();
        // setupScrollListener also creates the sticky header helper that later calls such as
        // updateStickyHeaderVisibility use.
        setupExposureTracker();

        // RecyclerView 可视高度变化时，重新应用预加载页数（extraSpaceEndPx），避免使用过时的可视高度。
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a height change matters, because the preload space is viewport height times
                // page count. A width-only change, for example, leaves the extra space as it was.
                if (bottom - top == oldBottom - oldTop) {
                    return;
                }
                applyPreloadPageCount();
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Reverses everything onRemovedFromParent tore down. The listener is removed before it is
     * added so it is never registered twice. The pre-creator is revived after its earlier clear.
     * The snap helper is rebuilt because detaching dropped it.
     */
    @Override
    public void onAddedToParent() {
        super.onAddedToParent();
        if (mExposureTracker != null) {
            mExposureTracker.attach();
        }
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
        mViewPreCreator.revive();
        if (mPagingEnabled) {
            attachPagerSnapHelper();
        }
    }

    /**
     * Clearing the pre-creator drops pooled components and cancels queued create messages.
     * Prefetches wanted after re-attach must be requested again.
     */
    @Override
    public void onRemovedFromParent() {
        if (mExposureTracker != null) {
            mExposureTracker.detach();
        }
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        detachPagerSnapHelper();
        mViewPreCreator.clear();
        super.onRemovedFromParent();
    }

    @Override
    public String tag() {
        return TAG;
    }

    /**
     * The rebuild calls the row count callback synchronously for every section, so this must run
     * on the JS thread.
     */
    @Override
    public void setSectionCount(int count) {
        mSectionCount = count;
        rebuildAndNotify();
    }

    @Override
    public void setSectionHeaderEnabled(boolean enabled) {
        mSectionHeaderEnabled = enabled;
        rebuildAndNotify();
    }

    /**
     * Only toggles the overlay on the UI thread; no indexer rebuild is needed because header
     * positions do not change.
     */
    @Override
    public void setStickyHeaderEnabled(boolean enabled) {
        mStickyHeaderEnabled = enabled;
        MosaicUtils.runOnUiThread(this::updateStickyHeaderVisibility);
    }

    /**
     * Both spacings are pushed to the decoration on every call, so changing one re-applies the
     * other unchanged.
     */
    @Override
    public void setItemSpacing(float spacing) {
        mItemSpacingDp = spacing;
        updateSpacingDecoration();
    }

    @Override
    public void setSectionSpacing(float spacing) {
        mSectionSpacingDp = spacing;
        updateSpacingDecoration();
    }

    @Override
    public void setCreateItemCallback(JSFunction callback) {
        mCreateItemCallback = callback;
    }

    @Override
    public void setBindItemCallback(JSFunction callback) {
        mBindItemCallback = callback;
    }

    @Override
    public void setBindSectionHeaderCallback(JSFunction callback) {
        mBindHeaderCallback = callback;
    }

    @Override
    public void setUnbindItemCallback(JSFunction callback) {
        mUnbindItemCallback = callback;
    }

    @Override
    public void setRecycleItemCallback(JSFunction callback) {
        mRecycleItemCallback = callback;
    }

    @Override
    public void setCreateSectionHeaderCallback(JSFunction callback) {
        mCreateHeaderCallback = callback;
    }

    /**
     * Overwrites the recorded cap, so this can lower it; prefetchItems afterwards can only raise
     * it.
     */
    @Override
    public void setRecycledViewPool(int typeId, int maxCount) {
        synchronized (mRecycledPoolCaps) {
            mRecycledPoolCaps.put(typeId, maxCount);
        }
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(typeId, maxCount);
    }

    @Override
    public void setOnItemExposureCallback(JSFunction callback) {
        mOnItemExposureCallback = callback;
    }

    @Override
    public void setOnItemEffectiveExposureCallback(JSFunction callback) {
        mOnItemEffectiveExposureCallback = callback;
    }

    /**
     * The field is written before posting, so applyPreloadPageCount inside the lambda sees the new
     * state and clears the extra space when paging is turned off.
     */
    @Override
    public void setPagingEnabled(boolean enabled) {
        MLog.i(TAG, "setPagingEnabled: " + enabled);
        mPagingEnabled = enabled;
        MosaicUtils.runOnUiThread(() -> {
            if (enabled) {
                attachPagerSnapHelper();
            } else {
                detachPagerSnapHelper();
            }
            // When paging is disabled, clear extra space to avoid huge layout cache.
            applyPreloadPageCount();
        });
    }

    /**
     * Negative counts clamp to 0. For example, -2 becomes 0, which removes the extra end space.
     */
    @Override
    public void setPreloadPageCount(int pageCount) {
        // 这里的语义是「预加载屏数」（N 屏），会在分页开启时换算为像素：N * RecyclerView.height
        MLog.i(TAG, "setPreloadPageCount: " + pageCount + " (pagingEnabled=" + mPagingEnabled + ")");
        mPreloadPageCount = Math.max(0, pageCount);
        applyPreloadPageCount();
    }

    /**
     * The flag is stored before posting so a snap helper attached later copies the new value.
     */
    @Override
    public void setScrollEnabled(boolean enabled) {
        MLog.i(TAG, "setScrollEnabled: " + enabled
                + " (mScrollEnabled=" + mScrollEnabled + ", mPagingEnabled=" + mPagingEnabled + ")");
        mScrollEnabled = enabled;
        MosaicUtils.runOnUiThread(() -> {
            mRecyclerView.setScrollEnabled(enabled);
            if (!enabled) {
                // Halts any fling already running, so disabling scrolling takes effect at once.
                mRecyclerView.stopScroll();
            }
            if (mSnapHelper != null) {
                // The snap helper is toggled as well so it does not snap the list while scrolling
                // is locked.
                mSnapHelper.setEnabled(enabled);
            }
        });
    }

    @Override
    public void setPageUpdatedListener(JSFunction callback) {
        mPageUpdatedListener = callback;
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void setHeaderTypeCallback(JSFunction callback) {
        mHeaderTypeCallback = callback;
    }

    @Override
    public void setItemTypeCallback(JSFunction callback) {
        mItemTypeCallback = callback;
    }

    @Override
    public void setRowCountForSection(JSFunction callback) {
        mRowCountCallback = callback;
    }

    @Override
    public void setScrollListener(JSFunction callback, JSFunction didScroll, JSFunction didEndScroll) {
        mOnScrollListener = callback;
        mDidScrollCallback = didScroll;
        mDidEndScrollCallback = didEndScroll;
    }

    /**
     * The lambda captures the callback passed here, not the field, and a null callback clears the
     * bounce listener on the view.
     */
    @Override
    public void setOnBottomBounceListener(JSFunction callback) {
        mOnBottomBounceListener = callback;
        MosaicUtils.runOnUiThread(() ->
                mRecyclerView.setOnBounceListener(callback != null ? () -> {
                    MLog.d(TAG, "onBottomBounce triggered");
                    getJSEngine().callJsFunction(callback, new Object[]{}, null);
                } : null));
    }

    @Override
    public void notifyDataSetChanged() {
        MLog.i(TAG, "notifyDataSetChanged");
        rebuildAndNotify();
    }

    /**
     * Treats each page as exactly one viewport height and scrolls by the gap from the accumulated
     * offset. For example, with height 2000, page 3 and offset 2500, the target is 6000 and the
     * delta is 3500. The page number and listener update at once, before a smooth scroll finishes.
     */
    @Override
    public void scrollToPage(int page, boolean animate) {
        MLog.i(TAG, "scrollToPage: page=" + page + ", animated=" + animate);
        MosaicUtils.runOnUiThread(() -> {
            int viewportHeight = mRecyclerView.getHeight();
            // Before the first layout there is no page height to scale by, so the request is
            // dropped rather than queued.
            if (viewportHeight <= 0) {
                MLog.w(TAG, "scrollToPage: viewportHeight <= 0");
                return;
            }
            if (mSnapHelper != null) {
                // The snap helper is told the target first so its own page tracking matches the
                // jump.
                mSnapHelper.setCurrentPage(page);
            }
            int targetScroll = viewportHeight * page;
            int delta = targetScroll - mAccumulatedScrollY;
            if (animate) {
                mRecyclerView.smoothScrollBy(0, delta);
            } else {
                mRecyclerView.scrollBy(0, delta);
            }
            int oldPage = mCurrentPage;
            mCurrentPage = page;
            if (oldPage != page && mPageUpdatedListener != null) {
                // Fires only on a real change, with (oldPage, newPage).
                callJsVoidAsync(mPageUpdatedListener, oldPage, page);
            }
        });
    }

    /**
     * Converts the accumulated px offset to dp for JS.
     */
    @Override
    public float getScrollPosition() {
        return MosaicUtils.px2dp(mAccumulatedScrollY);
    }

    /**
     * The flat position is resolved on the calling thread before posting, and a negative value
     * means the pair has no slot. The non-animated path pins the item to the top edge with offset
     * 0; the animated path leaves the final alignment to smoothScrollToPosition.
     */
    @Override
    public void scrollToPosition(int sectionIndex, int rowIndex, boolean animate) {
        int position = mIndexer.getFlatPosition(sectionIndex, rowIndex);
        if (position < 0) {
            MLog.w(TAG, "scrollToPosition: invalid section=" + sectionIndex + ", row=" + rowIndex);
            return;
        }
        MosaicUtils.runOnUiThread(() -> {
            if (animate) {
                mRecyclerView.smoothScrollToPosition(position);
            } else {
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * Returns -1 when nothing is laid out. Otherwise it maps the first visible flat position back
     * to its section; the three siblings below do the same for row and for the last position.
     */
    @Override
    public int getFirstVisibleSection() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return mIndexer.getSectionForPosition(position);
    }

    @Override
    public int getFirstVisibleRow() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return mIndexer.getRowForPosition(position);
    }

    @Override
    public int getLastVisibleSection() {
        int position = mLayoutManager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return mIndexer.getSectionForPosition(position);
    }

    @Override
    public int getLastVisibleRow() {
        int position = mLayoutManager.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return mIndexer.getRowForPosition(position);
    }

    /**
     * Incremental insert inside one section. Bad arguments fall back to a full adapter refresh and
     * a sticky header update; the indexer is left unchanged on that path.
     */
    @Override
    public void notifyRowsInserted(int sectionIndex, int startRow, int count) {
        MLog.i(TAG, "notifyRowsInserted: section=" + sectionIndex
                + ", startRow=" + startRow + ", count=" + count);
        runSafeOnUiThread(() -> {
            if (count <= 0 || sectionIndex < 0 || sectionIndex >= mIndexer.getSectionCount()) {
                MLog.w(TAG, "notifyRowsInserted: invalid args, fallback to full refresh."
                        + " section=" + sectionIndex + ", count=" + count);
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }

            int oldTotalItemCount = mIndexer.getTotalItemCount();
            int oldRowCount = mIndexer.getRowCount(sectionIndex);
            // 当插入位置不小于旧行数（追加场景），直接用 getSectionStartPosition + headerOffset + rowCount
            // 计算 flatStart。
            int flatStart;
            // Appending, or inserting into an empty section, is placed right after the last
            // existing row. For example, with section start 10, header on and 4 old rows, startRow
            // 4 gives 10 + 1 + 4 = 15. Otherwise it is the current flat slot of startRow.
            if (oldRowCount == 0 || startRow >= oldRowCount) {
                flatStart = mIndexer.getSectionStartPosition(sectionIndex)
                        + (mIndexer.isHeaderEnabled() ? 1 : 0) + oldRowCount;
            } else {
                flatStart = mIndexer.getFlatPosition(sectionIndex, startRow);
            }
            // flatStart equal to the old total is allowed, since that is an append at the very end
            // of the list.
            if (flatStart < 0 || flatStart > oldTotalItemCount) {
                MLog.w(TAG, "notifyRowsInserted: invalid flatStart, fallback to full refresh."
                        + " flatStart=" + flatStart + ", oldTotal=" + oldTotalItemCount);
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }

            // The indexer changes first so the adapter sees the new counts when notified. The
            // caches then shift entries at and after flatStart up by count, so they match the
            // moved positions before the notify.
            mIndexer.applyRowsDelta(sectionIndex, count);
            mAdapter.shiftViewTypeCacheAfterInsert(flatStart, count);
            if (mExposureTracker != null) {
                mExposureTracker.shiftPositionsAfterInsert(flatStart, count);
            }
            mAdapter.notifyItemRangeInserted(flatStart, count);
        });
    }

    @Override
    public void notifyRowsRemoved(int sectionIndex, int startRow, int count) {
        MLog.i(TAG, "notifyRowsRemoved: section=" + sectionIndex
                + ", startRow=" + startRow + ", count=" + count);
        runSafeOnUiThread(() -> {
            if (count <= 0 || sectionIndex < 0 || sectionIndex >= mIndexer.getSectionCount()) {
                MLog.w(TAG, "notifyRowsRemoved: invalid args, fallback to full refresh."
                        + " section=" + sectionIndex + ", count=" + count);
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }

            int oldTotalItemCount = mIndexer.getTotalItemCount();
            int oldRowCount = mIndexer.getRowCount(sectionIndex);
            int flatStart = mIndexer.getFlatPosition(sectionIndex, startRow);
            // The removed rows must all exist. For example, with 5 rows, startRow 3 and count 3,
            // the end is 6, which is more than 5, so a full refresh runs instead.
            if (flatStart < 0 || flatStart >= oldTotalItemCount || startRow + count > oldRowCount) {
                MLog.w(TAG, "notifyRowsRemoved: invalid range, fallback to full refresh."
                        + " flatStart=" + flatStart + ", startRow=" + startRow
                        + ", count=" + count + ", oldRowCount=" + oldRowCount);
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }

            // Same order as insert: indexer, caches, exposure, then the adapter notify, with
            // shifts going down by count.
            mIndexer.applyRowsDelta(sectionIndex, -count);
            mAdapter.shiftViewTypeCacheAfterRemove(flatStart, count);
            if (mExposureTracker != null) {
                mExposureTracker.shiftPositionsAfterRemove(flatStart, count);
            }
            mAdapter.notifyItemRangeRemoved(flatStart, count);
        });
    }

    /**
     * Row counts do not change, so the indexer is untouched; only cached view types and exposure
     * state in the range are dropped before the rebind.
     */
    @Override
    public void notifyRowsChanged(int sectionIndex, int startRow, int count) {
        MLog.i(TAG, "notifyRowsChanged: section=" + sectionIndex
                + ", startRow=" + startRow + ", count=" + count);
        runSafeOnUiThread(() -> {
            int flatStart = mIndexer.getFlatPosition(sectionIndex, startRow);
            int total = mIndexer.getTotalItemCount();
            if (flatStart < 0 || flatStart >= total || count <= 0) {
                MLog.w(TAG, "notifyRowsChanged: invalid range, fallback to full refresh."
                        + " flatStart=" + flatStart + ", count=" + count);
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }
            if (mExposureTracker != null) {
                mExposureTracker.invalidateRange(flatStart, count);
            }
            mAdapter.invalidateViewTypeRangeCache(flatStart, count);
            mAdapter.notifyItemRangeChanged(flatStart, count);
        });
    }

    /**
     * flatStart is taken from the old indexer before rebuilding. An index past the old sections,
     * such as one equal to the count, maps to the old total (append). The inserted count comes
     * from the change in totals, not from the declared count, which is only logged. For example,
     * an old total of 20 and a new total of 27 gives 7.
     */
    @Override
    public void notifySectionsInserted(int sectionIndex, int count) {
        MLog.i(TAG, "notifySectionsInserted: section=" + sectionIndex + ", count=" + count);
        int oldTotalItemCount = mIndexer.getTotalItemCount();
        int flatStart = sectionIndex >= 0 && sectionIndex < mIndexer.getSectionCount()
                ? mIndexer.getSectionStartPosition(sectionIndex) : oldTotalItemCount;

        // Synchronous on the calling thread; it calls JS for every row count and uses the current
        // mSectionCount.
        rebuildIndexer();
        int newTotalItemCount = mIndexer.getTotalItemCount();
        int actualInsertedCount = newTotalItemCount - oldTotalItemCount;

        runSafeOnUiThread(() -> {
            // A non-positive diff, for example new sections with no rows and no headers, cannot be
            // expressed as a range insert.
            if (actualInsertedCount <= 0 || flatStart < 0 || flatStart > oldTotalItemCount) {
                MLog.w(TAG, "notifySectionsInserted mismatch: declared=" + count
                        + ", actualDiff=" + actualInsertedCount + ", flatStart=" + flatStart
                        + ", oldTotal=" + oldTotalItemCount + ". Fallback to full refresh.");
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }
            mAdapter.shiftViewTypeCacheAfterInsert(flatStart, actualInsertedCount);
            if (mExposureTracker != null) {
                mExposureTracker.shiftPositionsAfterInsert(flatStart, actualInsertedCount);
            }
            mAdapter.notifyItemRangeInserted(flatStart, actualInsertedCount);
        });
    }

    /**
     * Mirrors the insert path. The start comes from the old indexer, and the removed count is the
     * old total minus the new total, so it covers headers as well as rows.
     */
    @Override
    public void notifySectionsRemoved(int sectionIndex, int count) {
        MLog.i(TAG, "notifySectionsRemoved: section=" + sectionIndex + ", count=" + count);
        int flatStart = mIndexer.getSectionStartPosition(sectionIndex);
        int oldTotalItemCount = mIndexer.getTotalItemCount();

        rebuildIndexer();
        int newTotalItemCount = mIndexer.getTotalItemCount();
        int actualRemovedCount = oldTotalItemCount - newTotalItemCount;

        runSafeOnUiThread(() -> {
            if (actualRemovedCount <= 0 || flatStart < 0 || flatStart >= oldTotalItemCount) {
                MLog.w(TAG, "notifySectionsRemoved mismatch: declared=" + count
                        + ", actualDiff=" + actualRemovedCount + ", flatStart=" + flatStart
                        + ", oldTotal=" + oldTotalItemCount + ". Fallback to full refresh.");
                mAdapter.notifyDataSetChanged();
                updateStickyHeaderVisibility();
                return;
            }
            mAdapter.shiftViewTypeCacheAfterRemove(flatStart, actualRemovedCount);
            if (mExposureTracker != null) {
                mExposureTracker.shiftPositionsAfterRemove(flatStart, actualRemovedCount);
            }
            mAdapter.notifyItemRangeRemoved(flatStart, actualRemovedCount);
        });
    }

    /**
     * Uses row -1 for the header's flat slot and refreshes it only when headers are on. The sticky
     * helper is invalidated either way so a pinned copy redraws.
     */
    @Override
    public void notifySectionHeaderChanged(int sectionIndex) {
        MLog.i(TAG, "notifySectionHeaderChanged: section=" + sectionIndex);
        runSafeOnUiThread(() -> {
            if (mSectionHeaderEnabled) {
                int headerFlatPosition = mIndexer.getFlatPosition(sectionIndex, -1);
                if (headerFlatPosition >= 0 && headerFlatPosition < mIndexer.getTotalItemCount()) {
                    mAdapter.notifyItemChanged(headerFlatPosition);
                }
            }
            if (mStickyHeaderHelper != null) {
                mStickyHeaderHelper.invalidate();
            }
        });
    }

    /**
     * Public so code that binds positions can report them to the exposure tracker; without a
     * tracker it does nothing.
     */
    public void notifyExposureBind(int flatPosition) {
        if (mExposureTracker != null) {
            mExposureTracker.onBind(flatPosition);
        }
    }

    /**
     * The pool cap becomes the largest of the views currently pooled, the requested count and the
     * cap recorded before. For example, 2 pooled, 5 requested and 8 recorded gives 8. The
     * pre-created components themselves go to ViewPreCreator's own pool, not to the
     * RecycledViewPool.
     */
    @Override
    public void prefetchItems(int typeId, int count) {
        RecyclerView.RecycledViewPool pool = mRecyclerView.getRecycledViewPool();
        int newCap = Math.max(pool.getRecycledViewCount(typeId), count);
        synchronized (mRecycledPoolCaps) {
            Integer cap = mRecycledPoolCaps.get(typeId);
            newCap = Math.max(newCap, cap != null ? cap : 0);
            mRecycledPoolCaps.put(typeId, newCap);
        }
        pool.setMaxRecycledViews(typeId, newCap);
        // Section header view types start at 10000
        boolean isSectionHeader = typeId >= 10000;
        mViewPreCreator.prefetch(typeId, count, isSectionHeader);
    }

    /**
     * Returns null when nothing is pooled for that view type, so the caller must create the view
     * itself.
     */
    public ComponentBase pollPreCreatedComponent(int viewType) {
        return mViewPreCreator.poll(viewType);
    }


    // ========== Data Rebuild (JS thread safe) ==========

    /**
     * 仅重建 SectionIndexer（JS 线程安全，不触碰 RecyclerView）。
     * 必须在 JS 线程调用。
     */
    private void rebuildIndexer() {
        // Only logs and carries on; the JS row count calls below are still made on this thread.
        if (!isInJsThread()) {
            MLog.e(TAG, "rebuildIndexer must be called on JS thread, current=" + Thread.currentThread().getName());
        }
        long startTime = System.currentTimeMillis();

        // The array is sized from the section count, so a negative count throws here.
        int[] rowCounts = new int[mSectionCount];
        for (int i = 0; i < mSectionCount; i++) {
            rowCounts[i] = callJsIntInCurrentThread(mRowCountCallback, i);
        }
        mIndexer.rebuild(mSectionCount, rowCounts, mSectionHeaderEnabled);
        // Flat positions may all have moved, so every cached view type is dropped instead of
        // shifted.
        mAdapter.invalidateViewTypeCache();

        long duration = System.currentTimeMillis() - startTime;
        MLog.d(TAG, "rebuildIndexer took " + duration + " ms");
    }

    /**
     * 完整重建：Indexer + ExposureTracker + notifyDataSetChanged + StickyHeader。
     * 在 JS 线程调用时，Indexer 已由 rebuildIndexer() 处理完毕，此处 runOnUiThread 只做 UI 刷新。
     */
    private void rebuildAndNotify() {
        // The indexer is rebuilt on the calling thread, and only the view refresh is posted.
        // Exposure state is reset because the old flat positions no longer mean anything.
        rebuildIndexer();
        runSafeOnUiThread(() -> {
            if (mExposureTracker != null) {
                mExposureTracker.resetAll();
            }
            mAdapter.notifyDataSetChanged();
            updateStickyHeaderVisibility();
        });
    }

    /**
     * Gets to the UI thread first, then waits there until RecyclerView is free to take adapter
     * changes.
     */
    private void runSafeOnUiThread(Runnable action) {
        MosaicUtils.runOnUiThread(() -> postIfBusy(action));
    }

    /**
     * RecyclerView rejects adapter notifications during layout, and this code also waits out any
     * scroll. It re-posts itself on every loop until the view is idle, so during a fling the
     * update lands after the fling stops. An exception in the action falls back to a full refresh,
     * and a second failure there is swallowed.
     */
    private void postIfBusy(Runnable action) {
        if (!mRecyclerView.isComputingLayout()
                && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                action.run();
            } catch (Throwable e) {
                MLog.e(TAG, "adapter notify failed, fallback to notifyDataSetChanged: " + e.getMessage());
                try {
                    mAdapter.notifyDataSetChanged();
                    updateStickyHeaderVisibility();
                } catch (Throwable ignored) {
                }
            }
        } else {
            mRecyclerView.post(() -> postIfBusy(action));
        }
    }

    // ========== Internal Setup ==========

    private boolean isInJsThread() {
        // Any missing engine, missing thread or exception counts as not on the JS thread.
        JSEngine engine = getJSEngine();
        if (engine == null) {
            return false;
        }
        try {
            return engine.getWorkThread() != null && engine.getWorkThread().isCurrentThread();
        } catch (Throwable t) {
            return false;
        }
    }

    private void setupLayoutManager() {
        mLayoutManager = new PreloadLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * The off case runs on the calling thread and clears the space at once. The on case runs on
     * the UI thread and is extra px = height × pages. For example, 1920 × 2 gives 3840.
     */
    private void applyPreloadPageCount() {
        final PreloadLinearLayoutManager layoutManager = mLayoutManager;
        if (layoutManager == null) {
            return;
        }

        // Only apply to paging lists.
        if (!mPagingEnabled || mPreloadPageCount <= 0) {
            layoutManager.setExtraLayoutSpaceEnd(0);
            return;
        }

        MosaicUtils.runOnUiThread(() -> {
            int viewportHeight = mRecyclerView.getHeight();
            if (viewportHeight <= 0) {
                // RecyclerView may not be laid out yet; retry later.
                MLog.d(TAG, "applyPreloadPageCount defer: viewport height not ready");
                // The retry re-reads the flags, so if paging was turned off in the meantime it
                // clears the space instead.
                mRecyclerView.post(this::applyPreloadPageCount);
                return;
            }

            int extraPx = viewportHeight * mPreloadPageCount;
            MLog.d(TAG, "applyPreloadPageCount: " + extraPx + "px ("
                    + mPreloadPageCount + " × viewport=" + viewportHeight + "px)");
            layoutManager.setExtraLayoutSpaceEnd(extraPx);
        });
    }

    private void setupSpacingDecoration() {
        // Built from the shared indexer so spacing can tell item gaps from section gaps by flat
        // position.
        mSpacingDecoration = new ListSpacingDecoration(mIndexer);
        mRecyclerView.addItemDecoration(mSpacingDecoration);
    }

    /**
     * Converts both dp values to px on each call, then invalidates decorations so item offsets are
     * measured again.
     */
    private void updateSpacingDecoration() {
        if (mSpacingDecoration != null) {
            mSpacingDecoration.setItemSpacing(MosaicUtils.dp2px(mItemSpacingDp));
            mSpacingDecoration.setSectionSpacing(MosaicUtils.dp2px(mSectionSpacingDp));
            mRecyclerView.invalidateItemDecorations();
        }
    }

    /**
     * Any earlier helper is detached first so two helpers never act on the same RecyclerView. The
     * new one copies the scroll lock and reports page changes back to JS.
     */
    private void attachPagerSnapHelper() {
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
        }
        mSnapHelper = new ListPagerSnapHelper();
        mSnapHelper.setEnabled(mScrollEnabled);
        mSnapHelper.setOnPageChangeCallback(new ListPagerSnapHelper.OnPageChangeCallback() {
            @Override
            public void onPageChanged(int fromPage, int toPage) {
                mCurrentPage = toPage;
                if (mPageUpdatedListener != null) {
                    callJsVoidAsync(mPageUpdatedListener, fromPage, toPage);
                }
            }
        });
        mSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Also called on detach, so turning paging back on later builds a fresh helper.
     */
    private void detachPagerSnapHelper() {
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
            mSnapHelper = null;
        }
    }

    /**
     * The sticky helper is created here because this listener is the only thing that drives it
     * while the list scrolls.
     */
    private void setupScrollListener() {
        mStickyHeaderHelper = new StickyHeaderHelper(this, mStickyHeaderContainer, mRecyclerView, mIndexer);

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // didEndScroll fires with no arguments each time scrolling returns to idle,
                // including after a drag with no fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mDidEndScrollCallback != null) {
                        callJsVoidAsync(mDidEndScrollCallback);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The old offsets are saved before adding the deltas, so didScroll gets the new x
                // and y and the old x and y, all in dp.
                int oldX = mAccumulatedScrollX;
                int oldY = mAccumulatedScrollY;
                mAccumulatedScrollX += dx;
                mAccumulatedScrollY += dy;
                // Headers must be on and sticky mode enabled, or the helper is not fed scroll
                // events.
                if (mStickyHeaderEnabled && mSectionHeaderEnabled) {
                    mStickyHeaderHelper.onScrolled();
                }
                // The visible range is worked out on the UI thread for each scroll event, then
                // sent to JS asynchronously.
                if (mOnScrollListener != null) {
                    callJsVoidAsync(mOnScrollListener,
                            getFirstVisibleSection(),
                            getFirstVisibleRow(),
                            getLastVisibleSection(),
                            getLastVisibleRow());
                }
                if (mDidScrollCallback != null) {
                    callJsVoidAsync(mDidScrollCallback, MosaicUtils.px2dp(mAccumulatedScrollX), MosaicUtils.px2dp(mAccumulatedScrollY),
                            MosaicUtils.px2dp(oldX), MosaicUtils.px2dp(oldY));
                }
            }
        };

        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    private void setupExposureTracker() {
        // Both exposure kinds pass section and row; an unset JS callback is skipped inside
        // callJsVoidAsync.
        mExposureTracker = new ItemExposureTracker(mRecyclerView, mIndexer,
                new ItemExposureTracker.ExposureListener() {
                    @Override
                    public void onItemExposure(int sectionIndex, int rowIndex) {
                        callJsVoidAsync(mOnItemExposureCallback, sectionIndex, rowIndex);
                    }

                    @Override
                    public void onItemEffectiveExposure(int sectionIndex, int rowIndex) {
                        callJsVoidAsync(mOnItemEffectiveExposureCallback, sectionIndex, rowIndex);
                    }
                });
    }

    /**
     * Touches views, so it must run on the UI thread. The overlay needs sticky mode, headers on
     * and at least one section.
     */
    private void updateStickyHeaderVisibility() {
        if (mStickyHeaderEnabled && mSectionHeaderEnabled && mSectionCount > 0) {
            mStickyHeaderContainer.setVisibility(View.VISIBLE);
            if (mStickyHeaderHelper != null) {
                mStickyHeaderHelper.invalidate();
            }
        } else {
            mStickyHeaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds the offset to the nearest page. For example, 2900 over a height of 2000 is 1.45,
     * which gives page 1. The listener fires only when the page changes.
     */
    private void updatePagingState() {
        if (!mPagingEnabled) return;
        int viewportHeight = mRecyclerView.getHeight();
        if (viewportHeight <= 0) return;
        int page = Math.round((float) mAccumulatedScrollY / viewportHeight);
        if (page != mCurrentPage) {
            int oldPage = mCurrentPage;
            mCurrentPage = page;
            if (mPageUpdatedListener != null) {
                callJsVoidAsync(mPageUpdatedListener, oldPage, page);
            }
        }
    }

    // ========== JS Callback Implementations ==========

    public interface AsyncCreateListener {
        void onCreated(ComponentBase component);
    }

    /**
     * Returns at once. The listener runs on whichever thread the engine uses for its callbacks, so
     * callers must switch threads before touching views.
     */
    public void callJsCreateAsync(JSFunction fn, AsyncCreateListener listener, Object... args) {
        if (fn == null || getJSEngine() == null) {
            if (listener != null) {
                listener.onCreated(null);
            }
            return;
        }
        getJSEngine().callJsFunction(fn, args, new JSEngine.JsFunctionCallListener() {
            @Override
            public void onSuccess(JSFunction func, JSValue result) {
                ComponentBase component = null;
                // Only a JS object that wraps a ComponentBase counts as a created view.
                if (result instanceof JSObject) {
                    Object javaObj = ((JSObject) result).getJavaObject();
                    if (javaObj instanceof ComponentBase) {
                        component = (ComponentBase) javaObj;
                    }
                }
                if (listener != null) {
                    listener.onCreated(component);
                }
            }

            @Override
            public void onFail(JSFunction func) {
                MLog.w(TAG, "callJsCreateAsync onFail");
                if (listener != null) {
                    listener.onCreated(null);
                }
            }
        });
    }

    /**
     * Blocks the calling thread for up to the timeout. On failure or timeout it returns null.
     */
    public ComponentBase callJsCreateSync(JSFunction fn, Object... args) {
        if (fn == null || getJSEngine() == null) {
            return null;
        }
        ComponentBase[] result = new ComponentBase[1];
        CountDownLatch latch = new CountDownLatch(1);

        getJSEngine().callJsFunction(fn, args, new JSEngine.JsFunctionCallListener() {
            @Override
            public void onSuccess(JSFunction func, JSValue value) {
                if (value instanceof JSObject) {
                    Object javaObj = ((JSObject) value).getJavaObject();
                    if (javaObj instanceof ComponentBase) {
                        result[0] = (ComponentBase) javaObj;
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFail(JSFunction func) {
                MLog.w(TAG, "callJsCreateSync onFail");
                latch.countDown();
            }
        });

        // Wait for result
        try {
            if (!latch.await(JS_CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                MLog.e(TAG, "callJsCreateSync timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return result[0];
    }

    /**
     * Blocks like callJsCreateSync. Numbers are read as JSInt, then JSFloat64 truncated toward
     * zero (2.9 gives 2), then any other JSNumber; any other result leaves 0.
     */
    public int callJsIntSync(JSFunction fn, Object... args) {
        if (fn == null || getJSEngine() == null) {
            return 0;
        }
        int[] result = new int[1];
        CountDownLatch latch = new CountDownLatch(1);

        getJSEngine().callJsFunction(fn, args, new JSEngine.JsFunctionCallListener() {
            @Override
            public void onSuccess(JSFunction func, JSValue value) {
                if (value instanceof JSInt) {
                    result[0] = ((JSInt) value).getInt();
                } else if (value instanceof JSFloat64) {
                    result[0] = (int) ((JSFloat64) value).getFloat();
                } else if (value instanceof JSNumber) {
                    result[0] = ((JSNumber) value).getInt();
                }
                latch.countDown();
            }

            @Override
            public void onFail(JSFunction func) {
                latch.countDown();
            }
        });

        try {
            if (!latch.await(JS_CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                MLog.e(TAG, "callJsIntSync timed out");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        return result[0];
    }

    /**
     * 在当前线程（JS 线程）上同步调用 JS 整数函数。必须在 JS 线程上调用。
     */
    public int callJsIntInCurrentThread(JSFunction fn, Object... args) {
        if (fn == null || getJSEngine() == null) {
            return 0;
        }
        int[] result = new int[1];
        getJSEngine().callJsFunctionInCurrentThread(fn, args, new JSEngine.JsFunctionCallListener() {
            @Override
            public void onSuccess(JSFunction func, JSValue value) {
                if (value instanceof JSInt) {
                    result[0] = ((JSInt) value).getInt();
                } else if (value instanceof JSFloat64) {
                    result[0] = (int) ((JSFloat64) value).getFloat();
                } else if (value instanceof JSNumber) {
                    result[0] = ((JSNumber) value).getInt();
                }
            }

            @Override
            public void onFail(JSFunction func) {
            }
        });
        return result[0];
    }

    /**
     * Fire-and-forget: no listener, so results and failures are not seen here.
     */
    public void callJsVoidAsync(JSFunction fn, Object... args) {
        if (fn != null && getJSEngine() != null) {
            getJSEngine().callJsFunction(fn, args, null);
        }
    }

    /**
     * Prepends the component id to the arguments. For example, (3, 4) becomes (id, 3, 4). A null
     * component skips the call.
     */
    public void callJsWithComponent(JSFunction fn, ComponentBase component, Object... args) {
        if (fn == null || getJSEngine() == null || component == null) {
            return;
        }
        String id = component.getId();
        Object[] allArgs = new Object[args.length + 1];
        allArgs[0] = id;
        System.arraycopy(args, 0, allArgs, 1, args.length);
        getJSEngine().callJsFunction(fn, allArgs, null);
    }

    /**
     * RecyclerView 预加载布局管理器
     * <p>
     * 通过扩展 {@link #getExtraLayoutSpace(RecyclerView.State)} 的返回值，让 RecyclerView 在 end 方向额外测量/布局部分子 View，
     * 从而实现"提前预加载"。
     */
    public static class PreloadLinearLayoutManager extends LinearLayoutManager {

        /**
         * Extra px laid out beyond the end edge; 0 means only the base class's own amount is used.
         */
        private int mExtraSpaceEndPx;

        public PreloadLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state,
                                              @NonNull int[] extraLayoutSpace) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            // Index 1 is the end side; the larger of the base value and the configured value wins.
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], mExtraSpaceEndPx);
        }

        @Override
        public int getExtraLayoutSpace(RecyclerView.State state) {
            // Older single-value hook, kept in step with the array form above using the same max
            // rule.
            return Math.max(super.getExtraLayoutSpace(state), mExtraSpaceEndPx);
        }

        public int getExtraLayoutSpaceEnd() {
            return mExtraSpaceEndPx;
        }

        /**
         * 设置 end 方向额外预加载区域（像素）。
         *
         * @param px 期望额外预加载的像素值（>=0），为 0 表示不做提前预加载
         */
        public void setExtraLayoutSpaceEnd(int px) {
            // Negative input clamps to 0. An unchanged value skips requestLayout, so repeated
            // applies with the same height do not relayout.
            int normalized = Math.max(0, px);
            if (normalized == mExtraSpaceEndPx) {
                return;
            }
            mExtraSpaceEndPx = normalized;
            requestLayout();
        }
    }

    /**
     * Cross-frame viewType-aware pre-creator.
     * <p>
     * Uses a viewType-keyed pool and posts async JS calls to the UI
     * thread message queue so they execute across multiple frames, keeping the
     * main thread idle between consecutive view creations.
     */
    public static class ViewPreCreator {

        private final ListContainerImpl mList;
        /**
         * Raw view type to queue of ready components; every access holds the lock on this map.
         */
        private final Map<Integer, Queue<ComponentBase>> mPool = new HashMap<>();
        /**
         * Bound to the main looper so each create call is its own message, spread over frames.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Volatile because clear runs on the main thread while JS results may be checked on the JS
         * work thread.
         */
        private volatile boolean mCleared = false;

        public ViewPreCreator(ListContainerImpl list) {
            mList = list;
        }

        /**
         * Enqueue prefetch work for the given viewType count times.
         * Each item is created in a separate frame via the main-thread message queue.
         *
         * @param viewType raw user-facing viewType (non-negative for items, &ge;10000 for section headers)
         * @param count    number of views to pre-create
         * @param isSectionHeader true when viewType >= 10000 (section header callback)
         */
        public void prefetch(int viewType, int count, boolean isSectionHeader) {
            if (mCleared) {
                return;
            }
            int alreadyCached;
            synchronized (mPool) {
                Queue<ComponentBase> existing = mPool.get(viewType);
                alreadyCached = existing != null ? existing.size() : 0;
            }
            // Only the shortfall is created. For example, a count of 5 with 2 already pooled
            // schedules 3 creates; creates still in flight are not counted.
            int needed = count - alreadyCached;
            if (needed <= 0) {
                return;
            }
            JSFunction callback = isSectionHeader
                    ? mList.mCreateHeaderCallback
                    : mList.mCreateItemCallback;
            // Header create callbacks get the type with the offset removed, so 10003 becomes 3,
            // while the pool stays keyed by the raw 10003.
            int createViewType = isSectionHeader
                    ? viewType - 10000
                    : viewType;
            scheduleNext(viewType, callback, createViewType, needed);
        }

        /**
         * Try to get a pre-created component for the given viewType.
         *
         * @return a pre-created ComponentBase, or null if the pool is empty
         */
        public ComponentBase poll(int viewType) {
            // Removes and returns one component, so each pre-created view is handed out only once.
            synchronized (mPool) {
                Queue<ComponentBase> queue = mPool.get(viewType);
                if (queue == null || queue.isEmpty()) {
                    return null;
                }
                ComponentBase component = queue.poll();
                MLog.d("ViewPreCreator", "poll hit viewType=" + viewType
                        + " remaining=" + queue.size());
                return component;
            }
        }

        /**
         * Clear all pending work and cached components. Call when the list is detached.
         */
        public void clear() {
            // The flag is set before the pool is emptied so in-flight JS results see it and are
            // dropped. Removing all handler messages cancels creates not yet started.
            mCleared = true;
            synchronized (mPool) {
                mPool.clear();
            }
            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Re-enable prefetching after clear(). Call when the list is re-attached.
         */
        public void revive() {
            // Only re-opens the gate; earlier prefetch requests are not restarted.
            mCleared = false;
        }

        /**
         * Each step posts one create and schedules the next only from that create's result, so a
         * chain has at most one JS call running. It stops at zero remaining, on clear, or when no
         * callback is set.
         */
        private void scheduleNext(int viewType, JSFunction callback, int createViewType, int remaining) {
            if (mCleared || remaining <= 0 || callback == null) {
                return;
            }
            mHandler.post(() -> {
                // Checked again on every hop, because clear can happen between posting and
                // running.
                if (mCleared) {
                    return;
                }
                mList.callJsCreateAsync(callback, component -> {
                    if (mCleared) {
                        return;
                    }
                    if (component != null) {
                        // The pool is a plain HashMap and ArrayDeque guarded by a lock on mPool.
                        // The offer is moved to the main thread because the JS result may
                        // arrive on the JS work thread.
                        MosaicUtils.runOnUiThread(() -> {
                            if (mCleared) {
                                return;
                            }
                            synchronized (mPool) {
                                Queue<ComponentBase> queue = mPool.get(viewType);
                                if (queue == null) {
                                    queue = new ArrayDeque<>();
                                    mPool.put(viewType, queue);
                                }
                                queue.offer(component);
                                MLog.d("ViewPreCreator", "prefetch viewType=" + viewType
                                        + " poolSize=" + queue.size());
                            }
                        });
                    }
                    // Schedule next item (next frame) regardless of success/failure
                    scheduleNext(viewType, callback, createViewType, remaining - 1);
                }, createViewType);
            });
        }
    }
}

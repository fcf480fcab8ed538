/*
 * Pages a vertical RecyclerView in steps one list-height tall by plugging into the SnapHelper
 * hooks. Page positions are scroll offsets (page × list height), not item boundaries. A fling is
 * taken over by onFling and moves at most one page in its direction. A drag that settles without a
 * fling is aligned by calculateDistanceToFinalSnap to the nearest page, limited to neighbours of
 * mCurrentPage. Both paths go through updateCurrentPage, where the page callback fires, while
 * setCurrentPage writes the page silently.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.tencent.ams.mosaic.utils.MLog;

/**
 * 基于 SnapHelper 的分页对齐助手
 * <p>
 * 利用 SnapHelper 标准机制实现分页：
 * <ul>
 *   <li>进入 fling 时立即接管方向控制，强制单页翻页</li>
 *   <li>松手后对齐到目标页</li>
 * </ul>
 * <p>
 * 翻页发生时（fling / snap）即时更新 mCurrentPage。
 */
public class ListPagerSnapHelper extends SnapHelper {

    private static final String TAG = "ListPagerSnapHelper";

    /**
     * 页面变化回调接口
     */
    public interface OnPageChangeCallback {
        /**
         * 页面发生变化时回调
         *
         * @param oldPage 变化前的页码
         * @param newPage 变化后的页码
         */
        void onPageChanged(int oldPage, int newPage);
    }

    /**
     * 关联的 RecyclerView
     */
    private RecyclerView mRecyclerView;

    /**
     * 当前页码（从 0 开始）
     */
    private int mCurrentPage;

    /**
     * 页面变化回调
     */
    private OnPageChangeCallback mCallback;

    /**
     * 是否启用分页对齐
     */
    private boolean mEnabled = true;

    /**
     * 最近一次 fling 的目标页码
     */
    private int mFlingTargetPage = -1;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Stored before super, because super.attachToRecyclerView snaps the current position right
        // away through findSnapView and calculateDistanceToFinalSnap, and both read this field.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
        if (recyclerView == null) {
            // Detaching clears the recorded fling target but keeps mCurrentPage.
            mFlingTargetPage = -1;
        }
    }

    /**
     * 计算最大页码
     *
     * @param pageHeight 页面高度（像素）
     * @return 最大页码
     */
    private int computeMaxPage(int pageHeight) {
        if (mRecyclerView == null || pageHeight <= 0) {
            return 0;
        }
        // This is ceiling division of (range − pageHeight) by pageHeight: range 2500 with height
        // 1000 leaves 1500 px, which needs 2 more pages, so the max page is 2. Content that fits
        // in one page has only page 0.
        int totalScrollRange = mRecyclerView.computeVerticalScrollRange();
        if (totalScrollRange <= pageHeight) {
            return 0;
        }
        // 向上取整，确保最后一页有内容
        return (totalScrollRange - pageHeight + pageHeight - 1) / pageHeight;
    }

    /**
     * 计算当前总滚动偏移量
     *
     * @return 总滚动偏移量（像素）
     */
    private int computeTotalScrollOffset() {
        if (mRecyclerView == null) {
            return 0;
        }
        // Every page position in this class is derived from this offset rather than from item
        // views.
        return mRecyclerView.computeVerticalScrollOffset();
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                               @NonNull View targetView) {
        int[] out = new int[2];
        // Returning {0, 0} tells SnapHelper that no snap scroll is needed.
        if (!mEnabled || mRecyclerView == null) {
            return out;
        }

        int pageHeight = mRecyclerView.getHeight();
        if (pageHeight <= 0) {
            return out;
        }

        int totalOffset = computeTotalScrollOffset();
        int maxOffset = Math.max(0, mRecyclerView.computeVerticalScrollRange()
                - mRecyclerView.computeVerticalScrollExtent());
        // Rounded to the closest page position (the last page stops at the end of the content),
        // then clamped to the adjacent pages so one gesture never skips a page.
        int lowerPage = totalOffset / pageHeight;
        int lowerTop = lowerPage * pageHeight;
        int upperTop = Math.min((lowerPage + 1) * pageHeight, maxOffset);
        // With height 1000, offset 1600 and maxOffset 3000: lowerPage 1, lowerTop 1000, upperTop
        // 2000, and 600 × 2 ≥ 1000 picks page 2. Near the end upperTop is maxOffset, so the
        // half-way point falls on the shorter last step.
        int nearestPage = (totalOffset - lowerTop) * 2 >= (upperTop - lowerTop) ? lowerPage + 1 : lowerPage;

        // 最多只移动到相邻页
        if (nearestPage > mCurrentPage + 1) {
            nearestPage = mCurrentPage + 1;
        }
        if (nearestPage < mCurrentPage - 1) {
            nearestPage = mCurrentPage - 1;
        }

        int maxPage = computeMaxPage(pageHeight);
        nearestPage = Math.max(0, Math.min(nearestPage, maxPage));

        // The target is capped at maxOffset, so the last page stops at the end of content. Page 2
        // with maxOffset 1800 and offset 1600 gives dy 200.
        int dy = Math.min(nearestPage * pageHeight, maxOffset) - totalOffset;
        // The page counter changes here, as soon as the distance is computed, before the snap
        // scroll runs.
        out[0] = 0;
        out[1] = dy;

        // 更新当前页码
        updateCurrentPage(nearestPage);
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || mRecyclerView == null) {
            return null;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int firstItem = lm.findFirstVisibleItemPosition();
        if (firstItem == RecyclerView.NO_POSITION) {
            return null;
        }
        // This view only gives SnapHelper something to pass to calculateDistanceToFinalSnap, which
        // ignores it and works from scroll offsets.
        return lm.findViewByPosition(firstItem);
    }

    /**
     * No adapter position is targeted, because page targets come from scroll offsets.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // 不使用基于位置的吸附，返回 -1
        return -1;
    }

    /**
     * fling 的时候强制接管方向
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (!mEnabled || mRecyclerView == null) {
            return false;
        }
        int pageHeight = mRecyclerView.getHeight();
        if (pageHeight <= 0) {
            return false;
        }

        int maxPage = computeMaxPage(pageHeight);
        int targetPage = mCurrentPage;

        // Direction alone picks the page, whatever the speed, and positive velocity moves toward
        // later content. Zero vertical velocity returns false so RecyclerView handles the fling
        // itself.
        if (velocityY > 0) {
            targetPage = mCurrentPage + 1;
        } else if (velocityY < 0) {
            targetPage = mCurrentPage - 1;
        } else {
            return false;
        }

        // On page 0 a backward fling gives −1, clamped to 0, which scrolls back to the top of page
        // 0.
        targetPage = Math.max(0, Math.min(targetPage, maxPage));
        MLog.d(TAG, "onFling: velocityY=" + velocityY + ", mCurrentPage=" + mCurrentPage + " → " + targetPage);

        // 记录目标页并立即滚动到该页
        mFlingTargetPage = targetPage;
        snapToPage(targetPage);
        // Returning true tells RecyclerView the fling was handled, so it starts no fling of its
        // own.
        return true;
    }

    /**
     * 平滑滚动到指定页
     * <p>
     * 同步更新当前页码
     *
     * @param page 目标页码
     */
    private void snapToPage(int page) {
        if (mRecyclerView == null) {
            return;
        }
        int pageHeight = mRecyclerView.getHeight();
        if (pageHeight <= 0) {
            return;
        }

        int currentOffset = computeTotalScrollOffset();
        // Unlike calculateDistanceToFinalSnap, this target is not capped at maxOffset.
        int targetOffset = page * pageHeight;
        int dy = targetOffset - currentOffset;

        MLog.d(TAG, "snapToPage: page=" + page + ", dy=" + dy);
        // The page number is updated right after this call, before the scroll animation ends.
        mRecyclerView.smoothScrollBy(0, dy);

        // 同步更新页码
        updateCurrentPage(page);
    }

    /**
     * 更新当前页码并触发回调（仅页码变化时）
     *
     * @param newPage 新页码
     */
    private void updateCurrentPage(int newPage) {
        int oldPage = mCurrentPage;
        // Calls with the current page stay silent, so the callback sees only real changes, with
        // the previous page passed alongside.
        if (newPage != oldPage) {
            mCurrentPage = newPage;
            MLog.d(TAG, "page changed: " + oldPage + " → " + newPage);
            if (mCallback != null) {
                mCallback.onPageChanged(oldPage, newPage);
            }
        }
    }

    /**
     * 获取当前页码
     *
     * @return 当前页码（从 0 开始）
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * 设置当前页码（不触发回调）
     *
     * @param page 目标页码
     */
    public void setCurrentPage(int page) {
        // Nothing scrolls and no callback fires. The next fling or snap counts from this page.
        mCurrentPage = page;
    }

    /**
     * 设置页面变化回调
     *
     * @param callback 回调
     */
    public void setOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置是否启用分页对齐
     *
     * @param enabled 是否启用
     */
    public void setEnabled(boolean enabled) {
        // While disabled, onFling returns false and calculateDistanceToFinalSnap returns no
        // distance, so the list scrolls freely.
        mEnabled = enabled;
    }
}

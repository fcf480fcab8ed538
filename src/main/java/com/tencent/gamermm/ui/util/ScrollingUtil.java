/*
 * Tells whether a NestedScrollView or a RecyclerView is scrolled to its top or bottom edge. The
 * RecyclerView checks branch on the layout manager. LinearLayoutManager and its subclasses compare
 * adapter positions with child edges, StaggeredGridLayoutManager checks positions per span, and
 * any other manager yields false. The top check reads each item's decoration inset by reflection
 * on RecyclerView.LayoutParams. The answers rely on measured heights and child positions, so they
 * only mean something after layout.
 */
package com.tencent.gamermm.ui.util;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public class ScrollingUtil {
    private static final String TAG = "ScrollingUtil";

    public static boolean isNestedScrollViewAtBottom(NestedScrollView nestedScrollView) {
        // Direction 1 is downward. A view that cannot scroll further down counts as at the bottom,
        // including when its content is shorter than the view.
        if (!ViewCompat.canScrollVertically(nestedScrollView, 1)) {
            //the bottom meaning the bottom edge of inside scrollview's content
            return true;
        }
        return false;
    }

    /**
     * RecyclerView的第一个item = 4，可见的最上面的item是6，那么该方法返回false
     */
    public static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An empty adapter counts as at the top, while isRecyclerViewAtBottom returns false for
        // the same case.
        if (layoutManager != null && layoutManager.getItemCount() == 0) {
            return true;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChildTop = 0;
            if (recyclerView.getChildCount() > 0) {
                //判断RecyclerView第一个可见的Item
                View firstChild = recyclerView.getChildAt(0);

                // An item as tall as the list or taller can't be judged by positions, so the check
                // falls back to whether an upward scroll (-1) is still possible.
                if (firstChild != null && firstChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return !ViewCompat.canScrollVertically(recyclerView, -1) && recyclerView.getScrollY() <= 0;
                    } else {
                        return !ViewCompat.canScrollVertically(recyclerView, -1);
                    }
                }
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
                if (layoutParams != null) {
                    // Read by reflection; if the lookup fails the inset counts as 0.
                    final int mDecorTop = getRecyclerViewItemTopInset(layoutParams);
                    //减去topDecoration和topMargin
                    firstChildTop -= (mDecorTop + layoutParams.topMargin);
                    //判断是否有paddingTop
                    if (recyclerView.getPaddingTop() != 0) {
                        firstChildTop -= recyclerView.getPaddingTop();
                    }
                    // firstChildTop ends as top - decorTop - topMargin - paddingTop; e.g. top 20,
                    // decor 8, margin 12, padding 0 gives 0, which means flush with the start.
                    firstChildTop += firstChild.getTop();
                }
            }
            // Needs adapter position 0, or -1 when no item is fully visible, together with a zero
            // offset.
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() < 1 && firstChildTop == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] spanIndices = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            // Only the first span's position is checked.
            if (spanIndices[0] < 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRecyclerViewAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An empty adapter is never at the bottom.
        if (layoutManager != null && layoutManager.getItemCount() == 0) {
            return false;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //判断最后一个Item是否可见
            int lastChildBottom = 0;
            // With no children this is getChildAt(-1), which returns null; the bottom
            // then stays 0.
            View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

            // A last item as tall as the list or taller falls back to whether a downward scroll is
            // still possible.
            if (lastChild != null && lastChild.getMeasuredHeight() >= recyclerView.getMeasuredHeight()) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    return !ViewCompat.canScrollVertically(recyclerView, 1) && recyclerView.getScrollY() >= 0;
                } else {
                    return !ViewCompat.canScrollVertically(recyclerView, 1);
                }

            }
            final RecyclerView.LayoutParams layoutParams = lastChild == null ? null : (RecyclerView.LayoutParams) lastChild.getLayoutParams();
            if (layoutParams != null) {
                //                判断是Item是否有显示完整
                lastChildBottom += lastChild.getBottom();
            }

            Log.d(TAG, "isRecyclerViewAtBottom: lastVisibleChildBottom = " + lastChildBottom + " RecyclerView高度 = " +
                recyclerView.getMeasuredHeight());
            // The list is at the bottom only if the last adapter item is fully visible and the
            // last child's bottom reaches the measured height; e.g. 10 items with position 9 fully
            // visible and bottom 800 in an 800px list returns true.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1 ||
                lastChildBottom < recyclerView.getMeasuredHeight()) {
                return false;
            } else {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] spanIndices = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            // Holds the last adapter position; a match in any span means the list is at the
            // bottom.
            final int itemCount = staggeredGridLayoutManager.getItemCount() - 1;
            for (int d : spanIndices) {
                if (d == itemCount) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the top of the private mDecorInsets rect, or 0 if the field lookup or read throws.
     */
    private static int getRecyclerViewItemTopInset(RecyclerView.LayoutParams params) {
        try {
            Field declaredField = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            declaredField.setAccessible(true);
            return ((Rect) declaredField.get(params)).top;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Bottom counterpart of getRecyclerViewItemTopInset, also returning 0 when reflection fails.
     */
    private static int getRecyclerViewItemBottomInset(RecyclerView.LayoutParams params) {
        try {
            Field declaredField = RecyclerView.LayoutParams.class.getDeclaredField("mDecorInsets");
            declaredField.setAccessible(true);
            return ((Rect) declaredField.get(params)).bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}

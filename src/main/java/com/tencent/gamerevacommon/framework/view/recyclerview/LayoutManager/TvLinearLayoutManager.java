/*
 * Before the default focus search runs, this scrolls the list one position in the key's direction.
 * A key counts as a step only along the list's own orientation. The target is kept inside the
 * adapter range. Both paths end by handing the actual search to LinearLayoutManager, so this only
 * changes what is laid out, never which view is chosen.
 */
package com.tencent.gamerevacommon.framework.view.recyclerview.LayoutManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamerevacommon.framework.log.UfoLog;

/**
 * 焦点搜索前先滚动到目标位置，保证下一个item已布局可获得焦点
 */
public class TvLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "TvLinearLayoutManager";

    public TvLinearLayoutManager(Context context) {
        super(context);
    }

    public TvLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(@NonNull View focused, int direction) {
        final int count = getItemCount();
        UfoLog.d(TAG, "TvLinearLayoutManager/onInterceptFocusSearch: count = " + count);
        // getPosition reads the adapter position from RecyclerView layout params, so views without
        // those params go straight to the default search.
        if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        final int focusedPos = getPosition(focused);

        UfoLog.d(TAG, "TvLinearLayoutManager/onInterceptFocusSearch: fromPos = " + focusedPos);

        // Only logged; no decision below uses it.
        int lastVisibleItemPos = findLastVisibleItemPosition();
        UfoLog.d(TAG, "TvLinearLayoutManager/onInterceptFocusSearch: lastVisibleItemPos = " + lastVisibleItemPos);

        // A direction across the orientation leaves pos at focusedPos. For example, FOCUS_LEFT in
        // a vertical list just scrolls the focused item itself into view.
        int pos = focusedPos;
        switch (direction) {
            case View.FOCUS_UP:
                if (getOrientation() == VERTICAL) {
                    pos = focusedPos - 1;
                }
                break;
            case View.FOCUS_DOWN:
                if (getOrientation() == VERTICAL) {
                    pos = focusedPos + 1;
                }
                break;
            case View.FOCUS_LEFT:
                if (getOrientation() == HORIZONTAL) {
                    pos = focusedPos - 1;
                }
                break;
            case View.FOCUS_RIGHT:
                if (getOrientation() == HORIZONTAL) {
                    pos = focusedPos + 1;
                }
                break;
        }
        // Skips the scroll at either end. In a vertical list with count 5 and focus at 4,
        // FOCUS_DOWN gives 5, which is not below 5, so nothing scrolls.
        if (pos >= 0 && pos < count) {
            UfoLog.d(TAG, "TvLinearLayoutManager/onInterceptFocusSearch: scroll to " + pos);
            scrollToPosition(pos);
        }

        return super.onInterceptFocusSearch(focused, direction);
    }
}

/*
 * Wraps one tab view and memoizes findViewById results by id in a SparseArray, so later findView
 * calls for the same id skip the view-tree search.
 */
package app.tab.layout;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * TabViewHolder, 用于缓存化View查找Id。
 */
public class TabViewHolder {

    public View view;

    public final SparseArray<View> viewCache;

    public TabViewHolder(View view) {
        this.view = view;
        viewCache = new SparseArray<>();
    }

    public static TabViewHolder create(View view) {
        return new TabViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        View child = viewCache.get(id);
        // A null result is stored too, but since get then returns null, the search repeats on the
        // next call.
        if (child == null) { // 先从缓存拿Id对应的View对象
            child = view.findViewById(id);
            viewCache.put(id, child);
        }
        // Unchecked cast: the caller's T must match the found view's real type, or a
        // ClassCastException is thrown where the result is used.
        return (T) child;
    }
}

/*
 * A LinearLayout of tab child views that lazily wraps each child in a TabViewHolder. Repeated id
 * lookups inside a tab can then reuse that holder's cache; the holder list is cleared along with
 * the children.
 */
package app.tab.layout;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab容器布局，View结构为：[tab, tab, tab, ...]。
 */
public class TabContainerLayout extends LinearLayout {

    public List<TabViewHolder> holders = new ArrayList<>();

    public TabContainerLayout(Context context) {
        super(context);
    }

    /**
     * Returns null past the last child. A holder is created only when index equals holders.size(),
     * because add(index, …) needs index ≤ size; so indices must first be requested in order from
     * 0.
     */
    @Nullable
    public TabViewHolder getTabHolder(int index) {
        if (index >= getChildCount()) {
            return null;
        }
        if (index >= holders.size()) {
            TabViewHolder tabHolder = TabViewHolder.create(getChildAt(index));
            holders.add(index, tabHolder);
        }
        return holders.get(index);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Holders are dropped with the children so later calls don't return holders for removed
        // views.
        holders.clear();
    }
}

package app.ui.list.adapter;

import app.text.span.GamerViewHolder;

/**
 * provider发信号给adapter，让它给provider传一个嵌套的rv
 *
 * @param <V> V extends GamerViewHolder
 */
public interface NestedRvAware<V extends GamerViewHolder> {

    /**
     * 设置嵌套RV列表
     *
     * @param holder 列表项的ViewHolder
     */
    void setupNestedRv(V holder);
}

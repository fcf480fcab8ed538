/*
 * Adds two things to BaseQuickAdapter. When a drag finishes, the adapter hands itself to
 * DragUtils.bindListener again. setData replaces one item and refreshes only that row, passing a
 * payload for a partial bind.
 */
package app.ui.list.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import ui.recycler.drag.DragListener;
import ui.recycler.drag.DragUtils;
import app.text.span.GamerViewHolder;

/**
 * 可拖动的、可处理Payload更新的Adapter
 *
 * @param <T> 数据类型
 * @param <V> ViewHolder类型
 */
public abstract class DraggableListAdapter<T, V extends GamerViewHolder> extends BaseQuickAdapter<T, V> implements DragListener {

    /**
     * 构造函数
     */
    public DraggableListAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 构造函数
     */
    public DraggableListAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * 构造函数
     */
    public DraggableListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 默认不做任何绑定
     */
    @Override
    public void convert(@NonNull V helper, T item) {
    }

    @Override
    public void onDragFinish() {
        // Called after every finished drag, so the binding is renewed each time and not only once.
        DragUtils.bindListener(this);
    }

    /**
     * 修改数据并更新视图
     *
     * @param index        数据索引
     * @param t            新的数据项
     * @param payloadsItem 有效负载
     */
    public void setData(int index, T t, Object payloadsItem) {
        // index is a data index and throws if out of range. The header count is added to get the
        // adapter position, so with one header, data index 2 refreshes position 3.
        mData.set(index, t);
        //数据刷新
        notifyItemChanged(index + getHeaderLayoutCount(), payloadsItem);
    }
}

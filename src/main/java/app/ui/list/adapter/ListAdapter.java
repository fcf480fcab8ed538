package app.ui.list.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import app.text.span.GamerViewHolder;

/**
 * {@link List }列表适配器
 *
 * @param <T> 数据类型
 * @param <V> ViewHolder类型
 */
public abstract class ListAdapter<T, V extends GamerViewHolder> extends BaseQuickAdapter<T, V> {

    /**
     * 构造函数
     */
    public ListAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 构造函数
     */
    public ListAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * 构造函数
     */
    public ListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull V helper, T item) {
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged to the base class; subclasses can override it to change how view
        // types are chosen.
        return super.getItemViewType(position);
    }

    /**
     * 修改数据并更新视图
     *
     * @param index        数据索引
     * @param t            新的数据项
     * @param payloadsItem 有效负载
     */
    public void setData(int index, T t, Object payloadsItem) {
        // mData must already contain the index; set replaces an item and never appends. Notifying
        // with a payload lets convertPayloads rebind only part of the item.
        mData.set(index, t);
        //数据刷新
        notifyItemChanged(index + getHeaderLayoutCount(), payloadsItem);
    }

}

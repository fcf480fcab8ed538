/*
 * Connects a sectioned list to RecyclerView: SectionIndexer converts flat adapter positions to
 * (section, row), and ListContainerImpl's JS callbacks supply view types, create components and
 * bind data. getItemViewType caches types by flat position, so after inserts, removals or changes
 * the shift or invalidate methods must run before the next layout, or stale types are served for
 * the moved positions. onCreateViewHolder wraps a pre-created or JS-created component in a
 * FrameLayout, and onBindViewHolder stores section, row and type on the holder so onViewRecycled
 * can pass the same values to the JS unbind and recycle callbacks.
 */
package com.tencent.ams.mosaic.jsengine.component.list;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.mosaic.jsengine.component.ComponentBase;
import com.tencent.ams.mosaic.utils.MLog;

/**
 * MosaicSectionAdapter - 支持分组(section)的 RecyclerView Adapter
 *
 * 通过 SectionIndexer 管理 flat position 和 section/row 之间的映射。
 * 通过 JS 回调按需创建/绑定组件。
 *
 * ViewType 编码：
 * - HEADER_TYPE_OFFSET + headerType = header 类型
 * - itemType                        = item 类型
 */
public class MosaicSectionAdapter extends RecyclerView.Adapter<MosaicSectionAdapter.ComponentViewHolder> {

    private static final String TAG = "MosaicSectionAdapter";

    /**
     * header viewType 的偏移量，用于区分 header 和 item 的 viewType
     */
    public static final int HEADER_TYPE_OFFSET = 10000;

    private final SectionIndexer mIndexer;
    private final ListContainerImpl mList;

    /**
     * ViewType 缓存：flatPosition → viewType。
     * 避免布局时反复触发 JS 回调。
     * 数据变更（增删改）时需要失效该缓存。
     */
    private SparseIntArray mViewTypeCache = new SparseIntArray();

    public MosaicSectionAdapter(@NonNull ListContainerImpl list, @NonNull SectionIndexer indexer) {
        this.mList = list;
        this.mIndexer = indexer;
    }

    @Override
    public int getItemCount() {
        return mIndexer.getTotalItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 先查缓存，避免布局时反复触发 JS 回调（负值视为未缓存）
        int cached = mViewTypeCache.get(position, -1);
        // A missing key yields the default -1, so only non-negative types are served from the
        // cache; a negative type returned by JS is stored but recomputed on every call.
        if (cached >= 0) {
            return cached;
        }

        long start = System.currentTimeMillis();
        try {
            // This fallback is not cached and reads as header type 0 (10000) in
            // onCreateViewHolder.
            if (mIndexer == null || mList == null) {
                return HEADER_TYPE_OFFSET;
            }
            int viewType;
            if (mIndexer.isSectionHeader(position)) {
                int section = mIndexer.getSectionForPosition(position);
                // 调用 JS headerType(section) 获取 header 类型索引
                int sectionType = mList.callJsIntSync(mList.mHeaderTypeCallback, section);
                // For example, header type 3 becomes 10003; onCreateViewHolder treats any type of
                // 10000 or more as a header, so JS item types must stay below this offset.
                viewType = HEADER_TYPE_OFFSET + sectionType;
            } else {
                int section = mIndexer.getSectionForPosition(position);
                int row = mIndexer.getRowForPosition(position);
                // 调用 JS itemType(section, row) 获取 itemType
                viewType = mList.callJsIntSync(mList.mItemTypeCallback, section, row);
            }
            // Only a completed lookup is cached; if a JS call throws, nothing is stored and the
            // finally block still measures the time.
            mViewTypeCache.put(position, viewType);
            return viewType;
        } finally {
            // 记录耗时超过 50ms 的 getItemViewType 调用（慢路径告警）
            long cost = System.currentTimeMillis() - start;
            // Only cache misses reach here, so the warning measures the JS round trips alone.
            if (cost > 50) {
                MLog.w(TAG, "getItemViewType: cost " + cost + "ms for position=" + position);
            }
        }
    }

    /**
     * 失效 ViewType 缓存（在数据变更后调用）
     */
    public void invalidateViewTypeCache() {
        mViewTypeCache.clear();
    }

    /**
     * 失效指定范围的 ViewType 缓存
     */
    public void invalidateViewTypeRangeCache(int startPosition, int itemCount) {
        // Deletes keys start to start+count-1, for example start 4 and count 3 deletes 4, 5 and 6;
        // other keys keep their positions.
        for (int i = startPosition; i < startPosition + itemCount; i++) {
            mViewTypeCache.delete(i);
        }
    }

    /**
     * 在 count > 0 时，把 position >= start 的缓存 key 统一加 count。
     */
    public void shiftViewTypeCacheAfterInsert(int start, int count) {
        if (count <= 0) return;
        // Builds a new array instead of rewriting keys in place, since SparseIntArray keeps keys
        // sorted and moving them during the keyAt loop would skip or revisit entries. Example:
        // cache {2, 5}, insert at 3 with count 2 gives {2, 7}.
        SparseIntArray newCache = new SparseIntArray(mViewTypeCache.size());
        for (int i = 0; i < mViewTypeCache.size(); i++) {
            int key = mViewTypeCache.keyAt(i);
            int val = mViewTypeCache.valueAt(i);
            if (key >= start) key += count;
            newCache.put(key, val);
        }
        mViewTypeCache = newCache;
    }

    /**
     * 在 count > 0 时，移除 [start, start+count) 的 key，并把 >= start+count 的 key 减 count。
     */
    public void shiftViewTypeCacheAfterRemove(int start, int count) {
        if (count <= 0) return;
        SparseIntArray newCache = new SparseIntArray(mViewTypeCache.size());
        for (int i = 0; i < mViewTypeCache.size(); i++) {
            int key = mViewTypeCache.keyAt(i);
            int val = mViewTypeCache.valueAt(i);
            // Example with start 3 and count 2: keys 2, 3, 4, 6 become 2, dropped, dropped, 4.
            if (key < start) {
                newCache.put(key, val);
            } else if (key >= start + count) {
                newCache.put(key - count, val);
            }
            // start <= key < start+count 的部分被丢弃
        }
        mViewTypeCache = newCache;
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
        // The holder keeps section, row and viewType because onViewRecycled needs them after the
        // adapter position may no longer be valid.
        int section = mIndexer.getSectionForPosition(position);
        holder.section = section;

        if (mIndexer.isSectionHeader(position)) {
            // header 绑定（行索引为 -1）
            holder.isHeader = true;
            // Uses -1 for the header row, the same value SectionIndexer uses for header positions.
            holder.row = -1;
            // 仅在 component 已存在时 bind；null 时容器高度为 0，不占位
            if (holder.component != null) {
                mList.callJsWithComponent(mList.mBindHeaderCallback, holder.component, section);
            }
        } else {
            // item 绑定
            int row = mIndexer.getRowForPosition(position);
            // Takes the type the holder was created with, so JS binds with the same type it used
            // to build the component.
            int viewType = holder.getItemViewType();
            holder.isHeader = false;
            holder.row = row;
            holder.viewType = viewType;
            mList.callJsWithComponent(mList.mBindItemCallback, holder.component, section, row, viewType);
            // 触发曝光监听绑定
            mList.notifyExposureBind(position);
        }
    }

    @NonNull
    @Override
    public ComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type alone decides header or item, so creation never consults the indexer.
        boolean isHeader = viewType >= HEADER_TYPE_OFFSET;

        // 优先从预创建缓存拿 component，拿不到时再同步调用 JS 创建
        ComponentBase component = mList.pollPreCreatedComponent(viewType);

        if (component == null) {
            long start = System.currentTimeMillis();
            if (isHeader) {
                int sectionType = viewType - HEADER_TYPE_OFFSET;
                // Subtracting the offset recovers the header type that getItemViewType got from
                // JS.
                component = mList.callJsCreateSync(mList.mCreateHeaderCallback, sectionType);
            } else {
                component = mList.callJsCreateSync(mList.mCreateItemCallback, viewType);
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 50) {
                MLog.w(TAG, "onCreateViewHolder: create component cost " + cost + "ms for viewType=" + viewType);
            }
        }

        // 创建容器 FrameLayout
        FrameLayout container = new FrameLayout(parent.getContext());
        // header 占位：component 为空时给 height=0 避免撑出空白
        if (isHeader && component == null) {
            // A height of zero lets a header with no component take no space; onBindViewHolder
            // then skips binding it.
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, 0));
        } else {
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        if (component != null && component.getView() != null) {
            View componentView = component.getView();
            // 从原有父容器中移除
            if (componentView.getParent() != null) {
                ((ViewGroup) componentView.getParent()).removeView(componentView);
            }
            // 将组件 view 添加到 FrameLayout
            int width = (int) component.getWidthPx();
            int height = (int) component.getHeightPx();
            // Sizes of zero or below other than MATCH_PARENT and WRAP_CONTENT fall back: width 0
            // becomes MATCH_PARENT, and height -5 becomes WRAP_CONTENT.
            if (width <= 0 && width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (height <= 0 && height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            container.addView(componentView, lp);
        } else if (!isHeader) {
            // item 的 component 为空时打印警告；header 为空时不打印
            MLog.w(TAG, "onCreateViewHolder: component is null for viewType=" + viewType);
        }

        ComponentViewHolder holder = new ComponentViewHolder(container);
        holder.component = component;
        holder.isHeader = isHeader;
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull ComponentViewHolder holder) {
        // Headers receive no unbind or recycle callback. For items, unbind always runs before
        // recycle, and each callback is optional.
        if (!holder.isHeader && holder.component != null) {
            //按顺序分别通知 JS 层的 unbind 与 recycle 生命周期回调
            if (mList.mUnbindItemCallback != null) {
                mList.callJsWithComponent(mList.mUnbindItemCallback, holder.component, holder.section, holder.row, holder.viewType);
            }
            if (mList.mRecycleItemCallback != null) {
                mList.callJsWithComponent(mList.mRecycleItemCallback, holder.component, holder.section, holder.row, holder.viewType);
            }
        }
    }

    /**
     * 自定义 ViewHolder，持有 section/row/isHeader 信息和 component 引用
     */
    public static class ComponentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in onBindViewHolder, except isHeader and component, which onCreateViewHolder sets
         * first; section, row and viewType are zero until the first bind.
         */
        public int section;
        public int row;
        public boolean isHeader;
        public int viewType;
        public ComponentBase component;

        public ComponentViewHolder(@NonNull FrameLayout itemView) {
            super(itemView);
        }
    }
}

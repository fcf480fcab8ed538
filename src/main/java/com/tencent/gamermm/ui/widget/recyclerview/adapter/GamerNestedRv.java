package com.tencent.gamermm.ui.widget.recyclerview.adapter;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

/**
 * 这个接口在 item provider 中需要额外对 nestedRv 处理时实现，
 * 用于在 {@link GamerNestedRvAdapter} 中解决一级 rv 嵌套二级手势滑动控制。
 */
public interface GamerNestedRv<V extends GamerViewHolder> {
    /**
     * Called once for each new holder whose provider implements this, right after the holder is
     * created.
     */
    void setupNestedRv(V helper);
}

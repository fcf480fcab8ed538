package com.tencent.ams.mosaic.jsengine.component.list;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ListSpacingDecoration - 列表间距装饰器（ItemDecoration）
 *
 * 负责在 RecyclerView 中实现 itemSpacing 和 sectionSpacing。
 *
 * 间距规则：
 * - itemSpacing: 同一 section 内，每个 item 顶部增加的间距（不含第一个item）
 * - sectionSpacing: section 之间的间距，在有 header 时加在 header 顶部；
 *                   在无 header 时，加在第一个 item 顶部
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared with the adapter; offsets are read from it on every layout pass, so it must be
     * rebuilt before the list is notified of data changes.
     */
    private final SectionIndexer mIndexer;

    /**
     * 同一 section 内 item 之间的间距（像素）
     */
    private float mItemSpacingPx;

    /**
     * section 之间的间距（像素）
     */
    private float mSectionSpacingPx;

    public ListSpacingDecoration(@NonNull SectionIndexer indexer) {
        this.mIndexer = indexer;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == 0) {
            // 第一个 item 不需要顶部间距
            return;
        }

        boolean isHeader = mIndexer.isSectionHeader(position);
        int section = mIndexer.getSectionForPosition(position);

        // Section 0 header gets no top offset, so spacing never appears above the list's first
        // row.
        if (isHeader && section > 0) {
            // header（section >= 1）：sectionSpacing 加在 header 顶部
            outRect.top = (int) mSectionSpacingPx;
        } else if (!isHeader) {
            // item
            int row = mIndexer.getRowForPosition(position);
            // row here is never -1 because headers were handled above, so row 0 means first item
            // of a section.
            if (row == 0 && !mIndexer.isHeaderEnabled() && section > 0) {
                // 无 header 模式，section >= 1 的第一个 item：sectionSpacing 加在顶部
                outRect.top = (int) mSectionSpacingPx;
            } else if (row > 0) {
                // 同 section 内非首个 item：itemSpacing
                outRect.top = (int) mItemSpacingPx;
            }
            // 注意：有 header 模式下，item(row=0) 不加顶部间距（sectionSpacing 已加在 header 顶部）
            // 无 header 模式下，section=0 的第一个 item 不加顶部间距
        }
    }

    /**
     * 设置同一 section 内 item 之间的间距
     */
    public void setItemSpacing(float px) {
        // Takes effect on the next layout pass only; the fraction is dropped by the int cast, e.g.
        // 7.9 gives 7.
        this.mItemSpacingPx = px;
    }

    /**
     * 设置 section 之间的间距
     */
    public void setSectionSpacing(float px) {
        this.mSectionSpacingPx = px;
    }
}

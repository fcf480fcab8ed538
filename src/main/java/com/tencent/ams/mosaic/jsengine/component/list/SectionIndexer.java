package com.tencent.ams.mosaic.jsengine.component.list;

import java.util.Arrays;

/**
 * SectionIndexer - 纯算法类，管理分组列表的扁平位置映射
 *
 * 负责在 flat position 和 (section, row) 之间进行转换。
 * 不依赖 Android View 系统。
 *
 * 核心规则：
 * - 没有 header 时：flat = rows[0]+...+rows[s-1] + r
 * - 有 header 时：  flat = rowsBefore + s(header) + 1 + r
 */
public class SectionIndexer {

    /**
     * section 总数
     */
    private int mSectionCount = 0;

    /**
     * 每个 section 的 row 数，索引为 section
     */
    private int[] mRowCounts = new int[0];

    /**
     * 每个 section 在 flat 坐标系中的起始位置，索引为 section
     */
    private int[] mSectionStartPositions = new int[0];

    /**
     * 所有 section + row（含 header）的总 item 数
     */
    private int mTotalItemCount = 0;

    /**
     * 是否启用 section header
     */
    private boolean mHeaderEnabled;

    /**
     * 根据当前 rowCounts 重算所有 section 的起始位置和总数
     */
    private void recomputePositions() {
        // Same computation as in rebuild; the start positions array must already have
        // mSectionCount entries.
        int pos = 0;
        for (int s = 0; s < mSectionCount; s++) {
            mSectionStartPositions[s] = pos;
            if (mHeaderEnabled) {
                pos += 1;  // header占1个位置
            }
            pos += (s < mRowCounts.length) ? mRowCounts[s] : 0;
        }
        this.mTotalItemCount = pos;
    }

    /**
     * 根据完整 rowCounts 数组重建索引
     *
     * @param sectionCount   section 总数
     * @param rowCounts      每个 section 的 row 数，长度应 >= sectionCount；为 null 时按 0 处理
     * @param headerEnabled  是否启用 section header
     */
    public void rebuild(int sectionCount, int[] rowCounts, boolean headerEnabled) {
        this.mSectionCount = sectionCount;
        // The array is kept by reference, and the apply methods write into it.
        this.mRowCounts = (rowCounts != null) ? rowCounts : new int[0];
        this.mHeaderEnabled = headerEnabled;

        // 构建 sectionStartPositions
        this.mSectionStartPositions = new int[sectionCount];
        int pos = 0;
        for (int s = 0; s < sectionCount; s++) {
            mSectionStartPositions[s] = pos;
            if (headerEnabled) {
                pos += 1;  // header占1个位置
            }
            // Missing entries count as zero rows when rowCounts is shorter than sectionCount.
            pos += (s < mRowCounts.length) ? mRowCounts[s] : 0;
        }
        this.mTotalItemCount = pos;
    }

    /**
     * 增量更新：只更新 section 的 rowCount，重算 startPosition
     *
     * @param section  要更新的 section 索引
     * @param newCount 新的 row 数
     */
    public void applyRowCount(int section, int newCount) {
        if (section < 0 || section >= mSectionCount || section >= mRowCounts.length) {
            return;
        }
        if (newCount < 0) {
            newCount = 0;
        }
        // Only later start positions move; this section's start and header stay where they are.
        int diff = newCount - mRowCounts[section];
        if (diff == 0) return;

        mRowCounts[section] = newCount;
        // 重算该 section 之后的所有 sectionStartPositions
        for (int s = section + 1; s < mSectionCount; s++) {
            mSectionStartPositions[s] += diff;
        }
        mTotalItemCount += diff;
    }

    /**
     * 增量更新：按增量调整 section 的 rowCount，重算 startPosition
     *
     * @param section  要更新的 section 索引
     * @param rows 行数增量
     */
    public void applyRowsDelta(int section, int rows) {
        if (section < 0 || section >= mSectionCount || section >= mRowCounts.length) {
            return;
        }
        if(rows == 0){
            return;
        }
        // Negative deltas are clamped, e.g. 3 rows with a delta of -5 gives 0, so the effective
        // diff is -3.
        int newCount = mRowCounts[section] + rows;
        if (newCount < 0) {
            newCount = 0;
        }
        int diff = newCount - mRowCounts[section];
        mRowCounts[section] = newCount;
        if (diff == 0) return;

        // 重算该 section 之后的所有 sectionStartPositions
        for (int s = section + 1; s < mSectionCount; s++) {
            mSectionStartPositions[s] += diff;
        }
        mTotalItemCount += diff;
    }

    /**
     * 将 (section, row) 坐标转换为 flat position
     *
     * @param section section 索引（0~sectionCount-1）
     * @param row     行索引（-1 表示 header，>= 0 表示普通 item）
     * @return flat position，如果参数非法返回 -1
     */
    public int getFlatPosition(int section, int row) {
        if (section < 0 || section >= mSectionCount) {
            return -1;
        }
        int start = mSectionStartPositions[section];
        if (row == -1) {
            // header：位置在 section 起始位置
            return start;
        }
        // header（如果有）占 1 个位置，普通 row 在其后
        int headerOffset = mHeaderEnabled ? 1 : 0;
        // The row is not range-checked, so a row past the end maps into the next section's
        // positions.
        return start + headerOffset + row;
    }

    /**
     * 获取指定 section 的 row 数
     *
     * @param section section 索引
     * @return row 数，非法 section 返回 0
     */
    public int getRowCount(int section) {
        if (section < 0 || section >= mRowCounts.length) {
            return 0;
        }
        return mRowCounts[section];
    }

    /**
     * 将 flat position 转换为 row
     * 返回值含义：-1 = header，>= 0 = 普通 item 的 row 索引
     *
     * @param position flat position
     * @return row（-1 表示 header），对于无 header 模式返回根据 section 内偏移计算的 row
     */
    public int getRowForPosition(int position) {
        int section = getSectionForPosition(position);
        // Callers must pass a position inside 0 to total-1 with at least one section; otherwise
        // section may be -1 and indexing throws.
        int offset = position - mSectionStartPositions[section];
        if (mHeaderEnabled) {
            // offset == 0 是 header，offset >= 1 是普通 item，row = offset - 1
            return offset == 0 ? -1 : offset - 1;
        }
        // 无 header：offset 即 row
        return offset;
    }

    /**
     * 获取 section 总数
     *
     * @return section 数量
     */
    public int getSectionCount() {
        return mSectionCount;
    }

    /**
     * 将 flat position 转换为 section 索引
     *
     * @param position flat position
     * @return section 索引；mSectionCount == 0 时返回 0
     */
    public int getSectionForPosition(int position) {
        if (mSectionCount == 0) {
            return 0;
        }
        // 用二分查找定位 section
        int idx = Arrays.binarySearch(mSectionStartPositions, position);
        if (idx >= 0) {
            // 精确命中某个 section 的起始位置（可能是 header）
            // 起始位置相同的空 section 排在前面，取最后一个
            while (idx + 1 < mSectionCount && mSectionStartPositions[idx + 1] == position) {
                idx++;
            }
            return idx;
        }
        // 未精确命中：返回插入点前一个（即该 position 所属的 section）
        int insertPoint = -idx - 1;
        // Example with starts {0,4,9}: position 6 gives insertion point 2, so section 1.
        return insertPoint - 1;
    }

    /**
     * 获取指定 section 的起始 flat position
     *
     * @param section section 索引
     * @return 起始 flat position；非法 section 返回 mTotalItemCount
     */
    public int getSectionStartPosition(int section) {
        if (section < 0 || section >= mSectionCount) {
            // Returning the total lets callers use this value as the exclusive end of the last
            // section.
            return mTotalItemCount;
        }
        return mSectionStartPositions[section];
    }

    /**
     * 获取总 item 数（含 header）
     *
     * @return 总数
     */
    public int getTotalItemCount() {
        return mTotalItemCount;
    }

    /**
     * 是否启用 section header
     *
     * @return true 表示启用
     */
    public boolean isHeaderEnabled() {
        return mHeaderEnabled;
    }

    /**
     * 判断 flat position 是否为 header
     *
     * @param position flat position
     * @return true 表示该位置为 header
     */
    public boolean isSectionHeader(int position) {
        if (!mHeaderEnabled || position < 0 || position >= mTotalItemCount) {
            return false;
        }
        int section = getSectionForPosition(position);
        // With headers on, each section's first flat slot is its header.
        return position == mSectionStartPositions[section];
    }
}

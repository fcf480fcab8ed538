/*
 * Holds the interest page's game list plus two playback flags, and reports item type TYPE_TOP_ITEM
 * (1) for multi-type adapters.
 */
package com.tencent.gamereva.home.interested;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.SortOneGameBean;

import java.util.List;

public class UfoInterestedMultiItem implements MultiItemEntity {

    public static final int TYPE_TOP_ITEM = 1;
    public List<SortOneGameBean> mUfoHomeBean;
    public boolean isPlaying;
    public boolean isComplete;

    @Override
    public int getItemType() {
        return TYPE_TOP_ITEM;
    }
}

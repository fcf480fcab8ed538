/*
 * Binds a fixed notice row with no data and registers its more button for the host adapter's
 * child-click dispatch.
 */
package com.tencent.gamereva.home.discover.gametest.recruit;

import com.tencent.gamereva.R;
import com.tencent.mirora.model.bean.RecruitMultiItemBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class RecruitFragmentNewerProvider extends GamerItemProvider<RecruitMultiItemBean, GamerViewHolder> {
    @Override public int layout() { return R.layout.item_recruit_newer_notice; }
    @Override public int viewType() { return 1; }
    @Override public void convert(GamerViewHolder helper, RecruitMultiItemBean item, int position) {
        helper.addOnClickListener(R.id.button_more);
    }
}

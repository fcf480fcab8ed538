/*
 * Binds the sort/filter bar row (view type 1) in the comment list. It shows the total rating count
 * in brackets when a score bean exists and the current sort title, and registers clicks on the
 * sort and filter labels so the adapter can open the matching dialogs.
 */
package com.tencent.mirora.gamedetail.comment;

import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.ScoreBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class SortFilterProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_game_comment_sort_filter;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentMultiItem item, int position) {
        super.convert(helper, item, position);
        ScoreBean scoreBean = item.getScoreBean();
        // With no score bean the count text is left as is, so a reused view may show an earlier
        // count.
        if (scoreBean != null) {
            helper.setText(R.id.comment_count, "(" + String.valueOf(scoreBean.totalCount) + ")");
        }

        helper.addOnClickListener(R.id.sort_label)
                .addOnClickListener(R.id.filter_label);
        helper.setText(R.id.sort_label, item.sortTitle);
    }
}

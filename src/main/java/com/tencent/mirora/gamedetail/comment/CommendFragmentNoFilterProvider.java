/*
 * Binds view type 3 to a layout whose only per-item data is the item's noCommentDescription, set
 * as the text of no_comment_description.
 */
package com.tencent.mirora.gamedetail.comment;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class CommendFragmentNoFilterProvider extends GamerItemProvider<CommentMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.game_detail_none_filter_result;
    }

    @Override
    public void convert(GamerViewHolder holder, CommentMultiItem item, int position) {
        holder.setText(R.id.no_comment_description, item.noCommentDescription);
    }
}

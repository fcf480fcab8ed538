/*
 * Binds the reply-count row, view type 2, and registers the sort and filter labels as child click
 * targets that the adapter's listener handles.
 */
package com.tencent.mirora.comment;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

/**
 * 评论多布局-回复数
 */
public class CommentReplyCountProvider extends CommentItemProvider {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_reply_count;
    }

    @Override
    public void convert(GamerViewHolder helper, CommentDetailMultiItem item, int position) {
        // The data is unboxed to int, so null data throws here; a count of 5 is shown as "(5)".
        int count = (int) item.getData();
        helper.setText(R.id.reply_count, "(" + count + ")");
        helper.addOnClickListener(R.id.sort_label, R.id.filter_label);
    }
}

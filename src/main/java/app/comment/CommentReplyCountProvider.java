/*
 * Binds the reply-count header row (type 2). Its item data is an Integer count shown in
 * parentheses, e.g. 12 becomes "(12)", and the sort and filter labels are child clicks.
 */
package app.comment;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;

public class CommentReplyCountProvider extends BaseCommentProvider {

    @Override
    public void convert(GamerViewHolder holder, CommentItem item, int position) {
        holder.setText(R.id.reply_count, "(" + ((Integer) item.getData()).intValue() + ")");
        holder.addOnClickListener(R.id.sort_label, R.id.filter_label);
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_reply_count;
    }
}

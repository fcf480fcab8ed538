/*
 * Adapter for the comment list: each CommentItem reports its own itemType as the view type, and
 * that value selects which of the three registered item providers lays out and binds the row.
 */
package app.comment;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.text.span.GamerViewHolder;

public class CommentAdapter extends MultipleItemRvAdapter<CommentItem, GamerViewHolder> {

    public CommentAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public int getViewType(CommentItem commentNode) {
        return commentNode.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CommentDetailProvider());
        mProviderDelegate.registerProvider(new CommentReplyCountProvider());
        mProviderDelegate.registerProvider(new CommentReplyProvider());
    }
}

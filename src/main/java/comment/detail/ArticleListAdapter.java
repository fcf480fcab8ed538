/*
 * A multi-type RecyclerView adapter for CommentItem rows. Each item's type field picks its view
 * type, and three registered providers draw comment-detail, reply-detail and divider rows.
 */
package comment.detail;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.text.span.GamerViewHolder;
import app.videotab.comment.CommentDividerProvider;
import app.videotab.comment.CommentReplyDetailProvider;

public class ArticleListAdapter extends MultipleItemRvAdapter<CommentItem, GamerViewHolder> {
    public boolean editable;
    public ArticleListAdapter(boolean editable) {
        super(null);
        this.editable = editable;
        // editable is assigned before finishInitialize runs, so the provider registration it sets
        // off passes the final value to CommentDetailProvider.
        finishInitialize();
    }

    @Override
    public int getViewType(CommentItem commentItem) {
        return commentItem.type;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CommentDetailProvider(editable));
        mProviderDelegate.registerProvider(new CommentReplyDetailProvider());
        mProviderDelegate.registerProvider(new CommentDividerProvider());
    }
}

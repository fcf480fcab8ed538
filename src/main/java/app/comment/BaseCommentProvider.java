/*
 * Common base tying comment-list providers to CommentItem data and GamerViewHolder views.
 */
package app.comment;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import app.text.span.GamerViewHolder;

public abstract class BaseCommentProvider extends BaseItemProvider<CommentItem, GamerViewHolder> {
}

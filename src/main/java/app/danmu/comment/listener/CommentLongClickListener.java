/*
 * Turns a comment row's long press into a call to a static handler. The constructor captures the
 * fragment, context, comment, view holder and row position, and each long press forwards them with
 * the pressed view. All five fields are final, so the position is the one recorded when the
 * listener was created.
 */
package app.danmu.comment.listener;

import android.content.Context;
import android.view.View;

import com.tencent.mirora.danmu.comment.DanmuCommentFragment;
import com.tencent.mirora.danmu.comment.DanmuCommentFragment$bindCommentList$1$1;

import app.game.model.CommentItem;
import app.text.span.GamerViewHolder;

/**
 * 评论长按时，交给 DanmuCommentFragment 处理
 */
public final class CommentLongClickListener implements View.OnLongClickListener {
    public final DanmuCommentFragment fragment;
    public final Context context;
    public final CommentItem comment;
    public final GamerViewHolder adapter;
    public final int position;

    public CommentLongClickListener(DanmuCommentFragment fragment, Context context, CommentItem comment, GamerViewHolder adapter, int position) {
        this.fragment = fragment;
        this.context = context;
        this.comment = comment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The relay's boolean goes straight back to Android, where true marks the long press as
        // consumed so no ordinary click follows it.
        return DanmuCommentFragment$bindCommentList$1$1.onLongClickRelay(fragment, context, comment, adapter, position, v);
    }
}

/*
 * Actions the comment page asks of its presenter; CommentPresenter implements them and reports
 * results back through CommentListView.
 */
package app.comment;

import androidx.annotation.NonNull;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;

public interface CommentView extends PagePresenter {

    /**
     * In CommentPresenter loadMore takes precedence over refresh, and the second argument receives
     * the sort string from post and reply.
     */
    void loadComments(long commentId, String from, boolean refresh, boolean loadMore);

    void setSortType(int sort);

    /**
     * 关注或取消关注
     */
    @Require(1)
    void toggleFollow(@NonNull CommentItem commentItem);

    /**
     * 回复评论
     */
    @Require(1)
    void replyToComment(@NonNull CommentItem commentItem, @NonNull String sort, @NonNull String msg);

    /**
     * 点赞点评或取消点赞点评
     */
    @Require(1)
    void toggleLike(long commentId);

    /**
     * 发表评论
     */
    @Require(1)
    void postComment(long commentId, @NonNull String sort, @NonNull String msg);

    /**
     * 点赞评论或取消点赞评论
     */
    @Require(1)
    void toggleCommentLike(@NonNull CommentItem commentItem);

}

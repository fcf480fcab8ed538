/*
 * Page-side contract that CommentPresenter drives once each request completes on the main thread:
 * it hands back full or appended lists of CommentItem rows, single rows to redraw after a like or
 * follow, and the end of loading states.
 */
package app.comment;

import androidx.annotation.Nullable;

import com.tencent.gamermm.ui.mvp.Require;

import app.game.model.GameScoreBean2;
import app.base.state.PageView;

import java.util.List;

public interface CommentListView extends PageView {
    /**
     * 刷新评论点赞信息
     */
    void refreshCommentItem(CommentItem commentItem);

    /**
     * 刷新作者关注信息
     */
    void refreshAuthorItem(CommentItem commentItem);

    /**
     * 刷新评论状态信息
     */
    @Require(1)
    void refreshCommentState(long iGameId, long iCommentId, int iIsDeleted);

    /**
     * 删除评论
     */
    void onCommentDeleted(long iCommentId);

    /**
     * 展示评论列表
     */
    void showComments(@Nullable List<CommentItem> commentItems, @Nullable GameScoreBean2 gameScore, boolean isRefresh, boolean isLoadMore);

    /**
     * 取消下拉刷新
     */
    void finishRefresh2(boolean hasMoreRecords);

    /**
     * 展示消息
     */
    void showMessage(String msg);
}

/*
 * Callbacks the presenter drives on the main thread. In showComments, isLoadMore true appends rows
 * and false replaces them, and isLastPage carries the presenter's reachedEnd. The other methods
 * refresh a single comment, the heart state or a report result.
 */
package app.game.score.comment;

import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

import app.base.state.PageView;

public interface CommentView extends PageView {

    @Page(state = PageState.Normal)
    void showComments(List<CommentItem> comments, boolean isLoadMore, boolean isLastPage);

    @Require(1)
    void showCommentStatus(long gameId, long commentId, int status);

    void updateComment(GameScoreCommentBean comment);

    void showHeartState(Boolean heart);

    void onReportResult(Boolean isReport, int dataType);
}

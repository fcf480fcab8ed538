/*
 * Contract the comment page's view calls to load, page, sort and filter score comments, to reply
 * to a comment, and to toggle likes or send a report. CommentPresenterImpl implements it against
 * CommentView.
 */
package app.game.score.comment;

import androidx.annotation.NonNull;

import com.tencent.mirora.model.bean.GameScoreCommentBean;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.base.state.PagePresenter;

public interface CommentPresenter extends PagePresenter {
    @Page(state = PageState.Loading)
    void loadCommentList(long gameId);

    void loadMore();

    void setSortType(int sortType);

    void submitReply(@NonNull CommentItem gameScoreBean, @NonNull String comment);

    @Require(1)
    void toggleLike(GameScoreCommentBean comment);

    @Require(1)
    void reportComment(boolean report, String commentId, int type);

    void filterByScore(int filterScore);
}

/*
 * Defines both sides of the comment detail screen. The presenter loads a comment with its paged
 * replies and carries out follow, like and reply actions. The view shows the refresh state, whole
 * lists of rows or single updated rows, and opens the user, report, game and edit pages.
 */
package com.tencent.gamereva.comment;

import com.tencent.mirora.model.bean.GameCommentDetailQlBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;

import java.util.List;

public interface CommentDetailContract {

    interface Presenter extends IGamerMvpPresenter {
        void qlCommentReplies(long replyId, String gameName, boolean refresh, boolean loadMore);

        @Require(1)
        void focusOrCancelFocusUser(CommentDetailMultiItem commentItem);

        @Require(1)
        void supportOrCancelSupportScoreComment(long commentId);

        @Require(1)
        void supportOrCancelSupportReply(CommentDetailMultiItem replyItem);

        @Require(1)
        void replyToComment(long commentId, String gameName, String content);

        @Require(1)
        void replyToReply(CommentDetailMultiItem replyItem, String gameName, String content);

        /**
         * The sort value takes effect on the next reply request.
         */
        void setCurrentSort(int currentSortType);
    }

    interface View extends IGamerMvpView {
        void showRefresh(boolean show);

        /**
         * The list form delivers a whole load. loadMore is true for a following page, and
         * isLastPage tells whether more pages remain. The presenter also calls it with a null list
         * and the cached comment after a like changes.
         */
        void showCommentReply(List<CommentDetailMultiItem> items, GameCommentDetailQlBean commentDetailBean, boolean loadMore, boolean isLastPage);

        /**
         * The single-row form redraws one comment item, for example after its follow state flips.
         */
        void showCommentReply(CommentDetailMultiItem commentItem);

        void showReply(CommentDetailMultiItem replyItem);

        void goUserCenterPage(String userId);

        @Require(1)
        void goReportPage(long targetId, long gameId, int contentTypeId);

        void goGameDetailPage(long gameId);

        @Require(1)
        void goCommentEditPage(long commentId, long gameId, String gameName, int score, String content);
    }
}

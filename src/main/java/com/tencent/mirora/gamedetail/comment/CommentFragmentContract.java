/*
 * Defines the two sides of the comment page's MVP pair. The Presenter loads the first page for a
 * game id, then pages on, refilters or resorts the list, follows users, replies and changes
 * support. The View receives the results: pages of list rows with a first-page flag, the follow
 * state with a count, and the support outcomes.
 */
package com.tencent.mirora.gamedetail.comment;

import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import java.util.List;

/**
 * 评论Fragment Contract
 */
public interface CommentFragmentContract {
    /**
     * showGameDetailCommend receives each page as CommentMultiItem rows, the same item type that
     * the score and sort providers bind.
     */
    interface View extends IGamerMvpView {
        /**
         * 获取页面新分页数据
         *
         * @param data      获取的到数据
         * @param firstPage 当前是否为第一页
         */
        @Page(state = PageState.Normal)
        void showGameDetailCommend(List<CommentMultiItem> data, boolean firstPage, boolean resetUpdate);

        @Require(1)
        void goReportPage(long iCommentId, long iReplyId, int reportNow);

        /**
         * 展示关注用户结果
         */
        void showHasFocused(Boolean isFocus, int focusCount);

        void showToggleCommentResult(GameRecommendScoreCommentBean bean);

        void showSupportCommentResult(Boolean isSupportCommentResult);

        void showCancelSupportCommentResult(Boolean isSupportCommentResult);
    }

    /**
     * Only getGameRetailCommend takes a game id; the later paging, filter and sort calls take
     * none.
     */
    interface Presenter extends IGamerMvpPresenter {
        /**
         * 获取页面数据
         */
        @Page(state = PageState.Loading)
        void getGameRetailCommend(long gameId);

        /**
         * 加载更多评论列表
         */
        void loadMoreCommentsList();

        /**
         * 过滤 - 选择评论
         */
        void filterCommentList(int iHasScore);

        /**
         * 排序 - 选择评论
         */
        void sortCommentList(int iOrder);

        /**
         * The follow request passes the target user id as a String and a reportNow value, like
         * goReportPage on the View.
         */
        @Require(1)
        void attention(boolean isFavor, String toUsnowID, int reportNow);

        /**
         * 回复评论
         */
        void replyToReply(CommentMultiItem commentBean, String replyTXT);

        /**
         * Support can be set through one toggle call or through separate support and cancel calls,
         * each taking the comment bean.
         */
        @Require(1)
        void toggleSupportComment(GameRecommendScoreCommentBean commentBean);

        @Require(1)
        void supportComment(GameRecommendScoreCommentBean bean);

        @Require(1)
        void cancelSupportComment(GameRecommendScoreCommentBean bean);
    }
}

/*
 * The view and presenter contract for the comment input page: the presenter saves and loads
 * per-game drafts and posts or edits comments, and the view receives drafts and results.
 */
package com.tencent.mirora.comment;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

/**
 * 游戏详情-评论输入页面
 */
public interface CommentWriteContract {
    interface View extends IGamerMvpView {
        void showDraft(int score, String comment);

        void postCommentResult(boolean result);

        /**
         * The score and comment are handed back with the result, so the view can show the edited
         * values.
         */
        void modifyCommentResult(boolean result, int score, String comment);
    }

    interface Presenter extends IGamerMvpPresenter {
        void saveDraft(final long gameId, int score, final String comment);
        void loadDraft(final long gameId);
        void postComment(final long gameId, int score, final String el);
        void modifyComment(final long gameId, int score, final String el);
    }
}

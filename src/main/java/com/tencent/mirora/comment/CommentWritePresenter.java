/*
 * Keeps a per-game draft of a rating and comment text in shared storage for the comment input
 * page, and turns on the loading indicator when posting or editing. connect must run first,
 * because it stores the delegate that loadDraft, postComment and modifyComment use to reach the
 * view; calling them before that throws a NullPointerException.
 */
package com.tencent.mirora.comment;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.storage.GUStorageUtils;
import com.tencent.mirora.model.UfoModel;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

/**
 * 图文评论输入页
 * 保存文本到SP
 */

public class CommentWritePresenter extends GamerPresenter implements CommentWriteContract.Presenter {

    /**
     * A raw delegate is assigned in connect; the generic types let queryView return the contract
     * View without casts.
     */
    GamerMvpDelegate<UfoModel, CommentWriteContract.View, CommentWriteContract.Presenter> mMvpDelegate;



    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void saveDraft(final long gameId, int score, final String comment) {
        GUStorageUtils store = GUStorageManager.getInstance().getStorageUtils();
        // A null or empty comment removes the whole draft, score included, so a rating is never
        // kept on its own; for example, score 4 with text "" clears the entry.
        if (TextUtils.isEmpty(comment)) {
            CommentDraft.clear(store, gameId);
        } else {
            CommentDraft.saveRating(store, gameId, score);
            CommentDraft.saveComment(store, gameId, comment);
        }
    }

    @Override
    public void loadDraft(final long gameId) {
        GUStorageUtils store = GUStorageManager.getInstance().getStorageUtils();
        // The draft is shown only when comment text exists; with no stored comment the view is
        // left untouched, and the rating is read only together with the comment.
        if (CommentDraft.existComment(store, gameId)) {
            mMvpDelegate.queryView().showDraft(CommentDraft.loadRating(store, gameId), CommentDraft.loadComment(store, gameId));
        }
    }

    @Override
    public void postComment(long gameId, int score, String comment) {
        // Only the loading indicator is turned on here.
        mMvpDelegate.queryView().showLoadProgress(true);

    }
    @Override
    public void modifyComment(long gameId, int score, String content) {
        mMvpDelegate.queryView().showLoadProgress(true);
    }


}

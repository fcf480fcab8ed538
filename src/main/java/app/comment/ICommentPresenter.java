/*
 * Contract between the review page and its presenter: caching a draft locally, submitting an
 * edited or a new review while progress is shown, and restoring the draft.
 */
package app.comment;

import androidx.annotation.NonNull;

import app.base.state.PagePresenter;

public interface ICommentPresenter extends PagePresenter {

    /**
     * 更新评论的本地缓存，评论为空时清除
     */
    void updateComment(long appID,int rating,String comment);

    /**
     * 显示全局提交进度loading
     */
    void showSubmitProgress(long appID,int rating,@NonNull String comment);

    /**
     * 显示全局回复进度loading
     */
    void showReplyProgress(long appID,int rating,@NonNull String comment);

    /**
     * 恢复评论的本地缓存
     */
    void restoreLocalComment(long appID);
}

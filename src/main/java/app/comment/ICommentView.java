/*
 * Page view that can also refill its form from a cached draft.
 */
package app.comment;

import androidx.annotation.NonNull;

import app.base.state.PageView;

public interface ICommentView extends PageView {

    /**
     * 展示本地缓存评论
     */
    void showLocalComment(int rating, @NonNull String comment);
}

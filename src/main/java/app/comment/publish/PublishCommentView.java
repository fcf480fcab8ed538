/*
 * Presenter contract for publishing a comment, implemented by CommentPublishPresenter.
 */
package app.comment.publish;

import com.tencent.mirora.model.bean.PublishCommentInfoBean;

import app.base.state.PagePresenter;

public interface PublishCommentView extends PagePresenter {
    void publishComment(PublishCommentInfoBean bean);
}
